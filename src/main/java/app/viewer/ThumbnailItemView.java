/*
 * Page that shows a preview of the item, loaded by Glide from its path into the shared video
 * layout, and keeps the play icon visible; tapping the icon starts the full-screen player for this
 * item.
 */
package app.viewer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.media.model.MediaItem;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.FullscreenActivity;

public class ThumbnailItemView extends MediaItemView {
  public ThumbnailItemView(MediaItem item, int position) {
    super(item, position);
  }

  @Override
  public View createView(ViewGroup container) {
    ViewGroup root = super.inflateView(container);
    View v = root.findViewById(R.id.subsampling);

    Glide
        .with(v)
        .load(this.item.path)
        .into((ImageView) v);

    root.findViewById(R.id.icon)
        .setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Here v is the tapped icon, which hides the outer view variable, so the item comes
            // from the enclosing page through ThumbnailItemView.this.
            FullscreenActivity.startPlayer(v.getContext(), ThumbnailItemView.this.item);
          }
        });

    return root;
  }
}
