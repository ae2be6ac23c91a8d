package ixderen.gallery.search;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import b.l.e_2;

import b.r.o;
import b.r.r;
import b.r.s;
import b.r.t;
import b.r.v;
import b.r.w;

import com.gallery.common.utils.media.MediaUtils;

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

    public AlbumLoadTask albumLoadTask;
    public List<Album> allAlbums = new ArrayList<>();
    /**
     * The database is read on the thread that delivers the observer callback, which is the UI
     * thread for LiveData.
     */
    public o<List<Album>> albumsObserver = albums -> {
        this.pathEntries = DatabaseManager.getInstance(this).getPathEntries(this);
        if (this.pathEntries == null) {
            this.pathEntries = new ArrayList<>();
        }
        this.allAlbums = albums;
        // Keep only the stored search entries that still match an album
        new Thread(() -> {
            // Each entry keeps at most one album: the first whose name matches, ignoring case.
            ArrayList<PathEntry> entries = new ArrayList<>();
            for (PathEntry entry : this.pathEntries) {
                for (Album album : this.allAlbums) {
                    if (album.albumName != null && album.albumName.toUpperCase().equals(entry.name.toUpperCase())) {
                        // matchedAlbums is added to from this worker thread and never cleared, so
                        // each new delivery of albums appends to it again.
                        this.matchedAlbums.add(album);
                        entries.add(new PathEntry(album.albumName, album.albumId));
                        break;
                    }
                }
            }
            this.pathEntries = entries;
            runOnUiThread(() -> {
                this.binding.includedBinding.recyclerView.setHasFixedSize(true);
                this.binding.includedBinding.recyclerView.setLayoutManager(new LinearLayoutManager(1, false));
                this.adapter = new SearchResultsAdapter(this, this.photoClickListener, this.allAlbums, this.matchedAlbums);
                this.binding.includedBinding.recyclerView.setAdapter(this.adapter);
                this.adapter.filteredItems = this.pathEntries;
                if (this.adapter.filteredItems == null) {
                    this.adapter.filteredItems = new ArrayList<>();
                }
                this.adapter.b_4.b();
            });
        }).start();
    };
    public SpecialAlbumsLoadTask mediaLoadTask;
    public AlbumsCallback searchCallback = albums -> {
        // A null result becomes an empty list, so observers never receive null from this path.
        List values = albums == null ? new ArrayList<>() : albums;
        this.viewModel.setAlbums(values);
    };
    public AlbumsViewModel viewModel;
    public List<PathEntry> pathEntries;
    public List<Album> matchedAlbums = new ArrayList<>();
    public SearchBaseBinding binding;
    public TextWatcher searchWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (adapter != null) {
                adapter.getFilter().filter(charSequence);
            }
        }

        public void afterTextChanged(Editable editable) {

        }
    };
    public SearchResultsAdapter adapter;
    public SearchCallback photoClickListener = new SearchCallback() {
        @Override
        public void onAlbumSelected(Album album) {
            // The albumId is used as a folder path; albums whose folder no longer exists are
            // skipped without any message.
            File itemFile = new File(album.albumId);
            if (itemFile.exists()) {
                getAlbumStore().selectedAlbum = album;
                startActivityForResult(new Intent(SearchActivity.this, AlbumActivity.class), 888);
                // The selected folder is recorded as a search entry, so it shows up in the next
                // search.
                DatabaseManager.getInstance(SearchActivity.this).addPath(SearchActivity.this, itemFile.getName(), itemFile.getPath());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaUtils.setupWindow(this);

        this.binding = (SearchBaseBinding) e_2.a(this, R.layout.activity_search);
        a(this.binding.toolbar);
        setupActionBar(v(), "");

        // Reuse the view model kept in the store, or create and store a new one
        s scopedViewModelFactory = new ScopedViewModelFactory(AlbumsViewModel.getInstance());
        String canonicalName = AlbumsViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        w viewModelStore = n();
        // Same key format that the lifecycle ViewModelProvider uses, so the instance is shared
        // with other lookups made through the provider.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        r mViewModel = viewModelStore.a.get(key);
        if (AlbumsViewModel.class.isInstance(mViewModel)) {
            if (scopedViewModelFactory instanceof v) {
                v requeryFactory = (v) scopedViewModelFactory;
            }
        } else {
            if (scopedViewModelFactory instanceof t) {
                mViewModel = ((t) scopedViewModelFactory).a(key, AlbumsViewModel.class);
            } else {
                mViewModel = scopedViewModelFactory.a(AlbumsViewModel.class);
            }
            // When a different model is already stored under this key, it is replaced and the old
            // one is cleared with b().
            r oldViewModel = viewModelStore.a.put(key, mViewModel);
            if (oldViewModel != null) {
                oldViewModel.b();
            }
        }
        viewModel = (AlbumsViewModel) mViewModel;

        viewModel.getAlbums().a(this, albumsObserver);
        // Albums are loaded only when the shared model holds none yet.
        if (viewModel.getAlbums().a() == null || ((List) viewModel.getAlbums().a()).size() == 0) {
            loadAlbums();
        }
        this.binding.searchText.requestFocus();
        // Mode 4 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, which opens the keyboard for the search
        // field.
        getWindow().setSoftInputMode(4);
        this.binding.searchText.addTextChangedListener(this.searchWatcher);
        this.binding.includedBinding.videoSearch.setOnClickListener(this);
        this.binding.includedBinding.favouriteSearch.setOnClickListener(this);
    }

    public final void loadAlbums() {
        if (b.i.e.a_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            b.i.d.a_2.a(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 211);
            return;
        }
        this.albumLoadTask = new AlbumLoadTask(null);
        this.albumLoadTask.execute(this);
        this.mediaLoadTask = new SpecialAlbumsLoadTask(this.searchCallback);
        // Special albums arrive through searchCallback, which pushes them into the view model and
        // so reaches albumsObserver.
        this.mediaLoadTask.execute(new Context[]{this});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void search(View view) {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
        try {
            startActivityForResult(intent, 112);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Oops! Your device doesn't support Speech to Text", 0).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every other request code also ends up here as a denial, because the else branch does not
        // check the code.
        if (requestCode == 211 && grantResults.length > 0 && grantResults[0] == 0) {
            loadAlbums();
        } else {
            MediaUtils.onPermissionDenied((Activity) this);
        }
    }

    @Override
    public void onClick(View view) {
        MediaGroup item;
        if (view.getId() == R.id.video_search) {
            item = getAlbumStore().getAlbumMap().get("Videos");
        } else if (view.getId() == R.id.favourite_search) {
            item = getAlbumStore().getAlbumMap().get("Favourites");
        } else {
            item = null;
        }
        if (item == null) {
            showToast("No photos found");
            return;
        }
        getAlbumStore().defaultAlbum = item;
        startActivityForResult(new Intent(this, FavouriteActivity.class), 888);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent;
        switch (requestCode) {
            case 112:
                if (resultCode == -1 && data != null) {
                    // The first speech result is the most likely one; if it arrives before the
                    // adapter is built, adapter is null here.
                    String str = (String) data.getStringArrayListExtra("android.speech.extra.RESULTS").get(0);
                    this.adapter.getFilter().filter(str);
                    this.binding.searchText.setText(str);
                    return;
                }
                return;
            case 888:
                // A result of -1 is RESULT_OK; success from the album screen is passed on to this
                // activity's caller.
                if (resultCode == -1) {
                    intent = new Intent();
                    intent.putExtra("MESSAGE", "Success");
                    intent.putExtra("ACTIONS", "action_albums_photos");
                    setResult(-1, intent);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        AsyncTask asyncTask = this.albumLoadTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        asyncTask = this.mediaLoadTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        super.onDestroy();
    }
}
