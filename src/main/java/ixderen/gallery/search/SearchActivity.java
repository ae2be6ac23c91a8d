/*
 * Search screen over the device's albums. AlbumLoadTask hands albums to searchCallback, which
 * stores them in the shared AlbumsViewModel. albumsObserver then reads the stored search entries
 * from the database, keeps those whose name matches an album name ignoring case, and rebuilds the
 * results adapter on the UI thread. Typed or spoken text filters that adapter. Picking an album
 * opens it and records a search entry, the video and favourite chips open the matching special
 * album, and a success result from either screen is passed back to this activity's caller.
 */
package ixderen.gallery.search;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.databinding.DataBindingUtil;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import gallery.util.Utils;

import app.db.DatabaseManager;
import app.model.PathEntry;

import app.gallery.ScopedViewModelFactory;
import f.a.callbacks.AlbumsCallback;
import app.ui.binding.SearchBaseBinding;
import app.media.model.Album;
import app.media.model.MediaGroup;
import app.search.SearchCallback;
import app.search.SearchResultsAdapter;
import app.storage.tasks.AlbumLoadTask;
import app.storage.tasks.SpecialAlbumsLoadTask;
import app.album2.AlbumsViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.AlbumActivity;
import ixderen.gallery.ui.activity.BaseActivity;
import ixderen.gallery.ui.activity.FavouriteActivity;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept so onDestroy can cancel it.
     */
    public AlbumLoadTask albumLoadTask;
    public List<Album> allAlbums = new ArrayList<>();
    /**
     * Runs on the main thread on each change of the view model's album list. The database read
     * happens here, and the name matching runs on a worker thread.
     */
    public Observer<List<Album>> albumsObserver = albums -> {
        this.pathEntries = DatabaseManager.getInstance(this).getSearchEntries(this);
        if (this.pathEntries == null) {
            this.pathEntries = new ArrayList<>();
        }
        this.allAlbums = albums;
        // Keep only the stored search entries that still match an album
        new Thread(() -> {
            ArrayList<PathEntry> entries = new ArrayList<>();
            ArrayList<Album> matched = new ArrayList<>();
            // For each stored entry, the first album whose upper-cased name equals the entry's is
            // kept, and entries with no match are dropped. For example, entries "Camera" and "Old"
            // against albums "camera" and "Work" leave one entry, built from "camera" and that
            // album's id.
            for (PathEntry entry : this.pathEntries) {
                for (Album album : this.allAlbums) {
                    if (album.albumName != null && album.albumName.toUpperCase().equals(entry.name.toUpperCase())) {
                        // Collected apart and handed to matchedAlbums on the UI thread, so each
                        // delivery of albums replaces the earlier matches.
                        matched.add(album);
                        entries.add(new PathEntry(album.albumName, album.albumId));
                        break;
                    }
                }
            }
            // Written on the worker thread before runOnUiThread is posted, then read inside the
            // posted runnable.
            this.pathEntries = entries;
            runOnUiThread(() -> {
                this.matchedAlbums = matched;
                this.binding.includedBinding.recyclerView.setHasFixedSize(true);
                this.binding.includedBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                // A new adapter is built on every delivery, using all albums and the matched ones.
                this.adapter = new SearchResultsAdapter(this, this.photoClickListener, this.allAlbums, this.matchedAlbums);
                this.binding.includedBinding.recyclerView.setAdapter(this.adapter);
                // The list starts out as the stored entries that survived matching, before any
                // text is typed.
                this.adapter.filteredItems = this.pathEntries;
                if (this.adapter.filteredItems == null) {
                    this.adapter.filteredItems = new ArrayList<>();
                }
                this.adapter.notifyDataSetChanged();
            });
        }).start();
    };
    public SpecialAlbumsLoadTask mediaLoadTask;
    public AlbumsCallback searchCallback = albums -> {
        // A null list becomes empty, so the view model still gets a value and albumsObserver still
        // runs.
        List values = albums == null ? new ArrayList<>() : albums;
        this.viewModel.setAlbums(values);
    };
    public AlbumsViewModel viewModel;
    public List<PathEntry> pathEntries;
    public List<Album> matchedAlbums = new ArrayList<>();
    public SearchBaseBinding binding;
    public TextWatcher searchWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        // Filters through the adapter's Filter. Text typed before the first album delivery has
        // built an adapter does not filter anything.
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (adapter != null) {
                adapter.getFilter().filter(text);
            }
        }

        public void afterTextChanged(Editable text) {

        }
    };
    public SearchResultsAdapter adapter;
    public SearchCallback photoClickListener = new SearchActivityCallback();
    public class SearchActivityCallback implements SearchCallback {
        public SearchActivity activity = SearchActivity.this;
        @Override
        public void onAlbumSelected(Album album) {
            // albumId is treated as a folder path. Only folders that still exist open, and the
            // entry is saved with the folder's name and path.
            File itemFile = new File(album.albumId);
            if (itemFile.exists()) {
                getAlbumState().selectedAlbum = album;
                // Request code 888 is shared with the chips, and onActivityResult forwards a
                // success result for it.
                startActivityForResult(new Intent(SearchActivity.this, AlbumActivity.class), 888);
                DatabaseManager.getInstance(SearchActivity.this).addSearchEntry(SearchActivity.this, itemFile.getName(), itemFile.getPath());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(this);

        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        setSupportActionBar(this.binding.toolbar);
        setupToolbar(getSupportActionBar(), "");

        // Reuse the view model kept in the store, or create and store a new one
        // Same key format that the lifecycle ViewModelProvider uses, so the instance is shared
        // with other lookups made through the provider.
        // When a different model is already stored under this key, it is replaced and the old
        // one is cleared with onCleared().
        viewModel = new ViewModelProvider(this, new ScopedViewModelFactory(AlbumsViewModel.getInstance())).get(AlbumsViewModel.class);

        // Bound to this activity's lifecycle. If the view model already holds albums, they are
        // delivered without a new load.
        viewModel.getAlbums().observe(this, albumsObserver);
        // Loads only when the view model has no albums yet.
        if (viewModel.getAlbums().getValue() == null || viewModel.getAlbums().getValue().size() == 0) {
            loadAlbums();
        }
        this.binding.searchText.requestFocus();
        // The always-visible state opens the keyboard for the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.binding.searchText.addTextChangedListener(this.searchWatcher);
        this.binding.includedBinding.videoChip.setOnClickListener(this);
        this.binding.includedBinding.favouriteChip.setOnClickListener(this);
    }

    /**
     * Without write storage permission, it asks with request code 211 and returns. A grant brings
     * control back here through onRequestPermissionsResult.
     */
    public final void loadAlbums() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 211);
            return;
        }
        this.albumLoadTask = new AlbumLoadTask(this.searchCallback);
        this.albumLoadTask.execute(this);
        // Built with a null callback.
        this.mediaLoadTask = new SpecialAlbumsLoadTask(null);
        // Special albums only fill the album map; albums arrive through searchCallback, which pushes them into the view model and
        // so reaches albumsObserver.
        this.mediaLoadTask.execute(new Context[]{this});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home arrow behaves like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the platform speech recognizer with request code 112. When no activity handles the
     * action, a toast is shown instead.
     */
    public void search(View view) {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        try {
            startActivityForResult(intent, 112);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Oops! Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any outcome other than a granted 211 request, including other request codes, opens the
        // access screen.
        if (requestCode == 211 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadAlbums();
        } else {
            Utils.startAccessActivity(this);
        }
    }

    @Override
    public void onClick(View view) {
        MediaGroup item;
        if (view.getId() == R.id.video_search) {
            // The album map is keyed by "Videos" and "Favourites". A key that is not yet filled
            // gives null and a toast.
            item = getAlbumState().getAlbumMap().get("Videos");
        } else if (view.getId() == R.id.favourite_search) {
            item = getAlbumState().getAlbumMap().get("Favourites");
        } else {
            item = null;
        }
        if (item == null) {
            showToast("No photos found");
            return;
        }
        // The chosen group is placed in the shared album state before the screen starts, since the
        // intent carries no album.
        getAlbumState().defaultAlbum = item;
        startActivityForResult(new Intent(this, FavouriteActivity.class), 888);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        switch (requestCode) {
            case 112:
                if (resultCode == RESULT_OK && data != null) {
                    // The first speech result is the most likely one; if it arrives before the
                    // adapter is built, only the search text is set.
                    String spokenText = data.getStringArrayListExtra("android.speech.extra.RESULTS").get(0);
                    if (this.adapter != null) this.adapter.getFilter().filter(spokenText);
                    this.binding.searchText.setText(spokenText);
                    return;
                }
                return;
            case 888:
                // Success from the album screen is passed on to this activity's caller.
                if (resultCode == RESULT_OK) {
                    // The extras tell the caller which action succeeded.
                    intent = new Intent();
                    intent.putExtra("MESSAGE", "Success");
                    intent.putExtra("ACTIONS", "action_albums_photos");
                    setResult(RESULT_OK, intent);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // Both load tasks are cancelled so they do not deliver after the activity is gone.
        if (this.albumLoadTask != null) {
            this.albumLoadTask.cancel(true);
        }
        if (this.mediaLoadTask != null) {
            this.mediaLoadTask.cancel(true);
        }
        super.onDestroy();
    }
}
