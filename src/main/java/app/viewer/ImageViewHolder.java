package app.viewer;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import c.d.a.k;

import app.media.model.MediaItem;

import ixderen.gallery.R;

/**
 * Grid cell holder that loads a media item's path into its image view.
 */
public class ImageViewHolder extends RecyclerView.e0 {
    public ImageView image;
    public View root;

    public void bind(MediaItem item, k imageRequester) {
        imageRequester.a(item.path)
                .a(image);
    }


    public ImageViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        root = itemView.findViewById(R.id.root);
    }
}
