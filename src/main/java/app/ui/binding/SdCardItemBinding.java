/*
 * Binds a row layout whose six child views are found by id, with no variables to bind. The public
 * constructor maps the view tree into seven slots. The private constructor casts them in the base
 * class's parameter order, registers the binding on the root and calls invalidateAll().
 * executeBindings() then only clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixderen.gallery.R;

public class SdCardItemBinding extends SdCardBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This slot order differs from ImageItemBinding, where image is slot 1. The casts below follow
     * these numbers, so the map and the casts must change together.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.sub, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.sd_card, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.subTitle, 5);
        sViewsWithIds.put(R.id.options, 6);
    }

    public long mDirtyFlags = -1L;

    public SdCardItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SdCardItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ixderen.gallery.widgets.SquareImageView) bindings[2]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (ixderen.gallery.widgets.CustomFontTextView) bindings[4]
        );
        // this.root is the base-class field filled from slot 0, not the constructor's root
        // parameter that is tagged on the next line.
        this.root.setTag(null);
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
        // No values are bound here. The pass only resets the flags so hasPendingBindings() turns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
