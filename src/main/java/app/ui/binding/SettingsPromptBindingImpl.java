/*
 * Maps the settings prompt layout into five slots and passes them to SettingsPromptBinding. No
 * values are bound, so the dirty flag only records that the initial pass, which changes no view,
 * is still pending.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ixderen.gallery.R;

public class SettingsPromptBindingImpl extends SettingsPromptBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 4 are found by id; slot 0 is the root, which the superclass stores as rootLayout.
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.textView18, 2);
    sViewsWithIds.put(R.id.textView19, 3);
    sViewsWithIds.put(R.id.goTosettins, 4);
  }

  public long mDirtyFlags = -1L;

  public SettingsPromptBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private SettingsPromptBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Argument order follows the superclass signature: the button from slot 4 comes first, then
    // the icon from 1, the root from 0 and the two text views from 2 and 3.
    super(bindingComponent, root, 0, (AppCompatButton) bindings[4], (ImageView) bindings[1],
        (RelativeLayout) bindings[0], (TextView) bindings[2], (TextView) bindings[3]);
    this.rootLayout.setTag(null);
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
