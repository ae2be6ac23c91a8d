package app.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.callbacks.AlbumActionListener;
import app.ui.binding.ImageItemBaseBinding;
import app.ui.binding.SdCardBaseBinding;
import app.media.model.Album;
import app.media.model.MediaItem;
import app.album.adapter.holder.AlbumListViewHolder;
import app.album.adapter.holder.AlbumViewHolder;

import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.R;

/**
 * Shows albums either as a list row or as a grid cell, depending on viewMode; the same mode
 * decides both which holder is created and how it is cast when bound.
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Album> items;
    public LayoutInflater inflater;
    public AlbumActionListener listener;
    // 1 = list layout, anything else = grid layout
    public int viewMode = 1;
    public boolean showSelect =true;

    /**
     * Every holder must be recreated after a mode change, because onBindViewHolder casts to the
     * holder type of the current mode; the mode is reported as the view type, so holders of the
     * other mode are not reused.
     */
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        notifyDataSetChanged();
    }

    public AlbumAdapter(Context context,AlbumActionListener listener) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the view mode the holder is made for.
        if(viewType == 1){
            ImageItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.album_single_item_list, parent, false);
            return new AlbumListViewHolder(binding);
        }else{
            SdCardBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.album_single_item, parent, false);
            return new AlbumViewHolder(binding);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        if(viewMode == 1){
            AlbumListViewHolder holder = (AlbumListViewHolder) viewHolder;
            holder.bind(items.get(position), showSelect);
            // The lambdas look up the item again at click time using the bound position, so they
            // reflect whatever items holds when the click happens.
            holder.binding.sdCard.setOnClickListener(view -> listener.onAlbumMenuClick(items.get(position)));
            holder.itemView.setOnClickListener(v -> listener.onAlbumClick(items.get(position)));
        }else {
            AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
            Album info = items.get(position);
            // Options are hidden or shown again on each bind, so a recycled cell follows showSelect.
            if (!showSelect) {
                holder.binding.options.setVisibility(View.INVISIBLE);
            } else holder.binding.options.setVisibility(View.VISIBLE);
            holder.itemView.setTag(info);
            // Singular only for exactly 1; 0 shows "0 Items".
            holder.binding.subtitleView.setText(info.itemCount + " " + (info.itemCount == 1 ? "Item" : "Items"));
            holder.binding.titleView.setText(info.albumName);
            MediaItem firstItem = info.getFirstItem();
            // With no first item the image is cleared, so a recycled cell keeps no earlier cover.
            if (firstItem != null)
                Glide.with(holder.itemView.getContext())
                        .load(firstItem.path)
                        .apply(firstItem.getGlideOptions())
                        .into(holder.binding.image);
            else Glide.with(holder.itemView.getContext()).clear(holder.binding.image);

            holder.binding.options.setOnClickListener(view -> listener.onAlbumMenuClick(items.get(position)));
            holder.itemView.setOnClickListener(v -> listener.onAlbumClick(items.get(position)));
        }

    }
}
