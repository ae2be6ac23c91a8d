/*
 * Shows one album's media in a grid and runs multi-select actions on it: share, delete, remove
 * from favourites, and copy or move through a folder picker. The album comes from AlbumStore's
 * default album, or, for an ACTION_VIEW intent, it is loaded by its process_id code. loadAlbum's
 * task callback stores the result in the album field and in AlbumStore, then calls updateList.
 * Selection lives in that default album, read through getShownAlbum. A MediaObserver built in
 * onStart, registered in onResume and unregistered in onPause rebuilds the list on media changes.
 */
package ixderen.gallery.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import gallery.util.Utils;

import com.zentalia.videoplayer.PlayerActivity;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import app.gallery.SpaceItemDecoration;
import f.a.callbacks.PermissionCallback;
import app.callbacks.PhotoListener;
import app.media.model.Album;
import app.media.model.MediaGroup;
import app.media.model.SelectionItem;
import app.storage.tasks.DeleteFilesTask;
import app.storage.tasks.MoveFilesTask;
import app.storage.tasks.TypedMediaLoadTask;
import app.album.adapter.PhotoGridAdapter;
import app.ui.dialog.DeleteDialog;
import app.activity.FavouriteAnimatorListener;
import app.activity.FavouritePermissionCallback;
import app.gallery.dialog.FolderSelectDialog;
import f.a.gallery.PrefsManager;
import f.a.gallery.RewardedAdHelper;
import app.db.DatabaseManager;

import java.util.ArrayList;

import ixderen.gallery.R;
import ixderen.gallery.SpannedGridLayoutManager;

public class FavouriteActivity extends BaseActivity implements PhotoListener, View.OnClickListener, RewardedAdHelper.RewardedCallback {

    public PhotoGridAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * True while the context toolbar is shown; it decides whether taps toggle selection and which
     * menu items are visible.
     */
    public boolean selectionMode = false;

    /**
     * Loaded group; its position holds the album code it was loaded with, which later reloads
     * reuse.
     */
    public MediaGroup album;

    /**
     * Album code from the process_id extra of an ACTION_VIEW intent; 0 means the extra is absent.
     */
    public int processId;
    public String toolbarTitle;
    public TypedMediaLoadTask albumLoader;
    public AsyncTask copyTask;

    public Toolbar toolbar, contextToolbar;
    public TextView countText;
    public TextView sizeText;

    /**
     * Set when a photo or video is opened and cleared in onResume, so a second tap before
     * returning cannot launch a second screen.
     */
    public boolean clickLocked = false;


    /**
     * Any media change rebuilds the list from the album already in memory rather than reloading
     * it.
     */
    public app.observer.MediaObserver.Listener changeListener = change -> updateList();

    /**
     * Reads AlbumStore on each call; loadAlbum writes the loaded group there, so this follows the
     * album field.
     */
    public Album getShownAlbum() {
        return getAlbumState().getDefaultAlbum().album;
    }

    public final void setupRecyclerView(){
        PrefsManager.getInstance(this);
        recyclerView = findViewById(R.id.recyclerView);
        FastScrollerBuilder fastScroller = new FastScrollerBuilder(recyclerView);
        fastScroller.setThumbDrawable(getResources().getDrawable(R.drawable.custom_handle));
        fastScroller.build();
        RecyclerView.LayoutManager layoutManager;
        // A null album or one with at most one item gets a plain four-column grid; larger albums
        // get a three-column spanned grid.
        if (album == null || album.album.getSelectables().size() <= 1){
            layoutManager = new GridLayoutManager(this, 4);
        } else {
            layoutManager =  new SpannedGridLayoutManager(position -> {
                // In every run of twelve positions, the first and eighth items take 2 by 2 cells
                // and the rest take 1 by 1. Position 12 gives 0 and position 19 gives 7, so both
                // are large, while position 5 is small.
                int i = position % 12;
                if (i == 0 || i == 7)
                    return new SpannedGridLayoutManager.SpanSize(2, 2);
                return new SpannedGridLayoutManager.SpanSize(1, 1);
            }, 3, 1F);
        }
        recyclerView.setLayoutManager(layoutManager);
        // Stops before creating an adapter once the activity is destroyed, e.g. when a load
        // finishes after teardown.
        if (isDestroyed()) return;
        adapter = new PhotoGridAdapter (this);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        // Runs on every rebuild; applyGridSpacing removes the previous decoration so spacing does
        // not stack.
        applyGridSpacing(recyclerView, getResources().getDimension(R.dimen.grid));
    }

