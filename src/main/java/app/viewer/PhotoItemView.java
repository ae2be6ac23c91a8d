/*
 * Page for a still photo built on the shared video layout: the play icon is hidden and Glide loads
 * the item's path into the image view.
 */
package app.viewer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.media.model.MediaItem;

import com.bumptech.glide.Glide;

import ixderen.gallery.R;

public class PhotoItemView extends MediaItemView {
  public PhotoItemView(MediaItem item, int position) {
    super(item, position);
  }

  @Override
  public View createView(ViewGroup container) {
    ViewGroup root = super.inflateView(container);
    // In this layout the subsampling id must resolve to a plain ImageView, because it is cast for
    // Glide.
    View v = root.findViewById(R.id.subsampling);
    root.findViewById(R.id.icon).setVisibility(View.GONE);

    Glide
        .with(v.getContext())
        .load(this.item.path)
        .into((ImageView) v);
    return root;
  }
}
