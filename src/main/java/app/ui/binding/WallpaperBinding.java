/*
 * Binds a constraint-layout screen holding an image view and a text view, neither of which
 * receives bound values. Construction maps the view tree into three slots, keeps the root as
 * mboundView0 and tags the root view with this binding. It then calls invalidateAll(), which sets
 * 0x1 and schedules a pass, and that pass clears the flags, ending the pending state.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixderen.gallery.R;

public class WallpaperBinding extends WallpaperBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * imageView takes slot 1 and wallpaper takes slot 2, matching the casts in the private
     * constructor. Slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.wallpaper, 2);
    }

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts at -1 so hasPendingBindings() is true until executeBindings() runs.
     */
    public long mDirtyFlags = -1L;

    public WallpaperBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WallpaperBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // A nonzero value means a pass is owed since the last executeBindings(). The read takes
        // the same lock as the writes, so the 64-bit value is never half seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * With nothing to bind, a pass only clears the flags. hasPendingBindings() then reports false until invalidateAll() sets
     * 0x1 again.
     */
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
