/*
 * Displays a grid of SelectionItems given through setItems, each row either a media thumbnail or a
 * text label. Media rows load the file through the shared Glide RequestManager, show a video badge
 * and scale the photo to mark selection. Their taps and long presses go to the public listener
 * field, which the constructor leaves unset. Label rows only show the item's label text.
 */
package app.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.callbacks.PhotoListener;
import app.media.model.MediaItem;
import app.media.model.SelectionItem;
import f.a.gallery.PrefsManager;
import app.album.adapter.holder.LabelViewHolder;
import app.album.adapter.holder.PhotoViewHolder;

import java.util.ArrayList;

import ixderen.gallery.R;

/**
 * Grid mixing media cells (view type 0) with text labels (view type 1), driven by each
 * SelectionItem's selected flag.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<SelectionItem> items;
    public LayoutInflater inflater;
    public PhotoListener listener;
    public Context context;
    public RequestManager requestManager;
    public PhotoGridAdapter(Context context ) {
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.context = context;
        requestManager = Glide.with(context);
        // Grid column setting is read but not used here
        PrefsManager.getInstance(context).prefs.getInt("app_photos_grid_count", 4);
    }

    /**
     * Replaces the whole list and redraws every row; null becomes an empty list.
     */
    public void setItems(ArrayList<SelectionItem> items) {
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // A position past the end falls back to the label type instead of reading the list.
        if (position >= items.size())
            return 1;
        // Example: an item with selected true is type 0 and gets a PhotoViewHolder; with false it
        // is type 1 and gets a LabelViewHolder.
        return items.get(position).selected ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0)
            return new PhotoViewHolder(this.inflater.inflate(R.layout.single_item_layout, viewGroup, false));
        return new LabelViewHolder(this.inflater.inflate(R.layout.label_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped when the position is out of range, leaving the recycled cell's old
        // contents.
        if (items.size() != 0 && items.size() > position) {
            // The type is taken from the holder, not the item, so the cast below matches the
            // holder made in onCreateViewHolder.
            if (holder.getItemViewType() == 0) {
                PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
                MediaItem item = this.items.get(position).item;
                requestManager
                        .load(item.getFile())
                        .thumbnail(0.33f)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .apply(item.getGlideOptions())
                        .into(photoHolder.photo);

                photoHolder.videoIcon.setVisibility(item.isVideo() ? ImageView.VISIBLE : ImageView.GONE);
                // Both branches run the animation, so a recycled cell always ends at the scale of
                // its current item.
                if (item.selected) {
                    photoHolder.animateSelection(true);
                    photoHolder.selectIcon.setVisibility(ImageView.VISIBLE);
                } else {
                    photoHolder.animateSelection(false);
                    photoHolder.selectIcon.setVisibility(ImageView.GONE);
                }
                photoHolder.itemView.setOnClickListener(view -> {
                    // The position was captured at bind time and the list may have been replaced
                    // since, so the click is dropped when that position no longer exists.
                    if (items.size() == 0 || items.size() <= position) {

                    } else
                        listener.onPhotoClick(position, items.get(position));
                });

                photoHolder.itemView.setOnLongClickListener(view -> {
                    if (items.size() == 0 || items.size() <= position) {
                    } else {
                        listener.onPhotoLongClick(position, items.get(position));
                        return true;
                    }
                    // Returning false leaves the long press unconsumed when the position is out of
                    // range.
                    return false;
                });
            } else {
                LabelViewHolder labelHolder = (LabelViewHolder) holder;
                String label = this.items.get(position).label;
                labelHolder.label.setText(label);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
