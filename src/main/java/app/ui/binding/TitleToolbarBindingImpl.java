/*
 * Binds the title string to the title text view. setTitle stores the value, sets bit 0 and calls
 * requestRebind, and invalidateAll sets bit 1. executeBindings takes and clears both bits under
 * the lock and rewrites the text if either was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ixderen.gallery.R;

public class TitleToolbarBindingImpl extends TitleToolbarBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the toolbar is found by id. Slot 0 is the coordinator root and slot 1 the title text,
    // which carries the binding.
    sViewsWithIds.put(R.id.toolbar, 2);
  }

  public final CoordinatorLayout coordinatorRoot;

  // bit 0: title changed, bit 1: full rebind
  public long mDirtyFlags = -1L;

  public TitleToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TitleToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1], (Toolbar) bindings[2]);
    this.coordinatorRoot = (CoordinatorLayout) bindings[0];
    this.coordinatorRoot.setTag(null);
    this.titleText.setTag(null);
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
    String title = null;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    title = this.title;
    // Mask 0x3 means a title change or a full rebind. A null title leaves the text view empty.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, title);
    }
  }

  @Override
  public void setTitle(String Title) {
    this.title = Title;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers are told at once; the view follows on the rebind that requestRebind schedules.
    notifyPropertyChanged(13);
    super.requestRebind();
  }
}
