/*
 * Turns two bound values into view state: hasPhotos picks which of rootLayout and recyclerView is
 * shown, and subtitle fills countText. Each setter stores its value, sets one dirty bit under the
 * lock and calls requestRebind. executeBindings later takes and clears the bits and updates only
 * the views they cover. The constructor's invalidateAll makes the first pass bind all three views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ixderen.gallery.R;

public class AlbumListBindingImpl extends AlbumListBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 4 to 8 are the views found by id; slots 0 to 3 hold the root and the three views that
   * carry bindings, which the constructor casts from fixed indices.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.app_bar, 4);
    sViewsWithIds.put(R.id.toolbar, 5);
    sViewsWithIds.put(R.id.albumName, 6);
    sViewsWithIds.put(R.id.add, 7);
    sViewsWithIds.put(R.id.fab, 8);
  }

  public final CoordinatorLayout coordinatorRoot;

  // bit 0: hasPhotos changed, bit 1: subtitle changed, bit 2: full rebind
  public long mDirtyFlags = -1L;

  public AlbumListBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private AlbumListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each index must match that view's slot: 7 add, 3 rootLayout, 6 albumName, 4 app bar, 8 fab,
    // 2 recycler, 1 count text.
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[7], (RelativeLayout) bindings[3],
        (EditText) bindings[6], (AppBarLayout) bindings[4], (FloatingActionButton) bindings[8],
        (RecyclerView) bindings[2], (TextView) bindings[1], (Toolbar) bindings[5]);
    this.rootLayout.setTag(null);
    this.recyclerView.setTag(null);
    this.coordinatorRoot = (CoordinatorLayout) bindings[0];
    this.coordinatorRoot.setTag(null);
    this.countText.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This is an assignment, not an OR: the full-rebind bit already covers every view, so
      // pending single bits need not survive.
      mDirtyFlags = 0x4L;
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
    int recyclerVisibility = 0;
    int rootLayoutVisibility = 0;
    String subtitle = null;
    Boolean hasPhotos = null;
    synchronized (this) {
      // Copy and clear under the lock, so a setter that runs while the views update sets a bit for
      // the next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    hasPhotos = this.hasPhotos;
    subtitle = this.subtitle;

    // Mask 0x5 is bits 0 and 2. Example: after setHasPhotos(true) the flags are 0x1, so this
    // branch runs: rootLayout becomes VISIBLE and recyclerView GONE. Because 0x1 & 0x6 is zero,
    // countText keeps its text.
    if ((dirtyFlags & 0x5L) != 0) {
      boolean flag = ViewDataBinding.safeUnbox(hasPhotos);
      if ((dirtyFlags & 0x5L) != 0) {
        if (flag) {
          dirtyFlags |= 0x10L;
          dirtyFlags |= 0x40L;
        } else {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
        }
      }

      // When there are photos the recycler becomes GONE and rootLayout becomes VISIBLE; a
      // null hasPhotos gives the opposite.
      recyclerVisibility = ((flag) ? (View.GONE) : (View.VISIBLE));
      rootLayoutVisibility = ((flag) ? (View.VISIBLE) : (View.GONE));
    }
    if ((dirtyFlags & 0x5L) != 0) {
      this.rootLayout.setVisibility(rootLayoutVisibility);
      this.recyclerView.setVisibility(recyclerVisibility);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      TextViewBindingAdapter.setText(this.countText, subtitle);
    }
  }

  @Override
  public void setSubtitle(String Subtitle) {
    this.subtitle = Subtitle;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  public void setHasPhotos(Boolean HasPhotos) {
    this.hasPhotos = HasPhotos;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }
}
