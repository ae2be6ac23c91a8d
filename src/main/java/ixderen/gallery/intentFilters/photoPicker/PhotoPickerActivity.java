/*
 * Opening screen of the photo picker: it lists albums one per row and, when one is tapped, hands
 * off to MediaPickerActivity for the photos inside. Albums flow from AlbumLoadTask through
 * selectionListener into the AlbumsViewModel, whose LiveData feeds albumsObserver and then the
 * adapter. The picker's result comes back under request code 888 and is passed on to whoever
 * started this activity, which then closes. Storage permission is checked before any load, using
 * request code 1211.
 */
package ixderen.gallery.intentFilters.photoPicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.transition.TransitionManager;

import app.gallery.ScopedViewModelFactory;
import app.gallery.SpaceItemDecoration;
import app.callbacks.AlbumActionListener;
import app.callbacks.AlbumActions;
import app.ui.binding.RecyclerBaseBinding;
import f.a.callbacks.AlbumsCallback;
import app.media.model.Album;
import app.storage.tasks.AlbumLoadTask;
import app.album.adapter.AlbumAdapter;
import app.album2.AlbumsViewModel;

import gallery.util.Utils;

import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.BaseActivity;

public class PhotoPickerActivity extends BaseActivity implements AlbumActionListener {


    public RecyclerBaseBinding binding;
    public AlbumsViewModel galleryViewModel;
    public boolean allowMultiple = false;
    public AlbumAdapter pickerAdapter;

    /**
     * Runs on every LiveData update; a null list is swapped for an empty one so the adapter never
     * holds null.
     */
    public Observer<List<Album>> albumsObserver = albums -> {
        pickerAdapter.items = albums;
        if (pickerAdapter.items == null) {
            pickerAdapter.items = new ArrayList<>();
        }
        pickerAdapter.notifyDataSetChanged();
    };

    public AlbumLoadTask loadTask;
    /**
     * Bridges the load task to the view model; the observer registered in onCreate then receives
     * the new list.
     */
    public AlbumsCallback selectionListener = albums -> galleryViewModel.setAlbums(albums);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_picker);
        setSupportActionBar(binding.toolbar);
        setupToolbar(getSupportActionBar(), "Select a photo");

        final ViewModelProvider.Factory viewModelFactory = new ScopedViewModelFactory(AlbumsViewModel.getInstance());
        galleryViewModel = new ViewModelProvider(this, viewModelFactory).get(AlbumsViewModel.class);
        // The observer is registered before checkPermissionAndLoad runs, so albums produced by the
        // load reach the adapter.
        galleryViewModel.getAlbums().observe(this, albumsObserver);

        Intent intent = getIntent();
        // A null intent shows a failure toast and ends the activity before any extra is read.
        if (intent == null) {
            showToast(getString(R.string.failed));
            finish();
            return;
        }
        allowMultiple = intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        binding.recyclerView.setHasFixedSize(true);
        TransitionManager.beginDelayedTransition(binding.recyclerView, null);
        // A span count of 1 gives one album per row.
        gridLayoutManager = new GridLayoutManager(this, 1);
        binding.recyclerView.setLayoutManager(gridLayoutManager);
        pickerAdapter = new AlbumAdapter(this, this);
        pickerAdapter.setViewMode(1);
        pickerAdapter.showSelect = false;
        binding.recyclerView.setAdapter(pickerAdapter);
        int padding = (int) getResources().getDimension(R.dimen.grid_16);
        // The first call resets all four sides to zero, and the second sets half of grid_16 on
        // left and right only; a grid_16 of 32 px would give 16 px on each side.
        binding.recyclerView.setPadding(0, 0, 0, 0);
        binding.recyclerView.setPadding(padding / 2, 0, padding / 2, 0);
        itemDecoration = new SpaceItemDecoration(padding);
        binding.recyclerView.addItemDecoration(itemDecoration);
        checkPermissionAndLoad();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAlbumClick(Album album) {
        // The tapped album is stored in the shared album state before MediaPickerActivity starts.
        getAlbumState().selectedAlbum = album;

        Intent pickIntent = new Intent(this, MediaPickerActivity.class);
        // The multi-select flag from the original caller is forwarded, so both screens run in the
        // same mode.
        pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple).setAction("intent.pick_files");
        // 888 is the code onActivityResult checks before relaying the picker's result.
        startActivityForResult(pickIntent, 888);
    }

    @Override
    public void onAlbumMenuClick(Album album) {
        AlbumActions.dispatch(this, album);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same 1211 code as checkPermissionAndLoad; on grant the check repeats and starts
        // the load, otherwise the access screen opens.
        if (requestCode == 1211 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionAndLoad();
        } else {
            Utils.startAccessActivity(this);
        }
    }

    public final void checkPermissionAndLoad() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1211);
        } else {
            // A new task is created for each load.
            loadTask = new AlbumLoadTask(selectionListener);
            loadTask.execute(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing intent or tree URI returns quietly without storing anything.
                    if (data == null) {
                        return;
                    }
                    Uri treeUri = data.getData();
                    if (treeUri == null) {
                        return;
                    }
                    Utils.storeSdCardUri(this, treeUri);
                    // A persistable grant keeps write access to the tree after the app restarts.
                    getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Toast.makeText(this, R.string.permission_granted_message, Toast.LENGTH_SHORT).show();
                }
                break;
            case 888:
                // Any result other than RESULT_CANCELED is forwarded as RESULT_OK with the
                // picker's intent, which carries the URIs and the read-grant flag, and this screen
                // closes; a cancel leaves the album list open.
                if (resultCode != Activity.RESULT_CANCELED) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}
