/*
 * Fills four text views on a summary screen from the title, subtitle, count and path strings. Each
 * setter stores its string, sets its own dirty bit, notifies observers and asks for a rebind,
 * while invalidateAll() sets bit 0x10 instead. executeBindings() snapshots and clears the flags
 * under the lock. It updates only the text views whose own bit or the 0x10 bit is set, so changing
 * one string leaves the other three views untouched.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ixderen.gallery.R;

public class SummaryBinding extends SummaryBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids here take slots 5 to 11. Slots 1 to 4 hold the title, subtitle, count and path text
     * views, found by their binding tags. Slot 0 is the root, for twelve slots in all.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.app_bar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.summary_layout, 7);
        sViewsWithIds.put(R.id.imageView16, 8);
        sViewsWithIds.put(R.id.textView18, 9);
        sViewsWithIds.put(R.id.version, 10);
        sViewsWithIds.put(R.id.textView25, 11);
    }

    // views
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * All bits set at start, so the binding counts as pending until the first executeBindings() clears it.
     */
    public long mDirtyFlags = -1L;

    public SummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order. Slot 8
        // (imageView16) becomes icon, slot 9 is textView18, slot 11 is textView25, slot 6 is the
        // toolbar and slot 10 is version.
        super(bindingComponent, root, 0,
                (com.google.android.material.appbar.AppBarLayout) bindings[5]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (androidx.appcompat.widget.Toolbar) bindings[6]
                , (android.widget.TextView) bindings[10]
        );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.countView.setTag(null);
        this.pathView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-rebind bit. Every text-view mask in executeBindings() includes it, so all four
            // views refresh.
            mDirtyFlags = 0x10L;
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
    public void setTitle(String Title) {
        this.title = Title;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Each setter reports to observers with its own property id, here 15. Only the dirty bit
        // decides which view updates.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized (this) {
            // Bit 0x2 belongs to subtitle. executeBindings() checks it through the mask 0x12,
            // together with the full-rebind bit.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setCount(String Count) {
        this.count = Count;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setPath(String Path) {
        this.path = Path;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a setter running mid-pass sets a
        // new bit and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read after the flag snapshot. A setter racing this pass may therefore be
        // applied now and again on its own follow-up pass.
        String path = this.path;
        String subtitle = this.subtitle;
        String title = this.title;
        String count = this.count;

        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
        }
        // Example: setCount alone leaves 0x8. 0x8 & 0x18 is nonzero, while 0x8 & 0x14, 0x8 & 0x12
        // and 0x8 & 0x11 are all zero, so only countView changes.
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.countView, count);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.pathView, path);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): path
        flag 1 (0x2L): subtitle
        flag 2 (0x4L): title
        flag 3 (0x8L): count
        flag 4 (0x10L): null
    flag mapping end*/
}
