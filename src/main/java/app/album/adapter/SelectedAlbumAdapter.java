/*
 * Lists FileEntry items as album rows using the list-style AlbumListViewHolder, loading each cover
 * through one shared RequestManager. Taps go to an ItemClickListener: the row's sdCard view calls
 * the two-argument onItemClick with the view, and the root layout calls the one-argument form.
 * Entries leave through removeItem, which keeps the positions captured by the click handlers in
 * step.
 */
package app.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.model.FileEntry;

import app.ui.binding.ImageItemBaseBinding;
import f.a.callbacks.ItemClickListener;
import app.album.adapter.holder.AlbumListViewHolder;

import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.R;

/**
 * Declared with the raw Adapter type, so onBindViewHolder casts each holder.
 */
public class SelectedAlbumAdapter extends RecyclerView.Adapter {
    public List<FileEntry> items;
    public LayoutInflater inflater;
    public ItemClickListener listener;
    public RequestManager requestManager;
    public SelectedAlbumAdapter (Context context,ItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.listener = listener;
        requestManager = Glide.with(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageItemBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.album_single_item_list, parent, false);
        return new AlbumListViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        AlbumListViewHolder holder = (AlbumListViewHolder) viewHolder;
        holder.bind(items.get(position),requestManager);
        // Both handlers capture the bound position and read the list at click time.
        holder.binding.sdCard.setOnClickListener(view -> listener.onItemClick(items.get(position),view));
        holder.binding.rootLayout.setOnClickListener(view -> listener.onItemClick(items.get(position)));
    }

    /**
     * Index is taken before removal; an entry that is not listed changes nothing.
     */
    public void removeItem(FileEntry info) {
        int position = items.indexOf(info);
        if (position == -1) return;
        // Example: removing the third of five entries gives position 2; that row is removed and
        // rows 2 to 3 rebind, so their handlers capture their new positions.
        this.items.remove(info);
        notifyItemRemoved(position);
        // Notifies the single removal and rebinds the rows from that position onward.
        notifyItemRangeChanged(position, items.size() - position);
    }
}
