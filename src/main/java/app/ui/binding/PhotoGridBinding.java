/*
 * Base binding for the photo grid layout, holding its icon, empty-state layout, recycler and root.
 * AlbumDetailBinding embeds it and becomes its containing binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PhotoGridBinding extends ViewDataBinding {
  public final ImageView icon;

  public final RelativeLayout noImageLayout;

  public final RecyclerView recyclerView;

  public final RelativeLayout rootLayout;

  /**
   * The noPhotosTitle view is accepted but not stored.
   */
  public PhotoGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, RelativeLayout noImageLayout, TextView noPhotosTitle,
      RecyclerView recyclerView, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.noImageLayout = noImageLayout;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
  }
}
