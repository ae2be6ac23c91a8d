/*
 * Binds a coordinator-layout screen with three text views that carry no bound values, so each pass
 * only manages the dirty flags. The public constructor runs mapBindings over the root to fill a
 * four-slot array. The private constructor casts those slots to views, registers the binding on
 * the root and calls invalidateAll() to schedule the first pass. executeBindings() completes that
 * pass by clearing the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixderen.gallery.R;

public class ChooserBinding extends ChooserBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding-array slots: lock_screen to 1, home_screen to 2 and both to 3.
     * Slot 0 is left for the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lock_screen, 1);
        sViewsWithIds.put(R.id.home_screen, 2);
        sViewsWithIds.put(R.id.both, 3);
    }

    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    public long mDirtyFlags = -1L;

    public ChooserBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ChooserBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in reverse, 3 then 2 then 1, to match the base parameter order both,
        // homeScreen, lockScreen.
        super(bindingComponent, root, 0,
                (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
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
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing to bind, so a pass only clears the flags until invalidateAll() sets 0x1 again.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
