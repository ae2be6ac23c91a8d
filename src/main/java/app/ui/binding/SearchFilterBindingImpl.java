/*
 * Binds one flag to two views: when showEmptyState is true the empty text shows and the filter
 * layout hides, otherwise the reverse. setShowEmptyState stores the value and sets bit 0, and
 * invalidateAll sets bit 1. executeBindings takes and clears the bits, and if either was set it
 * writes both visibilities.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import ixderen.gallery.R;

public class SearchFilterBindingImpl extends SearchFilterBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 3 to 5 are found by id. Slot 0 is the FrameLayout root, and slots 1 and 2 are the
    // filter layout and the empty text, whose visibility is bound.
    sViewsWithIds.put(R.id.video_search, 3);
    sViewsWithIds.put(R.id.favourite_search, 4);
    sViewsWithIds.put(R.id.recyclerView, 5);
  }

  public final FrameLayout container;

  // bit 0: showEmptyState changed, bit 1: full rebind
  public long mDirtyFlags = -1L;

  public SearchFilterBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private SearchFilterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Superclass order differs from slot order: favourite chip is slot 4, empty text 2, recycler
    // 5, filter layout 1 and video chip 3.
    super(bindingComponent, root, 0, (Chip) bindings[4], (TextView) bindings[2],
        (RecyclerView) bindings[5], (LinearLayout) bindings[1], (Chip) bindings[3]);
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    this.emptyText.setTag(null);
    this.filterLayout.setTag(null);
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
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Taking and clearing in one locked step keeps a concurrent setter's bit for the next pass.
      mDirtyFlags = 0;
    }
    int filterLayoutVisibility = 0;
    int emptyTextVisibility = 0;
    Boolean showEmptyState = this.showEmptyState;

    // Mask 0x3 covers both bits. Example: setShowEmptyState(null) sets 0x1 and safeUnbox turns
    // null into false, so filterLayout becomes VISIBLE and emptyText GONE.
    if ((dirtyFlags & 0x3L) != 0) {
      boolean showEmpty = ViewDataBinding.safeUnbox(showEmptyState);
      if ((dirtyFlags & 0x3L) != 0) {
        if (showEmpty) {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x4L;
          dirtyFlags |= 0x10L;
        }
      }

      // The two views always take opposite states.
      filterLayoutVisibility = ((showEmpty) ? (View.GONE) : (View.VISIBLE));
      emptyTextVisibility = ((showEmpty) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.emptyText.setVisibility(emptyTextVisibility);
      this.filterLayout.setVisibility(filterLayoutVisibility);
    }
  }

  @Override
  public void setShowEmptyState(Boolean ShowEmptyState) {
    this.showEmptyState = ShowEmptyState;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
}
