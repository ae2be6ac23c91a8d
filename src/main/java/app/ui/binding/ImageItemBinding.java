/*
 * Binds an image row layout whose six child views are found by id and handed to the base class,
 * with no variables to bind. The public constructor maps the view tree into seven slots. The
 * private constructor assigns them, registers the binding on the root view and calls
 * invalidateAll(). Each later pass in executeBindings() only clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixderen.gallery.R;

public class ImageItemBinding extends ImageItemBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id gets its own slot from 1 to 6. Slot 0 is the root, cast to the ConstraintLayout
     * rootLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.sd_card, 2);
        sViewsWithIds.put(R.id.linearLayout, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.subTitle, 5);
        sViewsWithIds.put(R.id.options, 6);
    }

    /**
     * Starts at -1 so the binding reports pending work from creation. invalidateAll() then narrows
     * it to 0x1.
     */
    public long mDirtyFlags = -1L;

    public ImageItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ImageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type the layout holds at that id, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0,
                (ixderen.gallery.widgets.SquareImageView) bindings[1]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (ixderen.gallery.widgets.CustomFontTextView) bindings[4]
        );
        this.rootLayout.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
