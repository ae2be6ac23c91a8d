/*
 * Abstract base for a binding around one text view and a String text variable. Subclasses
 * implement the setter to push the value into that view.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBaseBinding extends ViewDataBinding {

  // views
  public final android.widget.TextView textView;

  // variables
  public String text;

  //setter stubs
  public abstract void setText(String text);

  public TitleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

}
