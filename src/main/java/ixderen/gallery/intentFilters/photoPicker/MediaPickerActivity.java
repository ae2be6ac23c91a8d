/*
 * Lets another app pick one or several photos: once storage permission is granted it loads all
 * photos through AllPhotosCacheTask, shows them in a four-column grid, and returns the chosen
 * content URIs with read permission. The EXTRA_ALLOW_MULTIPLE flag read in onCreate sets the mode
 * for the whole session. In single mode the first tap returns that photo. In multi mode taps
 * toggle selections held by the album from getAlbum(2), and pressing Done returns them. The task
 * reports back through onAlbumLoaded, and taps arrive in onPhotoClick from PhotoGridAdapter.
 */
package ixderen.gallery.intentFilters.photoPicker;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.callbacks.PhotoListener;
import app.ui.binding.RecyclerBaseBinding;
import f.a.callbacks.AlbumLoadedCallback;
import app.media.model.Album;
import app.media.model.SelectionItem;
import app.storage.tasks.AllPhotosCacheTask;
import app.album.adapter.PhotoGridAdapter;
import f.a.gallery.MediaUtils;

import gallery.util.Utils;

import java.util.ArrayList;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.BaseActivity;

public class MediaPickerActivity extends BaseActivity implements AlbumLoadedCallback, PhotoListener {

    public AllPhotosCacheTask loadTask;
    public RecyclerBaseBinding binding;
    public PhotoGridAdapter mediaAdapter;
    public TextView selectionCountView;
    /**
     * Set once in onCreate; the menu visibility, click handling and result building all read it
     * afterwards.
     */
    public boolean allowMultiple;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setupStatusBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_picker);
        setSupportActionBar(binding.toolbar);
        setupToolbar(getSupportActionBar(), "Select a photo");

        final Intent intent = getIntent();
        // A null intent ends the activity before any extra is read or any load starts.
        if (intent == null) {
            finish();
            return;
        }


        allowMultiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

        if (allowMultiple) {
            // selectionCountView is assigned only in multi-select mode. onPhotoClick reads it
            // only on that same branch.
            selectionCountView = findViewById(R.id.selectionCount);
            findViewById(R.id.count_layout).setVisibility(View.VISIBLE);
        }

        binding.recyclerView.setHasFixedSize(true);
        setupSpannedGrid(binding.recyclerView, 4);


        // Loading starts here, or later when onRequestPermissionsResult calls back in once
        // permission is granted.
        checkPermissionAndLoad();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picker_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.done) {
            // Passing null is reachable only in multi mode, because onPrepareOptionsMenu shows
            // Done only when allowMultiple is true, and returnResult does not read the item in
            // that mode.
            returnResult(null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.add).setVisible(false);
        menu.findItem(R.id.done).setVisible(allowMultiple);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAlbumLoaded(Album album) {
        // The adapter is created on the first load and reused afterwards; later loads only replace
        // its items.
        if (mediaAdapter == null) {
            mediaAdapter = new PhotoGridAdapter(this);
            mediaAdapter.listener = this;
            binding.recyclerView.setAdapter(mediaAdapter);
        }
        gridLayoutManager.setSpanCount(4);
        applySpanLookup(binding.recyclerView, 4);
        // An album with no items yields an empty list instead of its selectables.
        mediaAdapter.setItems(getAlbum(2).getItems().size() == 0 ? new ArrayList<SelectionItem>() : getAlbum(2).getSelectables());
    }

    @Override
    public void onPhotoClick(int position, SelectionItem item) {
        if (allowMultiple) {
            // toggleSelection returns the adapter position to redraw, so only that cell is
            // rebound.
            mediaAdapter.notifyItemChanged(getAlbum(2).toggleSelection(item));
            // For example, three selected photos give "3 " followed by the items string.
            String title = String.valueOf(getAlbum(2).getSelectedItems().size()) + " " + getString(R.string.items);
            selectionCountView.setText(title);
            // Re-runs onPrepareOptionsMenu so the menu reflects the new selection state.
            invalidateOptionsMenu();
        } else {
            returnResult(item);
        }
    }

    @Override
    public void onPhotoLongClick(int position, SelectionItem item) {
    }

    public final void returnResult(SelectionItem item) {
        Intent intent = new Intent();
        if (allowMultiple) {
            // An empty multi-selection ends with RESULT_CANCELED and no data.
            if (getAlbum(2).getSelectedItems().size() == 0) {
                setResult(RESULT_CANCELED);
            } else {
                ArrayList<SelectionItem> items = getAlbum(2).getSelectedItems();
                // Holds one MIME type per selected item, in selection-list order, for the ClipData
                // description.
                String[] mimeTypes = new String[items.size()];

                for (int i = 0; i < items.size(); i++) {
                    mimeTypes[i] = MediaUtils.getMimeTypeFromUri(this, items.get(i).item.getUri(this));
                }
                // ClipData needs its first item at construction, so item 0 goes in here and items
                // 1 onward are appended; with three selections the clip ends up holding items 0, 1
                // and 2.
                ClipData clipData = new ClipData("Images", mimeTypes, new ClipData.Item(items.get(0).item.getUri(this)));
                for (int i = 1; i < items.size(); i++) {
                    clipData.addItem(new ClipData.Item(items.get(i).item.getUri(this)));
                }
                intent.setClipData(clipData);
                // Without this flag the calling app could not open the returned content URIs.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setResult(RESULT_OK, intent);
            }
        } else {
            intent.setData(item.item.getUri(getApplicationContext()));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(Activity.RESULT_OK, intent);
        }
        // Reached on every path, so the activity closes whether the result is OK or cancelled.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1211 matches the request code used in checkPermissionAndLoad; on grant the check runs
        // again, now passes and starts the load.
        if (requestCode == 1211 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionAndLoad();
        } else {
            // Any other outcome, including an empty grantResults array, opens the access screen
            // and shows a toast, and no load starts.
            Utils.startAccessActivity(this);
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
        }
    }

    public final void checkPermissionAndLoad() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1211);
        } else {
            // The task gets this activity as its callback, which leads to onAlbumLoaded.
            loadTask = new AllPhotosCacheTask(this);
            loadTask.execute(this);
        }
    }
}
