/*
 * Toggles a photo screen between its recycler view and an empty-state layout based on the Boolean
 * selected. setSelected() stores the value and marks bit 0x1, and invalidateAll() marks 0x2 for a
 * full pass. executeBindings() snapshots and clears the flags under the lock and turns selected
 * into a primitive. When either bit is set, it gives the two views opposite visibilities.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixderen.gallery.R;

public class PhotosBinding extends PhotosBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * icon takes slot 3 and no_photos_title takes slot 4. The recycler view (slot 1) and the empty
     * layout (slot 2) have no id entry here and are found by their binding tags, with the root at
     * slot 0.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.no_photos_title, 4);
    }

    // views
    public final android.widget.RelativeLayout mboundView0;
    /**
     * The value -1 makes hasPendingBindings() true from creation. invalidateAll() in the
     * constructor then replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;

    public PhotosBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PhotosBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.emptyLayout.setTag(null);
        this.recyclerView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public void setSelected(Boolean Selected) {
        this.selected = Selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Bit 0x1 tells executeBindings() to recompute both visibilities.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a setSelected() call that runs
        // during the pass sets a fresh bit. Another pass then follows, so the change is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean selected = this.selected;
        int recyclerViewVISIBLERecyclerViewGONEAndroidBooleanEmptyLayoutVISIBLEEmptyLayoutGONE = 0;
        int emptyLayoutVISIBLEEmptyLayoutGONE = 0;
        boolean androidBooleanSelected = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // safeUnbox turns a null selected into false. So before any setSelected() call, the
            // first pass shows the recycler view and hides the empty layout.
            androidBooleanSelected = ViewDataBinding.safeUnbox(selected);
            if ((dirtyFlags & 0x3L) != 0) {
                if (androidBooleanSelected) {
                    // These bits go only into the local copy and record which value of selected
                    // applied. The view updates below test only the 0x3 mask.
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            // the empty layout shows while selected, the list otherwise
            emptyLayoutVISIBLEEmptyLayoutGONE = ((androidBooleanSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            recyclerViewVISIBLERecyclerViewGONEAndroidBooleanEmptyLayoutVISIBLEEmptyLayoutGONE = ((androidBooleanSelected) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.emptyLayout.setVisibility(emptyLayoutVISIBLEEmptyLayoutGONE);
            this.recyclerView.setVisibility(recyclerViewVISIBLERecyclerViewGONEAndroidBooleanEmptyLayoutVISIBLEEmptyLayoutGONE);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): selected
        flag 1 (0x2L): null
        flag 2 (0x4L), flag 4 (0x10L): selected is false
        flag 3 (0x8L), flag 5 (0x20L): selected is true
    flag mapping end*/
}
