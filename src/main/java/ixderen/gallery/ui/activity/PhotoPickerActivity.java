/*
 * Lets the user pick photos from a 4-column grid and return them to the caller. The grid shows the
 * selectables of the album held in AlbumStore's sourceAlbum. If getAlbum(1) is empty on create, an
 * AllPhotosLoadTask is started once storage permission (request 909) is granted, and its callback
 * feeds setAlbum and reload. Each tap toggles the item both in that shared album and in the local
 * selectedItems list, then refreshes the header with the count and total size. Done returns the
 * shared album's selected items under the "data" extra with RESULT_OK, while back hands
 * selectedItems to restoreSelection.
 */
package ixderen.gallery.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import gallery.util.Utils;

import app.callbacks.PhotoActions;
import app.callbacks.PhotoListener;
import app.storage.tasks.AllPhotosLoadTask;
import app.media.model.Album;
import app.media.model.SelectionItem;
import app.ui.binding.SubtitleTitleBinding;
import f.a.callbacks.AlbumLoadedCallback;
import app.album.adapter.PhotoGridAdapter;
import f.a.gallery.AlbumStore;

import java.util.ArrayList;

import ixderen.gallery.R;

public class PhotoPickerActivity extends BaseActivity implements PhotoListener {


    public AllPhotosLoadTask loadTask;


    public PhotoGridAdapter adapter;
    public SubtitleTitleBinding binding;

    /**
     * Runs when the load task delivers an album: it calls setAlbum(album, 1) and then reload,
     * which reads the grid contents from AlbumStore rather than from the album argument.
     */
    public AlbumLoadedCallback loadListener = album -> {
        setAlbum(album, 1);
        reload();
    };

    /**
     * Items toggled on this screen; a second tap removes an item again, so after taps on A, B, A
     * the list holds only B. The list is passed to restoreSelection on back.
     */
    public ArrayList<SelectionItem> selectedItems = new ArrayList<>();

    /**
     * Sums item.size over the shared album's selected items: two items of 1000 and 2500 bytes give
     * 3500, and no selection gives 0. The long total keeps large selections from overflowing an
     * int.
     */
    public long getTotalSize() {
        long total = 0;
        for (SelectionItem item : getMemories().getSelectedItems()) {
            total += item.item.size;
        }
        return total;
    }


    public Album getMemories() {
        return AlbumStore.getInstance().sourceAlbum;
    }

    /**
     * The subtitle counts the selected items from getAlbum(1), and the title is the byte total
     * from getTotalSize, formatted by Utils.formatFileSize.
     */
    public void updateHeader() {
        binding.setSubtitle(getAlbum(1).getSelectedItems().size() + " " + getString(R.string.items));
        binding.setTitle(Utils.formatFileSize(getTotalSize(), true));
    }

    @Override
    public void onBackPressed() {
        if (getMemories() != null)
            getMemories().restoreSelection(selectedItems);
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(this);
        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_photo_picker_activty);
        setSupportActionBar(binding.toolbar);
        binding.recyclerView.setItemViewCacheSize(20);
        binding.recyclerView.setDrawingCacheEnabled(true);
        binding.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        binding.recyclerView.setHasFixedSize(true);
        setupSpannedGrid(binding.recyclerView, 4);
        adapter = new PhotoGridAdapter(this);
        adapter.listener = this;
        binding.recyclerView.setAdapter(adapter);
        // Loading only happens when no album is set yet; otherwise the existing data is shown at
        // once.
        if (getAlbum(1) == null) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 909);
            } else {
                // Cancels an earlier task before replacing it, so only one load delivers to
                // loadListener.
                if (loadTask != null)
                    loadTask.cancel(true);
                loadTask = new AllPhotosLoadTask(loadListener);
                loadTask.execute(this);
            }
        } else reload();

    }

    /**
     * Does nothing until AlbumStore has a source album, so the grid stays empty before a load
     * finishes.
     */
    public final void reload() {
        if (getMemories() != null) {
            adapter.setItems(getMemories().getSelectables());
            updateHeader();
        }
    }


    @Override
    public void onPhotoClick(int position, SelectionItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else selectedItems.add(item);
        // The value returned by toggleSelection is used as the adapter position to redraw, so only
        // that cell is rebound.
        adapter.notifyItemChanged(getMemories().toggleSelection(item));
        updateHeader();
    }

    /**
     * With ok false no result is set, so the caller receives the default RESULT_CANCELED.
     */
    public void finishWithResult(boolean ok) {
        if (ok) {
            Intent intent = new Intent();
            intent.putExtra("data", getMemories().getSelectedItems());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onPhotoLongClick(int position, SelectionItem item) {
        PhotoActions.dispatch(this, position, item);
    }

    public void close(View v) {
        this.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picker_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) loadTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Neither check returns early, so home and done are still passed on to super after being
        // handled.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }
        if (item.getItemId() == R.id.done) {
            this.finishWithResult(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem addItem = menu.findItem(R.id.add);
        // The picker menu's add action is hidden each time the menu is prepared.
        addItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 909 skips the startAccessActivity call; it starts the load.
        if (requestCode != 909 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            Utils.startAccessActivity(this);
        else {
            loadTask = new AllPhotosLoadTask(loadListener);
            loadTask.execute(this);
        }
    }

}
