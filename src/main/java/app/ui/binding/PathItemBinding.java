package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Row that shows the item's d field in pathText. Flag 0x1 marks the item; 0x2 forces a full
 * rebind.
 */
public class PathItemBinding extends SelectableItemBaseBinding {
    public static final ViewDataBinding.c_2 sIncludes = null;
    /**
     * No id map is given; both views come from slots 0 and 1.
     */
    public static final SparseIntArray sViewsWithIds = null;

    // views
    public final android.widget.TextView pathText;
    public long mDirtyFlags = -1L;

    public PathItemBinding(b.l.d_2 bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.a(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PathItemBinding(b.l.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) bindings[0]
        );
        // Assigned after super() returns, because the base class only keeps container.
        this.pathText = (android.widget.TextView) bindings[1];
        this.pathText.setTag(null);
        this.container.setTag(null);
        root.setTag(b.l.g.a_2.dataBinding, this);
        e();
    }

    @Override
    public void e() {
        synchronized (this) {
            // Setting 0x2 satisfies the 0x3 mask in a(), so the text is rebound on the first pass.
            mDirtyFlags = 0x2L;
        }
        f();
    }

    @Override
    public boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(c.f.a.j.d_2 Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        a(14);
        super.f();
    }

    @Override
    public void a() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        c.f.a.j.d_2 item = this.item;
        java.lang.String itemName = null;

        if ((dirtyFlags & 0x3L) != 0) {



            // With a null item, itemName stays null and that null is passed on to pathText.
            if (item != null) {
                itemName = item.d;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            a.a.a.a.a_2.a(this.pathText, itemName);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
