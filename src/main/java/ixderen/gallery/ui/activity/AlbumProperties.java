/*
 * Shows the properties of the album held in AlbumStore's selectedAlbum: name, path (its albumId),
 * last-modified date, item count and total size, above a horizontal preview strip of its items.
 * onCreate binds the views, hides four layout views and attaches the adapter. Unless bucketId is
 * -1, it then starts LoadAlbumTask. That task loads the album in the background, then fills the
 * adapter and text fields on the UI thread. AlbumAdapter draws label rows and media thumbnails and
 * picks a row layout from spanCount.
 */
package ixderen.gallery.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import gallery.util.Utils;

import f.a.gallery.AlbumStore;
import app.album.adapter.holder.LabelViewHolder;
import app.media.model.Album;
import app.media.model.MediaItem;
import app.media.model.SelectionItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ixderen.gallery.R;

public class AlbumProperties extends BaseActivity {

    public RecyclerView recyclerView;
    public TextView nameText;
    public TextView pathText;
    public TextView dateText;
    public TextView itemCountText;
    public TextView sizeText;
    public AlbumAdapter adapter;
    public Album album;


    /**
     * Reads the store on every call, so it always reflects the store's current selection.
     */
    public Album getAlbum() {
        return AlbumStore.getInstance().selectedAlbum;
    }


    /**
     * Counts only items whose file exists as a regular file. For example, three items of 100 bytes
     * with one file deleted give 200.
     */
    public long calculateTotalSize(List<MediaItem> mediaItems) {
        long total = 0L;

        for (MediaItem mediaItem : mediaItems) {
            if (mediaItem.getFile().isFile()) {
                total += mediaItem.size;
            }
        }

        return total;
    }

    public class LoadAlbumTask extends AsyncTask<Void, Void, Void> {
        public LoadAlbumTask() {
        }


        /**
         * Loads the album off the main thread with false as the second argument, then keeps a
         * reference in the album field for onPostExecute.
         */
        public Void doInBackground(Void[] paths) {
            getAlbum().load(getApplicationContext(), false);
            AlbumProperties.this.album = AlbumProperties.this.getAlbum();
            return null;
        }

        public void onPostExecute(Void result) {
            // spanCount is set to the number of items, not the column count, and the adapter uses
            // it to choose a row layout. One to three items use a single horizontal row, and more
            // items use two. The span lookup is applied with 2 either way.
            if (getAlbum().getSelectables() != null) {
                adapter.items = AlbumProperties.this.getAlbum().getSelectables();
                adapter.notifyDataSetChanged();
                adapter.spanCount = getAlbum().getSelectables().size();
                int size = adapter.getItemCount();
                // Few items fit in a single row
                if (size == 1 || size == 2 || size == 3) {
                    AlbumProperties.this.gridLayoutManager = new GridLayoutManager(AlbumProperties.this, 1, RecyclerView.HORIZONTAL, false);
                } else {
                    AlbumProperties.this.gridLayoutManager = new GridLayoutManager(AlbumProperties.this, 2, RecyclerView.HORIZONTAL, false);
                }
                recyclerView.setLayoutManager(AlbumProperties.this.gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                applyGridPadding(AlbumProperties.this, recyclerView);
                applySpanLookup(recyclerView, 2);
            }
            // The date shows day, abbreviated month, year and 12-hour time with AM/PM. Any
            // formatting error leaves the field blank.
            if (album != null) {
                nameText.setText(album.albumName);
                pathText.setText(album.albumId);
                String date = "";
                try {
                    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                    calendar.setTimeInMillis(album.lastModified);
                    date = DateFormat.format("dd MMM yyyy   hh:mm:ss aa", calendar).toString();
                } catch (Exception ignored) {
                }
                dateText.setText(date);
                // The plural suffix is chosen from itemCount and placed after the number, so a
                // count of 1 gets the singular form.
                String suffix = getResources().getQuantityString(R.plurals.itemCount, album.itemCount);
                String itemCount = album.itemCount + " " + suffix;
                itemCountText.setText(itemCount);
                sizeText.setText(Utils.formatFileSize(calculateTotalSize(album.getItems()), true));
            }
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_properties);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = findViewById(R.id.recyclerView);
        nameText = findViewById(R.id.textView9);
        pathText = findViewById(R.id.textView8);
        dateText = findViewById(R.id.textView5);
        itemCountText = findViewById(R.id.textView6);
        sizeText = findViewById(R.id.textView7);
        findViewById(R.id.general_action).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView10).setVisibility(View.INVISIBLE);
        findViewById(R.id.imageView7).setVisibility(View.INVISIBLE);
        findViewById(R.id.view).setVisibility(View.INVISIBLE);
        adapter = new AlbumAdapter(this);
        this.recyclerView.setAdapter(adapter);
        // A bucketId of -1 skips loading, which leaves the strip and all text fields empty.
        if (getAlbum().bucketId != -1L) {
            new LoadAlbumTask().execute(new Void[0]);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each entry marked selected is drawn as a media cell (view type 0), and each other entry as a
     * text label (view type 1).
     */
    public static class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<SelectionItem> items = new ArrayList();
        public RequestManager requestManager;
        public int spanCount;

        /**
         * One Glide RequestManager bound to the given context is reused for every bind.
         */
        public AlbumAdapter(Context context) {
            this.requestManager = Glide.with(context);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }


        @Override
        public int getItemViewType(int position) {
            int viewType = 1;
            if (this.items.get(position).selected) {
                viewType = 0;
            }
            return viewType;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                return new LabelViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.label_item_layout, parent, false));
            }
            // For 1 to 3 items the custom_row layout is used, and otherwise custom_row_2.
            if (this.spanCount == 1 || (this.spanCount == 2) | (this.spanCount == 3)) {
                return new MediaViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.custom_row, parent, false));
            }
            return new MediaViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.custom_row_2, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // GIFs load without a size override, while other items are requested at 500 by 500.
            // Any exception while binding is swallowed, which leaves the cell as it was.
            if (holder.getItemViewType() == 0) {
                final MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;

                try {
                    MediaItem item = items.get(position).item;

                    RequestBuilder<Drawable> glide;

                    if (item.isGif()) {

                        glide = this.requestManager.load(item.path);
                    } else {
                        glide = this.requestManager.load(item.path).
                                apply(new RequestOptions().override(500, 500));
                        glide.thumbnail(0.5f);
                    }
                    glide.into(mediaViewHolder.thumbnail);

                    // Videos show the play icon over the thumbnail, and all other items hide it.
                    if (item.isVideo()) {

                        mediaViewHolder.playIcon.setVisibility(View.VISIBLE);
                        mediaViewHolder.playIcon.setImageResource(
                                (R.drawable.ic_play_circle_outline_white_24dp));
                    } else {
                        mediaViewHolder.playIcon.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
            } else {
                ((LabelViewHolder) holder).label.setText(this.items.get(position).label);
            }
        }


        /**
         * Holds the thumbnail and the overlay icon used by media cells.
         */
        public class MediaViewHolder extends RecyclerView.ViewHolder {
            public ImageView playIcon;
            public ImageView thumbnail;

            public MediaViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.imageView);
                playIcon = itemView.findViewById(R.id.gif_icon);
            }
        }
    }


}