    public final void updateList() {
        if (adapter == null) {
            // The first call builds the list and adapter lazily.
            setupRecyclerView();
        }
        if (album == null) {
            adapter.setItems(new ArrayList<>());
        } else {
            // With exactly one item the list is rebuilt, which switches it to the four-column grid
            // chosen for small albums.
            if (album.album.getSelectables().size() == 1){
                setupRecyclerView();
            }
            adapter.setItems(album.album.getSelectables());
        }
        // The empty-state layout appears only when the adapter ends up with no items.
        toggleEmptyState(adapter.getItemCount(), findViewById(R.id.noImageLayout), recyclerView);
    }

    /**
     * Also serves as back navigation: outside selection mode it performs the real back press via
     * super, since onBackPressed is overridden to call this method.
     */
    public final void exitSelectionMode(boolean notifyChange) {
        if (!selectionMode) {
            super.onBackPressed();
        } else {
            this.selectionMode = false;
            getShownAlbum().clearSelection();
            if (notifyChange) {
                adapter.notifyDataSetChanged();
            }
            setSupportActionBar(toolbar);
            // Slides the context toolbar up by its own height over 300 ms, and only then hides it
            // and shows the main toolbar.
            contextToolbar.animate().translationY(-contextToolbar.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    contextToolbar.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                }
            });
        }
        // Runs in both branches so the menu is rebuilt with the selection items hidden.
        invalidateOptionsMenu();
    }

    @Override
    public void onPhotoLongClick(int position, SelectionItem selection) {
        if (selectionMode) {
            // A long press during selection selects a range up to the pressed item's index in the
            // album's selectables.
            getShownAlbum().selectRange(getShownAlbum().selectables.indexOf(selection), adapter);
        } else {
            int eventPosition = this.getShownAlbum().toggleSelection(selection);
            // -1 means there is no row to refresh.
            if (eventPosition != -1) {
                adapter.notifyItemChanged(eventPosition);
            }
            selectionMode = true;
            toolbar.setVisibility(View.INVISIBLE);
            setSupportActionBar(contextToolbar);
            contextToolbar.setVisibility(View.VISIBLE);
            contextToolbar.animate().translationY(0).setDuration(300).setListener(new FavouriteAnimatorListener(this));
            invalidateOptionsMenu();
        }
        // Runs for both branches so the count and size labels follow the new selection.
        updateSelectionCount(getShownAlbum().getSelectedItems().size());
        invalidateOptionsMenu();
    }

    public final void updateSelectionCount(int size) {
        // For 3 selected items the label is "3 " followed by the items string.
        String countLabel = String.valueOf(size) +
                " " +
                getString(R.string.items);
        countText.setText(countLabel);
        sizeText.setText(Utils.formatFileSize(getTotalSize(), true));
    }

    public long getTotalSize() {
        long size = 0L;
        // Sums the byte sizes of the selected items, e.g. 1000 and 2500 give 3500; an empty
        // selection gives 0.
        for (SelectionItem selectionItem : getShownAlbum().getSelectedItems()) {
            size += selectionItem.item.size;
        }
        return size;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21212 is the code used in onWriteAccessNeeded. Write access to the returned URI is persisted so it
        // survives restarts.
        if (requestCode == 21212 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            Utils.storeSdCardUri(this, uri);
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Toast.makeText(this, R.string.permission_granted_message, Toast.LENGTH_SHORT).show();
        }
        // 888 is the request code onPhotoClick uses for the fullscreen viewer. On success the
        // album is reloaded from its saved code, so album must be set by then, and a success
        // result is set for the caller.
        if (resultCode == RESULT_OK && (requestCode == 888 || requestCode == 999)) {
            loadAlbum(album.position);
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "Success");
            setResult(RESULT_OK, intent);
        }
        // Shows the rewarded ad for 1002 whatever the result code.
        if (requestCode == 1002){
            rewardedAdHelper.showAd();
        }
    }

    @Override 
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        Utils.setupStatusBar(this);
        setContentView(R.layout.activity_album);
        toolbar = findViewById(R.id.toolbar);
        contextToolbar = findViewById(R.id.context_toolbar);
        setSupportActionBar(toolbar);
        countText = findViewById(R.id.selectionCount);
        sizeText = findViewById(R.id.size);
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.empty_screen_new)).into((ImageView) findViewById(R.id.icon));
        findViewById(R.id.closeButton).setOnClickListener(this);
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action == null) {
            // Without an action the screen uses whatever default album AlbumStore already holds.
            album = getAlbumState().getDefaultAlbum();
            setupToolbar(getSupportActionBar(), album == null ? "" : album.title);
            // A missing album goes straight to the empty list; otherwise it is reloaded fresh
            // using the code stored in its position.
            if (album == null) {
                updateList();
            } else {
                this.loadAlbum(album.position);
            }
        } else {
            if (action.equals(Intent.ACTION_VIEW)) {
                this.toolbarTitle = intent.getStringExtra("toolbar_title");
                if (getSupportActionBar() != null) {
                    setupToolbar(getSupportActionBar(), toolbarTitle);
                }
                this.processId = intent.getIntExtra("process_id", 0);
                // A missing process_id extra reads as 0 and the screen closes; this return also
                // skips creating rewardedAdHelper.
                if (processId == 0) {
                    finish();
                    return;
                }
                loadAlbum(processId);
            }
        }
        // Created last, and only on paths that reach this line; an action other than ACTION_VIEW
        // loads nothing.
        rewardedAdHelper = new RewardedAdHelper(this, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photos_menu, menu);
        // Delete, share and select-all show only in selection mode; remove also needs the loaded
        // album to have code 1, which getAlbumTitle names Favourites.
        menu.findItem(R.id.action_delete).setVisible(selectionMode);
        menu.findItem(R.id.action_share).setVisible(selectionMode);
        menu.findItem(R.id.action_remove).setVisible((this.album != null && this.album.position == 1) && selectionMode);
        menu.findItem(R.id.action_select_all).setVisible(selectionMode);
        // getAlbum(3) reads the same default album as getShownAlbum.
        if (selectionMode && getAlbum(3) != null){
            int selected = getAlbum(3).getSelectedItems().size();
            int total = getAlbum(3).getItems().size();
            // With 5 of 5 selected the item offers Deselect all; with 4 of 5 it offers Select all.
            menu.findItem(R.id.action_select_all).setTitle(selected == total ? "Deselect all" : "Select all");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int action = item.getItemId();
        if (action == android.R.id.home) {
            onBackPressed();
        } else if (action == R.id.action_copy) {
            FolderSelectDialog dialog = new FolderSelectDialog();
            // Copy passes type 1 to copyOrMoveAlbum and move passes type 2; the type picks the
            // success message.
            dialog.folderListener = path -> {
                dialog.dismiss();
                copyOrMoveAlbum(path, 1);
            };
            Bundle bundle = new Bundle();
            bundle.putString("title", "Copy to");
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        } else if (action == R.id.action_move) {
            FolderSelectDialog dialog = new FolderSelectDialog();
            dialog.folderListener = path -> {
                dialog.dismiss();
                copyOrMoveAlbum(path, 2);
            };
            Bundle bundle = new Bundle();
            bundle.putString("title", "Move to");
            bundle.putInt("extra_type", 2);
            // The move dialog also gets extra_type 2 and extra_album 3, the code that getAlbum
            // maps to the default album.
            bundle.putInt("extra_album", 3);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), dialog.getTag());
        } else if (action == R.id.action_share) {
            // With nothing selected the share item does nothing here.
            if (getShownAlbum().getSelectedItems().size() <= 0) {
                return super.onOptionsItemSelected(item);
            }
            ArrayList<Uri> uris = new ArrayList<>();
            for (SelectionItem selectionItem : getShownAlbum().getSelectedItems()) {
                uris.add(Utils.getUriForMedia(this, selectionItem.item));
            }
            Utils.shareMultipleUris(this, uris);
        } else if (action == R.id.action_delete) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // On confirmation the lambda shows progress and runs DeleteFilesTask on the shown
            // album, with FavouritePermissionCallback handling the outcome.
            new DeleteDialog(() -> {
                progressDialog.show();
                new DeleteFilesTask(new FavouritePermissionCallback(this)).execute(this, getShownAlbum());
            }, getShownAlbum()).show(fragmentManager, "fragment_delete");
        } else if (action == R.id.action_remove) {
            // Each selected path is removed from favourites. onBackPressed then leaves selection
            // mode, because this item only shows in it, and the album is reloaded.
            for (SelectionItem selectionItem : getShownAlbum().getSelectedItems()) {
                DatabaseManager.getInstance(this).removeFavourite(this, selectionItem.item.path);
            }
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "Success");
            intent.putExtra("ACTIONS", "action_albums_photos");
            setResult(RESULT_OK, intent);
            onBackPressed();
            loadAlbum(album.position);
        } else if (action == R.id.action_select_all) {
            // If everything is already selected, the item acts as deselect-all by leaving
            // selection mode.
            if (getShownAlbum().getSelectedItems().size() == getShownAlbum().getItems().size()) {
                exitSelectionMode(true);
            } else {
                getShownAlbum().selectAll();
                updateSelectionCount(getShownAlbum().getSelectedItems().size());
            }
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override 
    public void onBackPressed() {
        // Back leaves selection mode first; exitSelectionMode only navigates back when nothing is
        // being selected.
        exitSelectionMode(true);
    }

    @Override 
    public void onPhotoClick(int eventPosition, SelectionItem selection) {
        if (selectionMode) {
            // In selection mode a tap toggles the item; when the count drops to zero, selection
            // mode ends.
            adapter.notifyItemChanged(getShownAlbum().toggleSelection(selection));
            updateSelectionCount(getShownAlbum().getSelectedItems().size());
            invalidateOptionsMenu();
            if (getShownAlbum().getSelectedItems().size() == 0) {
                exitSelectionMode(true);
            }
        } else if (!clickLocked){
            clickLocked = true;
            // Videos open the player with the file path. Images mark the item selected in the
            // album and open the fullscreen viewer at its index with request code 888.
            if (selection.item.isVideo()) {
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("EXTRA_URL", selection.item.path);
                startActivity(intent);
            } else {
                getShownAlbum().selectItem(selection.item);
                Intent intent = new Intent(this, FullscreenActivity.class);
                intent.putExtra("from_photos_fragment", 3);
                intent.putExtra("position", getShownAlbum().getItems().indexOf(selection.item));
                startActivityForResult(intent, 888);
            }
        }

    }

    @Override 
    public void onClick(View v) {
        if (v.getId() == R.id.closeButton) {
            exitSelectionMode(true);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Unregisters what onResume registered, so changes are not observed while paused.
        mediaObserver.unregister();
    }

    public app.observer.MediaObserver mediaObserver;

    @Override
    public void onStart() {
        super.onStart();
        // A new observer is built on every start; onResume registers it and onPause unregisters
        // it.
        mediaObserver = new app.observer.MediaObserver(getContentResolver(), changeListener);
    }

    @Override
    public void onDestroy() {
        Log.d("LogFav", "onDestroyed");
        if (albumLoader != null) {
            albumLoader.cancel(true);
        }
        if (copyTask != null){
            copyTask.cancel(true);
        }
        super.onDestroy();
    }

   @Override 
    public void onAdDismissed() {

    }

    @Override 
    public void onRewardEarned() {
        // Each earned reward loads the next ad.
        rewardedAdHelper.loadAd();
    }

    public RewardedAdHelper rewardedAdHelper;

    @Override 
    public void onResume() {
        super.onResume();
        clickLocked = false;
        // Clearing clickLocked here lets a photo be opened again after returning from the viewer
        // or player.
        mediaObserver.register();
    }

    public void applyGridSpacing(RecyclerView gridView, float grid){
        int spanSpace = (int) grid;
        gridView.setPadding(0,0, 0,0);
        int left = gridView.getPaddingStart();
        int right = gridView.getPaddingEnd();
        // Padding was just zeroed, so start and end become minus half the space, e.g. -4 px for an
        // 8 px value, with no vertical padding.
        gridView.setPadding(left - spanSpace/2, 0, right - spanSpace/2, 0);
        // Drops the decoration from the previous call, held in the inherited field, before adding
        // a new one.
        gridView.removeItemDecoration(itemDecoration);
        itemDecoration = new SpaceItemDecoration(spanSpace);
        gridView.addItemDecoration(itemDecoration);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after onCreateOptionsMenu each time the menu is prepared, so move and copy stay
        // hidden in every state.
        menu.findItem(R.id.action_move).setVisible(false);
        menu.findItem(R.id.action_copy).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    public final void copyOrMoveAlbum(final String fileName, final int type) {
        progressDialog.show();
        // Works on the current selection of the shown album; here types 1 and 2 only change the
        // success text.
        MoveFilesTask task = new MoveFilesTask(fileName, getShownAlbum().getSelectedItems(), new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean success, String[] selectedFileNames) {
                // Non-null names are scanned first. The scan callback dismisses progress, then on
                // the UI thread sets a success result, leaves selection mode and reloads the
                // album.
                if (selectedFileNames != null) {
                    Utils.scanFiles(FavouriteActivity.this, selectedFileNames, (path, uri) -> {
                        progressDialog.dismiss();
                        runOnUiThread(() -> {
                            showToast(getString(type == 1 ? R.string.success_message_copied : R.string.success_message_moved));
                            Intent intent = new Intent();
                            intent.putExtra("MESSAGE", "Success");
                            intent.putExtra("ACTIONS", "action_albums_photos");
                            setResult(RESULT_OK, intent);
                            onBackPressed();
                            loadAlbum(album.position);
                        });
                    });
                } else {
                    // Without names the same success path runs, but it rebuilds the list from
                    // memory instead of reloading.
                    progressDialog.dismiss();
                    FavouriteActivity.this.runOnUiThread(() -> {
                        showToast(getString(type == 1 ? R.string.success_message_copied : R.string.success_message_moved));
                        Intent intent = new Intent();
                        intent.putExtra("MESSAGE", "Success");
                        intent.putExtra("ACTIONS", "action_albums_photos");
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                        updateList();
                    });
                }
            }

            @Override
            public void onWriteAccessNeeded() {
                progressDialog.dismiss();
                // The SD card prompt uses 21212, which onActivityResult handles by persisting the
                // granted URI.
                Utils.showSdCardPermissionDialog(FavouriteActivity.this, 21212);
            }

            @Override
            public void onCancel() {
                // Cancellation reports RESULT_CANCELED and shows an error toast.
                progressDialog.dismiss();
                setResult(RESULT_CANCELED, new Intent());
                showToast(getString(R.string.error));
            }
        }, type);
        // Kept so that onDestroy can cancel it.
        copyTask = task;
        task.execute(this);

    }

    public final void loadAlbum(final int albumCode) {
        // The previous loader held in this field is cancelled before a new one replaces it.
        if (albumLoader != null) {
            albumLoader.cancel(true);
        }

        albumLoader = new TypedMediaLoadTask(mediaGroup -> {
            if (mediaGroup != null){
                album = mediaGroup;
                // Stores the requested code on the group so later reloads can use album.position.
                album.position = albumCode;
                setupToolbar(getSupportActionBar(), album.title);
            } else {
                album = null;
            }
            // AlbumStore's default album is updated even when the load returned null, and
            // getShownAlbum then reflects that.
            getAlbumState().defaultAlbum = album;

            String title = getAlbumTitle(albumCode);
            // Codes outside 1 to 3 have no title, so the screen closes before the album map or the
            // list is touched; code 1, for example, is stored under Favourites.
            if (title == null) {
                finish();
                return;
            }
            getAlbumState().getAlbumMap().put(title, album);
            updateList();
        }, albumCode);
        albumLoader.execute(this);
    }


}
