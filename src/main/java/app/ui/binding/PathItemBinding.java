/*
 * Binds a list row that shows the name of one PathEntry in a text view inside the container
 * layout. setItem() stores the entry, sets bit 0x1 and requests a rebind, while invalidateAll()
 * sets 0x2 for a full pass. executeBindings() takes and clears the flags under the lock. When
 * either bit is set, it reads item.name and writes it to pathText.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class PathItemBinding extends SelectableItemBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    // views
    public final android.widget.TextView pathText;
    public long mDirtyFlags = -1L;

    public PathItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots are used. Slot 0 is the LinearLayout root used as container. Slot 1 is
        // pathText, found by its binding tag because there is no id map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PathItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) bindings[0]
        );
        this.pathText = (android.widget.TextView) bindings[1];
        this.pathText.setTag(null);
        this.container.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x2 satisfies the 0x3 mask in executeBindings(), so the text is rebound on the first pass.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(app.model.PathEntry Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the change to property observers under id 14 before scheduling the pass.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.model.PathEntry item = this.item;
        // Stays null when item is null, and null is then passed to setText for pathText.
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x3L) != 0) {



            if (item != null) {
                itemName = item.name;
            }
        }
        // Example: setItem on an entry whose name is Camera sets 0x1. Since 0x1 & 0x3 is nonzero,
        // pathText shows Camera.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.pathText, itemName);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
