/*
 * Non-cancelable confirmation dialog for deleting either one media item or an album's selected
 * items. onViewCreated picks one of three layouts: a large preview for a lone item, the same
 * preview for an album with exactly one selection, or a horizontal strip of thumbnails fed by
 * ThumbnailAdapter. The close button dismisses the dialog and reports to the DeleteListener. The
 * permission callback replaces the content with a done icon and a result message, then notifies
 * the same listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.List;

import f.a.callbacks.PermissionCallback;
import app.media.model.Album;
import app.media.model.MediaItem;
import app.media.model.SelectionItem;
import ixderen.gallery.R;
import ixderen.gallery.widgets.SquareImageView;

/**
 * Confirmation dialog for deleting either one item or an album's selection; which constructor was
 * used decides the layout, since exactly one of album and singleItem is set.
 */
public class DeleteDialog extends androidx.fragment.app.DialogFragment
        implements View.OnClickListener, PermissionCallback {
    public Album album;
    public MediaItem singleItem;
    /**
     * recyclerView and imageView are switched as a pair by showPreview, and both are hidden once a
     * permission result arrives.
     */
    public RecyclerView recyclerView;
    public DeleteListener listener;
    public ImageView imageView;
    public TextView messageView, deleteMessageView;
    public View doneIcon, progressBar;
    public ThumbnailAdapter adapter;

    public DeleteDialog(DeleteListener listener, Album album) {
        this.listener = listener;
        this.album = album;
    }

    public DeleteDialog(DeleteListener listener, MediaItem item) {
        this.listener = listener;
        this.singleItem = item;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.delete_dialog_layout, viewGroup);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        recyclerView = view.findViewById(R.id.recyclerView);
        imageView = view.findViewById(R.id.single_item_image_view);
        doneIcon = view.findViewById(R.id.doneIcon);
        view.findViewById(R.id.progress_view);
        view.findViewById(R.id.delete_view);
        messageView = view.findViewById(R.id.message);
        deleteMessageView = view.findViewById(R.id.deleteMessage);
        progressBar = view.findViewById(R.id.progress_bar);
        // singleItem is checked first because the album constructor leaves it null; with the item
        // constructor album stays null, so this order avoids dereferencing it.
        if (singleItem != null) {
            showPreview(true);
            // Glide.with(getActivity()) ties the load to the host activity's lifecycle; the .1f
            // thumbnail multiplier asks for a tenth-size version to show while the full image
            // loads.
            RequestBuilder<Drawable> request = Glide.with(getActivity())
                    .load(singleItem.path);
            request.thumbnail(.1f);
            request
                    .placeholder(R.drawable.opacity_background_reverse)
                    .into(imageView);
            if (singleItem.isVideo()) {
                // Only the video case changes the text; a photo keeps whatever text the layout
                // gives deleteMessage.
                deleteMessageView.setText("Delete this video?");
            }
        } else if (album.getSelectedItems().size() == 1) {
            showPreview(true);
            // A count of 1 selects the plural resource's singular form; a video selection then
            // overwrites it.
            String message = getResources().getQuantityString(R.plurals.numberOfItems, 1);
            if (album.getSelectedItems().get(0).item.isVideo()) {
                message = "Delete this video";
            }

            deleteMessageView.setText(message);
            RequestBuilder<Drawable> request = Glide.with(getContext())
                    .load(album.getSelectedItems().get(0).item.getFile());
            request.thumbnail(.1f);
            request.into(imageView);
        } else {
            deleteMessageView.setText("Delete these files");
            showPreview(false);
            // Horizontal and not reversed, so the selected items appear as one scrolling row in
            // selection order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                    RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Tells RecyclerView that adapter changes will not change its own size, so it can skip
            // re-measuring.
            recyclerView.setHasFixedSize(true);
            adapter = new ThumbnailAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
        // Both buttons share onClick, which tells them apart by view id.
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.rate_us).setOnClickListener(this);
    }

    /**
     * Exactly one of the two previews is visible: true shows the single image, false shows the
     * thumbnail strip.
     */
    public final void showPreview(boolean show) {
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        imageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Blocks dismissal by the back button or an outside touch, so the dialog closes only
        // through onClick.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the close button notifies the listener; the rate_us button dismisses without any
        // callback.
        if (id == R.id.close) {
            this.dismiss();
            listener.onDeleted();
        } else if (id == R.id.rate_us) {
            this.dismiss();
        }
    }

    @Override
    public void onWriteAccessNeeded() {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onPermissionResult(boolean granted, String[] permission) {
        // Switches to a result state: the done icon is shown, both previews and the progress bar
        // are hidden, and the message reflects granted.
        doneIcon.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        String message = granted ? "Deleted successfully" : "Failed";
        messageView.setText(message);
        // Called whether or not permission was granted, so the listener cannot take it as a sign
        // of success.
        listener.onDeleted();
    }

    public interface DeleteListener {
        void onDeleted();
    }

    /**
     * Reads the selection list once at construction, so it relies on album being set,
     * which holds only in the multi-item branch where it is created.
     */
    public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The same list the album returns, read once in the constructor; getItemCount and binding
         * both index into it.
         */
        public List<SelectionItem> items;
        public LayoutInflater inflater;

        public ThumbnailAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            items = album.getSelectedItems();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ThumbnailHolder(inflater.inflate(R.layout.delete_single_item_layout,
                    viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            // Glide.with(view) scopes each load to the holder's image view, and into() on a
            // recycled holder replaces the earlier request for that view.
            Glide.with(thumbnailHolder.thumbnail)
                    .load(items.get(position).item.getFile())
                    .into(thumbnailHolder.thumbnail);
        }
    }

    /**
     * Static, so it keeps no reference to the dialog; it only caches the square image view found
     * in the item layout.
     */
    public static class ThumbnailHolder extends RecyclerView.ViewHolder {
        public SquareImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image);
        }
    }
}
