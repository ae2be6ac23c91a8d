/*
 * Exposes a title text view and a toolbar, plus a title value whose setter TitleToolbarBindingImpl
 * implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class TitleToolbarBinding extends ViewDataBinding {
  public final TextView titleText;

  public final Toolbar toolbar;

  /**
   * Setting this field directly triggers no rebind; the view follows only when setTitle is used.
   */
  public String title;

  public TitleToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  public abstract void setTitle(String title);
}
