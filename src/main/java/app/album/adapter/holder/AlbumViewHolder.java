/*
 * Holds the grid-cell binding for an album and clips its image to the view's outline; AlbumAdapter
 * fills the fields when binding.
 */
package app.album.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SdCardBaseBinding;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    public SdCardBaseBinding binding;

    public AlbumViewHolder(SdCardBaseBinding binding) {
        super(binding.getRoot());
        this.binding = binding;

        binding.image.setClipToOutline(true);
    }
}
