/*
 * Holds a media cell's photo, video badge and selection badge, and animates the photo's scale to
 * mark selection.
 */
package app.album.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ixderen.gallery.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public ImageView photo;
    public ImageView videoIcon;
    public ImageView selectIcon;
    public PhotoViewHolder(View view) {
        super(view);
        this.photo = view.findViewById(R.id.image);
        this.videoIcon = view.findViewById(R.id.videoIcon);
        this.selectIcon = view.findViewById(R.id.selectIcon);
    }

    public void animateSelection(boolean selected) {
        // Selected shrinks the photo to 80% and unselected returns it to full size, each over 300
        // ms.
        float scale = selected ? 0.8f : 1.0f;
        photo.animate().setDuration(300L).scaleX(scale).scaleY(scale).start();
    }
}
