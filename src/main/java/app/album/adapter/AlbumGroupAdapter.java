/*
 * Shows a list of MediaGroup headers, one cell per group, each drawn by HeaderViewHolder. Each
 * cell is made clickable through a PositionClickListener, which reports the tapped group to the
 * OnAlbumClickListener.
 */
package app.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.MediaGroup;
import app.album.adapter.holder.HeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.R;

/**
 * Declared with the raw Adapter type, so onBindViewHolder casts each holder to HeaderViewHolder;
 * only one layout is used.
 */
public class AlbumGroupAdapter extends RecyclerView.Adapter {
    public List<MediaGroup> groups;
    public LayoutInflater inflater;
    public OnAlbumClickListener listener;

    public AlbumGroupAdapter(Context context, OnAlbumClickListener listener) {
        inflater = LayoutInflater.from(context);
        groups = new ArrayList<>();
        this.listener = listener;
    }

    public void setGroups(List<MediaGroup> groups) {
        // A null argument becomes an empty list, so getItemCount never reads a null list.
        this.groups = groups == null ? new ArrayList<>() : groups;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(inflater.inflate(R.layout.header_single_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        holder.bind(groups.get(position));
        // A new listener holding the bound position is set on each bind, replacing the one a
        // recycled cell had.
        holder.itemView.setOnClickListener(new PositionClickListener(this, position));
    }

    /**
     * Receives the group tapped in the strip, through PositionClickListener.
     */
    public interface OnAlbumClickListener {
        void openFavourite(MediaGroup favourite);
    }
}
