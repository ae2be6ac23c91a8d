package app.album.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import app.model.FileEntry;

import app.ui.binding.ImageItemBaseBinding;
import app.media.model.Album;
import app.media.model.MediaItem;

/**
 * List-row holder shared by albums and file entries, each with its own bind overload.
 */
public class AlbumListViewHolder extends RecyclerView.ViewHolder {
    public ImageItemBaseBinding binding;

    public AlbumListViewHolder(ImageItemBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

        binding.image.setClipToOutline(true);
    }

    /**
     * Loads the cover path as the image; the count is shown as the item count, singular only for
     * 1.
     */
    public void bind(FileEntry info, RequestManager requestManager) {
        requestManager.load(info.coverPath).into(binding.image);
        this.itemView.setTag(info);
        binding.subtitleView.setText(info.count + " " + (info.count == 1 ? "Item" : "Items"));
        binding.titleView.setText(info.name);
    }

    public void bind(Album info,boolean showSelect) {
        // The menu is hidden or shown again on each bind, so a recycled row follows showSelect.
        if (!showSelect) {
            binding.sdCard.setVisibility(View.INVISIBLE);
        } else binding.sdCard.setVisibility(View.VISIBLE);
        MediaItem firstItem = info.getFirstItem();
        // No first item clears the image, so no earlier one remains in place.
        if (firstItem != null)
            Glide.with(itemView.getContext())
                    .load(firstItem.path)
                    .apply(firstItem.getGlideOptions())
                    .into(binding.image);
        else Glide.with(itemView.getContext()).clear(binding.image);
        this.itemView.setTag(info);
        binding.subtitleView.setText(info.itemCount + " " + (info.itemCount == 1 ? "Item" : "Items"));
        binding.titleView.setText(info.albumName);
    }
}
