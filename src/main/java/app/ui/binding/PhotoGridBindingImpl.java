/*
 * Maps the photo grid layout into five slots and passes them to PhotoGridBinding. It binds no
 * values, so its only state is a flag that invalidateAll sets and executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ixderen.gallery.R;

public class PhotoGridBindingImpl extends PhotoGridBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root, passed through as rootLayout; slots 1 to 4 are the views found by id.
    sViewsWithIds.put(R.id.recycler_view, 1);
    sViewsWithIds.put(R.id.noImageLayout, 2);
    sViewsWithIds.put(R.id.icon, 3);
    sViewsWithIds.put(R.id.no_photos_title, 4);
  }

  public long mDirtyFlags = -1L;

  public PhotoGridBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PhotoGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[3], (RelativeLayout) bindings[2],
        (TextView) bindings[4], (RecyclerView) bindings[1], (RelativeLayout) bindings[0]);
    this.rootLayout.setTag(null);
    root.setTag(androidx.databinding.library.R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // From here on, hasPendingBindings reports true until the next executeBindings.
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
