/*
 * Exposes a toolbar and the binding of an included photos layout, and links that inner binding
 * back to this one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarIncludeBinding extends ViewDataBinding {
  public final PhotosBaseBinding contentBinding;

  public final Toolbar toolbar;

  public ToolbarIncludeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PhotosBaseBinding contentBinding, TextView sizeCount, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentBinding = contentBinding;
    // mContainingBinding lets the included binding route its rebind requests through this outer
    // binding.
    if (contentBinding != null) {
      contentBinding.mContainingBinding = this;
    }
    this.toolbar = toolbar;
  }
}
