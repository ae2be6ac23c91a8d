/*
 * Maps the home layout's views into fourteen slots and hands them to HomeBinding. With no bound
 * values, the dirty flag only marks that a pass is pending. invalidateAll sets the flag,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ixderen.gallery.R;
import ixderen.gallery.widgets.CustomFontTextView;

public class HomeBindingImpl extends HomeBinding {

  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Slots 2 to 13 are the views found by id. Slots 0 and 1, the coordinator root and the
   * constraint layout, are the only ones whose tags the constructor clears.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sIncludes = null;
    sViewsWithIds.put(R.id.emptyLayout, 2);
    sViewsWithIds.put(R.id.nested_scroll_view, 3);
    sViewsWithIds.put(R.id.root, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.title, 6);
    sViewsWithIds.put(R.id.new_album, 7);
    sViewsWithIds.put(R.id.action_search, 8);
    sViewsWithIds.put(R.id.recent_layout, 9);
    sViewsWithIds.put(R.id.recentTitle, 10);
    sViewsWithIds.put(R.id.recyclerViewRecent, 11);
    sViewsWithIds.put(R.id.albumsTitle, 12);
    sViewsWithIds.put(R.id.recyclerView, 13);
  }

  public final CoordinatorLayout coordinatorRoot;

  public final ConstraintLayout constraintRoot;

  public long mDirtyFlags = -1L;

  public HomeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private HomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows HomeBinding's parameter list, not slot order, so reordering either
    // side changes which view lands in which field.
    super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (CustomFontTextView) bindings[12]
            , (View) bindings[2]
            , (NestedScrollView) bindings[3]
            , (ImageView) bindings[7]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[10]
            , (RecyclerView) bindings[13]
            , (RecyclerView) bindings[11]
            , (LinearLayout) bindings[4]
            , (CustomFontTextView) bindings[6]
            , (RelativeLayout) bindings[5]
            );
    // Slot 0 is the CoordinatorLayout root and slot 1 a ConstraintLayout; only this subclass keeps
    // them.
    this.coordinatorRoot = (CoordinatorLayout) bindings[0];
    this.coordinatorRoot.setTag(null);
    this.constraintRoot = (ConstraintLayout) bindings[1];
    this.constraintRoot.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag, and any nonzero value means a pass is pending.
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
        // Nothing is bound, so a pass just clears the flag. hasPendingBindings then returns false
        // until invalidateAll runs again.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
