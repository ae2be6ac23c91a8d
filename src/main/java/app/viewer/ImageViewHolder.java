/*
 * Recycler view holder that looks up its image and root views once, when it is created.
 */
package app.viewer;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import app.media.model.MediaItem;

import ixderen.gallery.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public View root;

    /**
     * Glide loads the item's path into the image view through the request manager passed in, so
     * the caller controls the lifecycle of that request.
     */
    public void bind(MediaItem item, RequestManager imageRequester) {
        imageRequester.load(item.path)
                .into(image);
    }


    public ImageViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        root = itemView.findViewById(R.id.root);
    }
}
