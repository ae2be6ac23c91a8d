/*
 * Shows selection items as photo cells clipped to their outline and bound through data binding,
 * and reports a tap on a cell's select icon to the listener. The list is a public field that the
 * adapter reads directly on every bind and count.
 */
package app.photos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import app.media.model.MediaItem;
import app.media.model.SelectionItem;
import app.ui.binding.ImageBaseBinding;

import java.util.ArrayList;

import ixderen.gallery.R;

public class PhotoAdapter extends RecyclerView.Adapter {

    public ArrayList<SelectionItem> getItems() {
        return items;
    }

    public ArrayList<SelectionItem> items = new ArrayList<>();
    private LayoutInflater inflater;
    private OnPhotoClickListener listener;

    public PhotoAdapter(Context context, OnPhotoClickListener clickListener) {
        inflater = LayoutInflater.from(context);
        listener = clickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageBaseBinding binding = DataBindingUtil
            .inflate(inflater, R.layout.photo_layout, parent, false);
        return new PhotoViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        // The item and position are captured when the row is bound and used later by the click
        // handler.
        final SelectionItem selectionItem = items.get(position);
        MediaItem item = selectionItem.item;
        viewHolder.binding.setImage(item);
        // The adapter's own list is not changed here. It reports a removal at the captured
        // position, then asks rows from there onward to rebind so that their captured positions
        // are refreshed. For example, tapping row 2 rebinds from row 2 on.
        viewHolder.binding.selectIcon.setOnClickListener(view -> {
            listener.onPhotoClick(selectionItem);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnPhotoClickListener {
        public void onPhotoClick(SelectionItem item);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageBaseBinding binding;

        public PhotoViewHolder(ImageBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Clips the image to its view outline, which gives the cell the shape of its
            // background.
            this.binding.squareImage.setClipToOutline(true);
        }
    }
}
