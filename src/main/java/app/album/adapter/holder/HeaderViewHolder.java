/*
 * Finds a group header's cover, title and subtitle views once; bind then fills them from a
 * MediaGroup, using the first item's file as the cover.
 */
package app.album.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.media.model.MediaGroup;

import ixderen.gallery.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public ImageView cover;
    public View root;
    public TextView title, subTitle;
    public HeaderViewHolder(View view) {
        super(view);
        cover = view.findViewById(R.id.image);
        root = view.findViewById(R.id.root);
        title = view.findViewById(R.id.title);
        subTitle = view.findViewById(R.id.subTitle);
        cover.setClipToOutline(true);
        root.setClipToOutline(true);
    }

    public void bind(MediaGroup group){

        // A null or empty item list clears the cover.
        Glide.with(itemView.getContext()).clear(cover);
        // The cover was cleared above, so a recycled header shows no earlier image while loading
        // or when the group has no items.
        if (group.items != null) {
            if (group.items.size() > 0) {
                Glide.with(itemView.getContext())
                        .load(group.items.get(0).getFile())
                        .into(cover);
            }
        }
        title.setText(group.title);
        // The subtitle uses group.count, not the size of group.items, so the two can differ.
        subTitle.setText(group.count+" items");

    }
}
