/*
 * Abstract base taking a subsampling scale image view and a text view. Construction forwards only
 * the component, root and field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class WallpaperBaseBinding extends ViewDataBinding {

  public WallpaperBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView imageView
   , TextView wallpaper
  ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

}
