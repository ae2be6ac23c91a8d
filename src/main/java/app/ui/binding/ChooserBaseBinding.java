/*
 * Abstract data-binding base for a layout with three text views. Its constructor passes only the
 * component, root and local field count on to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ChooserBaseBinding extends ViewDataBinding {

  public ChooserBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView both
   , androidx.appcompat.widget.AppCompatTextView homeScreen
   , androidx.appcompat.widget.AppCompatTextView lockScreen
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
