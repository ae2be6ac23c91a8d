/*
 * Abstract base for the SdCardItemBinding row. It receives seven views from its subclass and
 * exposes five of them as public final fields: the image, the options view, the root layout, the
 * subtitle and the title. It declares no bound variables.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SdCardBaseBinding extends ViewDataBinding {

  // views
  public final ixderen.gallery.widgets.SquareImageView image;
  public final android.widget.ImageView options;
  /**
   * root is the RelativeLayout at slot 0 of the subclass's binding array.
   */
  public final android.widget.RelativeLayout root;
  public final android.widget.TextView subtitleView;
  public final ixderen.gallery.widgets.CustomFontTextView titleView;

  public SdCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ixderen.gallery.widgets.SquareImageView image
   , android.widget.ImageView options
   , android.widget.RelativeLayout root
   , android.widget.ImageView sdCard
   , android.widget.RelativeLayout sub
   , android.widget.TextView subtitleView
   , ixderen.gallery.widgets.CustomFontTextView titleView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.options = options;
    this.root = root;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

}
