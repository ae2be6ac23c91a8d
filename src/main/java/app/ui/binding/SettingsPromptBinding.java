/*
 * Base binding for a settings prompt layout that keeps only its icon and root layout as fields and
 * declares no bound values.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsPromptBinding extends ViewDataBinding {
  public final ImageView icon;

  public final RelativeLayout rootLayout;

  /**
   * The button and both text views are accepted but not stored, so callers cannot reach them
   * through this binding.
   */
  public SettingsPromptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton goTosettins, ImageView icon, RelativeLayout rootLayout, TextView textView18,
      TextView textView19) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.rootLayout = rootLayout;
  }
}
