/*
 * Shows the device's albums in a grid and a horizontal row of special groups, and routes taps on
 * them to other screens. Data flows from background load tasks into AlbumsViewModel, whose
 * LiveData observers fill the two adapters. Each fresh album list is also written to a cache file,
 * and the cache is read back when the view model is empty so the screen fills before the next load
 * finishes. Reloads come from content changes seen by a MediaObserver while resumed, from local
 * broadcasts on the "custom-event-name" action, and from results of launched screens.
 */
package app.album2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;

import gallery.util.Utils;

import app.gallery.ScopedViewModelFactory;
import app.gallery.SpaceItemDecoration;
import app.callbacks.AlbumActionListener;
import app.db.DatabaseManager;
import f.a.gallery.AlbumStore;
import f.a.gallery.CacheWriter;
import f.a.callbacks.AlbumsCallback;
import f.a.callbacks.ListenerMarker;
import app.media.model.Album;
import app.media.model.MediaGroup;
import app.model.FileEntry;
import app.observer.MediaObserver;
import app.storage.tasks.AlbumLoadTask;
import app.storage.tasks.MoveFolderTask;
import app.storage.tasks.SpecialAlbumsLoadTask;
import app.album.adapter.AlbumAdapter;
import app.album.adapter.AlbumGroupAdapter;
import app.photos.ui.GalleryFragment;
import app.ui.binding.HomeBinding;
import app.ui.dialog.ProgressDialog;
import app.ui.dialog.RenameDialog;
import app.gallery.dialog.AlbumOptionsDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.NewAlbum.CreateNewFolderActivity;
import ixderen.gallery.R;
import ixderen.gallery.search.SearchActivity;
import ixderen.gallery.ui.activity.AlbumActivity;
import ixderen.gallery.ui.activity.AlbumProperties;
import ixderen.gallery.ui.activity.FavouriteActivity;
import ixderen.gallery.ui.activity.MainActivity;
import ixderen.gallery.ui.activity.SlideShowActivity;

public class AlbumFragment extends GalleryFragment
    implements ListenerMarker, AlbumsCallback, AlbumActionListener,
    AlbumGroupAdapter.OnAlbumClickListener, View.OnClickListener {

    private HomeBinding binding;
    private AlbumAdapter albumAdapter;
    private GridLayoutManager gridManager;
    private AlbumGroupAdapter recentAdapter;
    private MediaObserver mediaObserver;
    private RecyclerView recyclerView, recentRecyclerView;
    public AlbumsViewModel viewModel;
    private View recentLayout;
    private SpaceItemDecoration itemDecoration;
    /**
     * Handles on the running load tasks, kept so that a newer load or onDetach can cancel them.
     */
    private AlbumLoadTask albumsTask;
    private SpecialAlbumsLoadTask recentTask;

    /**
     * Any change reported by the media observer reloads both the special groups and the album
     * list.
     */
    private MediaObserver.Listener mediaChangeListener = selfChange -> loadAlbums();
    /**
     * Replaces the adapter's list wholesale; a null list becomes an empty one so that item count,
     * indexOf and remove in the exclude path keep working, then every row is redrawn.
     */
    private Observer<List<Album>> albumsObserver = albums -> {
       albumAdapter.items = albums;
       if (albumAdapter.items == null) {
           albumAdapter.items = new ArrayList<>();
       }
       albumAdapter.notifyDataSetChanged();
    };

    /**
     * A null group list is ignored and the current row stays; an empty one hides the whole recent
     * section.
     */
    private Observer<List<MediaGroup>> groupsObserver = groups -> {
       if (groups == null) return;
        recentAdapter.setGroups(groups);
        recentLayout.setVisibility(groups.size() > 0 ? View.VISIBLE : View.GONE);
    };

    /**
     * Unregisters the refresh receiver that onViewCreated registered with the same
     * LocalBroadcastManager.
     */
    @Override public void onDestroy() {
        if (getActivity() != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

    /**
     * Cancels any load still running once the fragment leaves its activity, since both tasks were
     * built to report back into this fragment.
     */
    @Override public void onDetach() {
        super.onDetach();
        if (recentTask != null) {
            recentTask.cancel(true);
        }
        if (albumsTask != null) {
            albumsTask.cancel(true);
        }
    }

    /**
     * The media observer listens only between resume and pause, so content changes while the
     * screen is hidden trigger no reload.
     */
    @Override public void onPause() {
        super.onPause();
        mediaObserver.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the launch guard set by openFavourite and onAlbumClick, so returning from a
        // launched screen allows the next tap.
        isNavigating = false;
        mediaObserver.register();
    }

    /**
     * A fresh observer is built on every start; the previous one was already unregistered in
     * onPause, which Android runs before the next onStart, and onResume registers the new one.
     */
    @Override public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            mediaObserver = new MediaObserver(getActivity().getContentResolver(), mediaChangeListener);
        }
    }

    /**
     * Hands the group over through the shared AlbumStore instead of intent extras; request code
     * 888 sends the result to onActivityResult.
     */
    @Override public void openFavourite(MediaGroup favourite) {
        if (favourite == null) return;
        if (!isNavigating) {
            isNavigating = true;
            AlbumStore.getInstance().defaultAlbum = favourite;
            Intent intent = new Intent(getActivity(), FavouriteActivity.class);
            startActivityForResult(intent, 888);
        }
    }

    /**
     * Same guard and hand-over as openFavourite, but through selectedAlbum and AlbumActivity.
     */
    @Override public void onAlbumClick(Album item) {
        if (item == null) return;
        if (!isNavigating) {
            isNavigating = true;
            AlbumStore.getInstance().selectedAlbum = item;
            Intent intent = new Intent(getActivity(), AlbumActivity.class);
            startActivityForResult(intent, 888);
        }
    }

    /**
     * Records the album as selected before the options dialog opens, so the exclude branch can
     * read it back through AlbumStore.
     */
    @Override public void onAlbumMenuClick(Album item) {
        if (item == null) return;
        AlbumStore.getInstance().selectedAlbum = item;
        final AlbumOptionsDialog dialog = new AlbumOptionsDialog();
        dialog.listener = position -> {
            // Positions 0, 1, 3 and 4 start a slideshow, rename, exclude and properties; any other
            // position only closes the dialog.
            if (position == 0) {
                Intent intent = new Intent(getContext(), SlideShowActivity.class);
                intent.putExtra("memories", getAlbumForType(2));
                startActivity(intent);
            } else if (position == 1) {
                final String albumName =
                    getAlbumForType(2).albumName;
                // Runs when the rename dialog returns text; nothing happens unless the album has
                // an id.
                RenameDialog.RenameListener renameListener = renameText -> {
                    if (getAlbumForType(2).albumId != null) {
                        // The new folder sits directly under the external storage root, and an
                        // existing folder of that name stops the rename before any dialog or task
                        // starts. For example, typing Trips when a Trips folder already exists
                        // only shows the toast.
                        File targetFolder =
                            new File(Environment.getExternalStorageDirectory() + File.separator + renameText);
                        if (targetFolder.exists()) {
                            showToast(getString(R.string.message_already_exist));
                            return;
                        }
                        // The progress dialog stays up until RenameAlbumCallback dismisses it on
                        // whichever outcome the move reports.
                        progressDialog.show();
                        new MoveFolderTask(
                            getAlbumForType(2).albumId,
                            renameText, new RenameAlbumCallback(this)).execute(getActivity());
                    }
                };

                RenameDialog renameDialog = new RenameDialog();
                Bundle renameArgs = new Bundle();
                renameArgs.putString("fileName", albumName);
                renameArgs.putString("titleName", "Rename album");
                renameDialog.setArguments(renameArgs);
                // The listener goes into a static field of RenameDialog, so it is shared by every
                // instance and replaced on each rename.
                RenameDialog.renameListener = renameListener;
                renameDialog.show(getParentFragmentManager(), "renameDialog");
            } else if (position == 3) {
                if (getActivity() != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
                    builder.setTitle("Exclude album");
                    builder.setMessage("Are you sure you want to exclude this album?");
                    builder.setPositiveButton("Exclude",
                        ((confirmDialog, which) -> {
                            // Only an album with a first item can be excluded, since that item's
                            // path becomes the stored cover.
                            if (getSelectedAlbum() != null
                                && getSelectedAlbum().getFirstItem() != null) {
                                DatabaseManager databaseManager =
                                    DatabaseManager.getInstance(getContext());
                                FileEntry model = new FileEntry();
                                model.coverPath = getSelectedAlbum().getFirstItem().path;
                                model.path = getSelectedAlbum().albumId;
                                model.name = getSelectedAlbum().albumName;
                                model.count = getSelectedAlbum().itemCount;
                                // The list and adapter change only when the database write reports
                                // success.
                                if (databaseManager.addExcludedAlbum(getContext(), model)) {
                                    Album selectedAlbum = AlbumStore.getInstance().selectedAlbum;
                                    // The index is taken before removal so notifyItemRemoved gets
                                    // the old position; the range change then rebinds the rows
                                    // that shifted up.
                                    int index = albumAdapter.items.indexOf(selectedAlbum);
                                    albumAdapter.items.remove(selectedAlbum);
                                    albumAdapter.notifyItemRemoved(index);
                                    albumAdapter.notifyItemRangeChanged(index, albumAdapter.items.size());
                                    showToast(getString(R.string.excluded_message));
                                    // Reloads the special groups and sends codes 107 and 106; this
                                    // fragment's own receiver acts on neither.
                                    loadRecent();
                                    broadcastMessage(107);
                                    broadcastMessage(106);
                                }
                            }
                        }));
                    builder.setNegativeButton("Cancel", null);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            } else if (position == 4) {
                Intent propertiesIntent = new Intent(getContext(), AlbumProperties.class);
                startActivity(propertiesIntent);
            }
            // Closes the options dialog after every choice, including ones that open a further
            // dialog or screen.
            dialog.dismiss();
        };

        Bundle bundle = new Bundle();
        bundle.putString("title", item.albumName);
        dialog.setArguments(bundle);
        dialog.show(getChildFragmentManager(), dialog.getTag());
    }

    @Override public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        // Inflated through data binding without attaching to the container; the binding is kept
        // for later view lookups.
        binding =
            androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_album, container,
                false);
        return binding.getRoot();
    }

    /**
     * The list goes to the view model at once, which redraws through albumsObserver, while the
     * cache write runs on its own thread. The context is read before that thread starts, so the
     * thread does not depend on the fragment staying attached.
     */
    @Override public void onAlbumsResult(List<Album> albums) {
        viewModel.setAlbums(albums);
        Context c = getContext();
        new Thread(() -> {
            CacheWriter.saveAlbums(c, albums);
        }).start();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout contentLayout = binding.contentLayout;
        // Looks up the platform's status bar height resource; when the id is 0 the padding stays 0
        // and content starts at the very top.
        int resourceId =
            getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        contentLayout.setPadding(0, statusBarHeight, 0, 0);

        // The provider is given a factory built from the process-wide AlbumsViewModel, and both
        // observers are tied to the fragment's lifecycle.
        AlbumsViewModel albumsViewModel = AlbumsViewModel.getInstance();
        viewModel = new ViewModelProvider(this, new ScopedViewModelFactory(albumsViewModel)).get(albumsViewModel.getClass());
        viewModel.getAlbums().observe(this, albumsObserver);
        viewModel.getFavourites().observe(this, groupsObserver);
        com.bumptech.glide.Glide.with(this)
            .load(Integer.valueOf(R.drawable.empty_screen_new))
            .into((ImageView) view.findViewById(R.id.icon));
        recentLayout = view.findViewById(R.id.recent_layout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recentRecyclerView = view.findViewById(R.id.recyclerViewRecent);
        recentRecyclerView.setHasFixedSize(true);
        int spanCount;
        Context context;

        recentRecyclerView.setLayoutManager(
            new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // A stored grid count of 0 is shown as 2 columns and any other value is used as is; with
        // nothing stored, the default 1 gives a single column. For example, a stored 3 gives three
        // columns.
        int albumGridCount = settings.prefs.
                getInt("album_grid_count_", 1);
        spanCount = albumGridCount == 0 ? 2 : albumGridCount;
        context = getContext();
        gridManager = new GridLayoutManager(context,
                spanCount);
        recyclerView.setLayoutManager(gridManager);
        recyclerView.setHasFixedSize(true);
        context = getContext();
        albumAdapter = new AlbumAdapter(context, this);
        recyclerView.setAdapter(albumAdapter);
        albumAdapter.setViewMode(spanCount);
        context = getContext();
        float dim;
        Resources resources = context != null ? context.getResources() : null;
        dim = resources.getDimension(R.dimen.grid_16);
        // Half the grid_16 spacing pads each side of the grid, and the full value goes to the item
        // decoration.
        int spacing = (int) dim;
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setPadding(spacing / 2, 0, spacing / 2, 0);
        // Removes the decoration from any earlier view pass before a new one is added, so
        // decorations do not pile up.
        recyclerView.removeItemDecoration(itemDecoration);
        recentRecyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = new SpaceItemDecoration(spacing);
        recyclerView.addItemDecoration(itemDecoration);
        // Passes the negated scroll offset to the host, which is cast to MainActivity; for
        // example, scrolling down 120 pixels sends -120.
        binding.nestedScroll.setOnScrollChangeListener(
            (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onScrollChanged(-scrollY);
                }
            });

        view.findViewById(R.id.new_album).setOnClickListener(this);
        view.findViewById(R.id.action_search).setOnClickListener(this);
        // The recent adapter outlives the view, so a recreated view reuses it and its current
        // groups instead of building a new one.
        if (recentAdapter == null) {
            context = getContext();
            recentAdapter = new AlbumGroupAdapter(context, this);
            recentRecyclerView.setAdapter(recentAdapter);
        } else recentRecyclerView.setAdapter(recentAdapter);

        // Listens on the same action that broadcastMessage sends, so codes sent from this fragment
        // also come back to its own receiver.
        if (getActivity() != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver,
                    new IntentFilter("custom-event-name"));
        }
        // With albums already in the view model only the special groups reload; otherwise the
        // cache is read first.
        if (viewModel.getAlbums().getValue() != null && viewModel.getAlbums().getValue().size() != 0) {
            loadRecent();
        } else {
            // Nothing in the view model yet: restore the cached lists first.
            new Thread(() -> {
                // Each cache file is read on its own; a missing or unreadable file leaves its list
                // null and does not stop the other read.
                List<MediaGroup> favourites = null;
                try {
                    File wallsFile = new File(getContext().getCacheDir(), CacheWriter.SPECIAL_ALBUMS_FILE);
                    FileInputStream fis = new FileInputStream(wallsFile);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        favourites = (List<MediaGroup>) ois.readObject();
                        ois.close();
                    } finally {
                        fis.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<Album> albums = null;
                try {
                    File albumsFile = new File(getContext().getCacheDir(), CacheWriter.ALBUMS_FILE);
                    FileInputStream fis = new FileInputStream(albumsFile);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        albums = (List<Album>) ois.readObject();
                        ois.close();
                    } finally {
                        fis.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Back on the UI thread a null list is still set: albumsObserver turns it into an
                // empty list and groupsObserver ignores it. The loadAlbums call then replaces the
                // cached data with a fresh load.
                if (getActivity() != null) {
                    List<MediaGroup> finalFavourites = favourites;
                    List<Album> finalAlbums = albums;
                    getActivity().runOnUiThread(() -> {
                        viewModel.setFavourites(finalFavourites);
                        viewModel.setAlbums(finalAlbums);
                        loadAlbums();
                    });
                }
            }).start();
        }
    }

    @Override public void onActivityResult(int requestCode, final int resultCode,
        final Intent data) {
        // Code 103 is the SD card access request raised by the rename and create callbacks; the
        // chosen tree URI is stored and its write permission made persistable so it lasts across
        // restarts.
        if (requestCode == 103
            && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            if (getActivity() == null) return;
            final Uri treeUri = data.getData();
            if (treeUri == null) return;
                Utils.storeSdCardUri(getContext(), treeUri);
            getActivity().getContentResolver()
                .takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Toast.makeText(getContext(), R.string.permission_granted_message,
                Toast.LENGTH_SHORT).show();
        }

        // The && pairs bind before ||, so this matches an OK result for either 888 or 999. The
        // ACTIONS extra picks the broadcasts: action_fav sends 105, action_albums_photos sends 106
        // then 105, and anything else or no extra sends 104. For example, a created album returns
        // action_albums_photos, and the 105 makes this fragment reload.
        if (requestCode == 888
            && resultCode == Activity.RESULT_OK ||
            requestCode == 999
                && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            if (data.getStringExtra("ACTIONS") != null) {
                if (data.getStringExtra("ACTIONS").equals("action_fav")) {
                    broadcastMessage(105);
                } else if (data.getStringExtra("ACTIONS").equals("action_albums_photos")) {
                    broadcastMessage(106);
                    broadcastMessage(105);
                } else {
                    broadcastMessage(104);
                }
            } else {
                broadcastMessage(104);
            }
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
        int[] grantResults) {
        // Albums load only if the first permission was granted. Otherwise the access screen is
        // opened instead.
        if (requestCode == 1211) {
            if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadAlbums();
            } else {
                Utils.startAccessActivity(getActivity());
            }
        }
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.album_menu, menu);
    }

    /**
     * Search and new album both start with request code 888, so their results go through the 888
     * branch of onActivityResult.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Intent intent;
        if (itemId == R.id.action_search) {
            intent = new Intent(getContext(), SearchActivity.class);
        } else {
            if (itemId != R.id.new_album) {
                return false;
            }
            intent = new Intent(getContext(), CreateNewFolderActivity.class);
        }
        startActivityForResult(intent, 888);
        return false;
    }

    /**
     * Reloads the special groups, then replaces any running album load, so at most one album load
     * is tracked at a time.
     */
    private void loadAlbums() {
        loadRecent();
        if (albumsTask != null) {
            albumsTask.cancel(true);
        }
        albumsTask = new AlbumLoadTask(this);
        albumsTask.execute(getContext());
    }

    private void loadRecent() {
        if (recentTask != null) {
            recentTask.cancel(true);
        }
        recentTask = new SpecialAlbumsLoadTask(this);
        recentTask.execute(getContext());
    }

    /**
     * Sends the code as the int extra "message" on the local broadcast action; nothing is sent
     * while detached.
     */
    private void broadcastMessage(int value) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", value);
        if (getActivity() != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        if (id == R.id.action_search) {
            intent = new Intent(getContext(), SearchActivity.class);
        } else {
            if (id != R.id.new_album) {
                return;
            }
            intent = new Intent(getContext(), CreateNewFolderActivity.class);
        }
        startActivityForResult(intent, 888);
    }

    /**
     * These static helpers let other classes, such as RenameAlbumCallback, reach the private
     * reload and broadcast methods and the inherited progress dialog.
     */
    public static void refreshAlbums(AlbumFragment fragment) {
        fragment.loadAlbums();
    }

    public static void broadcastAction(AlbumFragment fragment, int action) {
        fragment.broadcastMessage(action);
    }

    public static void showToast(AlbumFragment fragment, String message) {
        fragment.showToast(message);
    }

    public static ProgressDialog getProgressDialog(AlbumFragment fragment) {
        return fragment.progressDialog;
    }

    /**
     * Set when an album screen is launched and cleared in onResume; while it is true, further
     * album taps are ignored.
     */
    private boolean isNavigating = false;

    /**
     * A missing message extra reads as -1 and is ignored. Codes 104 and 105 reload everything, and
     * 108 rebuilds the grid from the current column setting.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context,
            Intent intent) {
            int msg = intent.getIntExtra("message", -1);
            if (msg == 104 || msg == 105) {
                refreshAlbums(AlbumFragment.this);
            }

            if (msg == 108) {
                // Animates the change of column count, then sets a new layout manager and
                // reattaches the adapter so every cell is laid out again. For example, a stored 4
                // now gives four columns.
                androidx.transition.TransitionManager.beginDelayedTransition(recyclerView, null);
                gridManager =
                    new GridLayoutManager(getContext(),
                        settings.prefs.getInt("album_grid_count_", 1) == 0 ? 2 : settings.prefs.
                            getInt("album_grid_count_", 1));
                recyclerView.setLayoutManager(gridManager);
                // As in the setup path a stored 0 gives 2 columns; the view mode takes it as given.
                albumAdapter.setViewMode(settings.prefs.getInt("album_grid_count_", 1));
                recyclerView.setAdapter(albumAdapter);
            }
        }
    };
}
