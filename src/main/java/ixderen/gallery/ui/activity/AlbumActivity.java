/*
 * Grid screen for the album returned by getAlbum(2). A long press enters a selection mode that
 * swaps the normal toolbar for a context toolbar showing the selected count and total size.
 * Selected items can be moved, copied, shared, deleted or toggled all at once. Move and copy pick
 * a target through FolderSelectDialog and then run MoveFilesTask. Delete runs DeleteFilesTask
 * after DeleteDialog confirms. Media loads through AllPhotosCacheTask only while write permission
 * is held, and onAlbumLoaded fills the adapter. A MediaObserver reloads on content changes while
 * the screen is in the foreground. Results carrying MESSAGE and ACTIONS extras tell the caller
 * that something changed.
 */
package ixderen.gallery.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.observer.MediaObserver;
import gallery.util.Utils;

import com.zentalia.videoplayer.PlayerActivity;

import me.zhanghai.android.fastscroll.FastScrollerBuilder;

import app.callbacks.PhotoListener;
import app.storage.tasks.AllPhotosCacheTask;
import app.storage.tasks.DeleteFilesTask;
import app.storage.tasks.MoveFilesTask;
import app.media.model.Album;
import app.media.model.SelectionItem;
import app.scroll.FastScrollListener;
import f.a.callbacks.AlbumLoadedCallback;
import f.a.callbacks.PermissionCallback;
import f.a.gallery.RewardedAdHelper;
import app.activity.AlbumAnimatorListener;
import app.activity.AlbumPermissionCallback;
import app.album.adapter.PhotoGridAdapter;
import app.gallery.dialog.FolderSelectDialog;
import app.ui.dialog.DeleteDialog;

import java.util.ArrayList;

import ixderen.gallery.R;

public class AlbumActivity extends BaseActivity implements AlbumLoadedCallback, PhotoListener, View.OnClickListener, RewardedAdHelper.RewardedCallback {

    public RecyclerView recyclerView;
    /**
     * True while the context toolbar is shown. It decides menu visibility, what a tap does, and
     * whether back leaves the screen.
     */
    public boolean selectionMode = false;
    public Toolbar contextToolbar;
    public TextView selectionCountText;
    public TextView sizeText;
    public MediaObserver mediaObserver;
    public PhotoGridAdapter photoAdapter;
    public AllPhotosCacheTask loadTask;
    public Toolbar toolbar;
    public RewardedAdHelper rewardedAdHelper;
    /**
     * Stops a second viewer from opening while one tap's viewer is starting. onResume clears it.
     */
    public boolean isOpening;
    /**
     * Any change the observer reports triggers a full reload through loadMedia.
     */
    public MediaObserver.Listener reloadListener = change -> loadMedia();


    /**
     * Sums the size field of each selected item, giving 0 when nothing is selected. For example,
     * items of 1000 and 2500 bytes give 3500.
     */
    public long computeTotalSize() {
        long totalSize = 0;
        for (SelectionItem selectionItem : getAlbum(2).getSelectedItems()) {
            totalSize += selectionItem.item.size;
        }
        return totalSize;
    }

    /**
     * Back first leaves selection mode. Only when no selection is active does it reach the default
     * back handling.
     */
    public void onBackPressed() {
        exitSelectionMode(true);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.closeButton) {
            exitSelectionMode(true);
        }
    }


    /**
     * Outside selection mode this delegates to the superclass back handling. Inside it, the
     * selection is cleared, the main toolbar is restored, and the context toolbar slides up by its
     * own height over 300 ms, becoming GONE when the animation ends. removeSelection only decides
     * whether the grid is redrawn. The menu is rebuilt in both cases.
     */
    public final void exitSelectionMode(boolean removeSelection) {
        if (!selectionMode) {
            super.onBackPressed();
        } else {
            selectionMode = false;
            getAlbum(2).clearSelection();
            if (removeSelection) {
                photoAdapter.notifyDataSetChanged();
            }
            setSupportActionBar(toolbar);
            contextToolbar.animate().translationY(-contextToolbar.getHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    contextToolbar.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                }
            });
        }
        invalidateOptionsMenu();
    }

    /**
     * The five action items are visible only in selection mode. The select-all title becomes
     * "Deselect all" when every item is selected, for example 12 of 12.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photos_menu, menu);
        menu.findItem(R.id.action_delete).setVisible(selectionMode);
        menu.findItem(R.id.action_share).setVisible(selectionMode);
        menu.findItem(R.id.action_move).setVisible(selectionMode);
        menu.findItem(R.id.action_copy).setVisible(selectionMode);
        menu.findItem(R.id.action_select_all).setVisible(selectionMode);
        if (selectionMode && getAlbum(2) != null) {
            int selectedCount = getAlbum(2).getSelectedItems().size();
            int itemCount = getAlbum(2).getItems().size();
            menu.findItem(R.id.action_select_all).setTitle(selectedCount == itemCount ? "Deselect all" : "Select all");
        }
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home leaves selection mode, or goes back when none is active.
        if (itemId == android.R.id.home) {
            exitSelectionMode(true);
        } else if (itemId == R.id.action_move) {
            FolderSelectDialog folderSelectDialog = new FolderSelectDialog();
            // A null albumId counts as a finished operation: the caller gets a success result, the
            // screen backs out, and a reload runs 500 ms later. Choosing the album being viewed is
            // refused with a toast.
            folderSelectDialog.folderListener = albumId -> {
                folderSelectDialog.dismiss();
                if (albumId == null) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MESSAGE", "Success");
                    returnIntent.putExtra("ACTIONS", "action_albums_photos");
                    setResult(Activity.RESULT_OK, returnIntent);
                    onBackPressed();
                    new Handler().postDelayed(() -> loadMedia(), 500);
                } else if (albumId.equals(getAlbum(2).albumId)) {
                    showToast("Cannot move to same album");
                } else {
                    copyOrMoveTo(albumId, 2);
                }
            };
            Bundle bundle = new Bundle();
            bundle.putString("title", "Move to");
            bundle.putInt("extra_type", 2);
            // Only the move dialog receives extra_album. extra_type carries the same value that is
            // later passed to copyOrMoveTo.
            bundle.putInt("extra_album", 2);
            folderSelectDialog.setArguments(bundle);
            folderSelectDialog.show(getSupportFragmentManager(), folderSelectDialog.getTag());
        } else if (itemId == R.id.action_copy) {
            FolderSelectDialog folderSelectDialog = new FolderSelectDialog();
            folderSelectDialog.folderListener = albumId -> {
                folderSelectDialog.dismiss();
                // Handles a null albumId like move does, except that the reload runs at once
                // instead of after a delay.
                if (albumId == null) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MESSAGE", "Success");
                    returnIntent.putExtra("ACTIONS", "action_albums_photos");
                    setResult(Activity.RESULT_OK, returnIntent);
                    onBackPressed();
                    loadMedia();
                } else {
                    copyOrMoveTo(albumId, 1);
                }
            };
            Bundle bundle = new Bundle();
            bundle.putString("title", "Copy to");
            bundle.putInt("extra_type", 1);
            folderSelectDialog.setArguments(bundle);
            folderSelectDialog.show(getSupportFragmentManager(), folderSelectDialog.getTag());
        } else if (itemId == R.id.action_share) {
            // Each selected item becomes a content Uri, and all of them are sent in one multi-item
            // share. An empty selection does nothing.
            if (getAlbum(2).getSelectedItems().size() > 0) {
                ArrayList<Uri> files = new ArrayList<>();
                for (SelectionItem selectionItem : getAlbum(2).getSelectedItems()) {
                    files.add(Utils.getUriForMedia(this, selectionItem.item));
                }
                Utils.shareMultipleUris(this, files);
            }
        } else if (itemId == R.id.action_select_all) {
            // When every item is already selected, this acts as deselect-all by leaving selection
            // mode. Otherwise it selects all items and refreshes the count and size labels.
            if (getAlbum(2).getSelectedItems().size() == getAlbum(2).getItems().size()) {
                exitSelectionMode(true);
            } else {
                getAlbum(2).selectAll();
                updateSelectionCount(getAlbum(2).getSelectedItems().size());
            }
            photoAdapter.notifyDataSetChanged();
            invalidateOptionsMenu();
        } else if (itemId == R.id.action_delete) {
            // Deletion starts only after the dialog confirms, with the progress dialog shown
            // first.
            new DeleteDialog(() -> {
                progressDialog.show();
                new DeleteFilesTask(new AlbumPermissionCallback(this)).execute(this, getAlbum(2));
            }, getAlbum(2)).show(getSupportFragmentManager(), "fragment_delete");
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the count followed by the items string, for example "3 " plus that string, and the
     * formatted total size of the selection.
     */
    public final void updateSelectionCount(int selectionCount) {
        String countLabel = String.valueOf(selectionCount) + " " + getString(R.string.items);
        selectionCountText.setText(countLabel);
        sizeText.setText(Utils.formatFileSize(computeTotalSize(), true));
    }

    /**
     * Taps on items whose file no longer exists are ignored. In selection mode, a tap toggles the
     * item, redraws the position that toggleSelection returns, and leaves selection mode once
     * nothing is selected. Otherwise, videos open in PlayerActivity by path. Other items become
     * the album's selected item and open in FullscreenActivity at their list index with request
     * 888, whose RESULT_OK triggers a reload.
     */
    public void onPhotoClick(int index, SelectionItem selectable) {
        if (selectable != null) {
            if (!selectable.item.getFile().exists()) return;
            if (selectionMode) {
                photoAdapter.notifyItemChanged(getAlbum(2).toggleSelection(selectable));
                updateSelectionCount(getAlbum(2).getSelectedItems().size());
                invalidateOptionsMenu();
                if (getAlbum(2).getSelectedItems().size() == 0) {
                    exitSelectionMode(true);
                }
            } else if (!isOpening) {
                // Set before either viewer starts, so quick repeated taps open only one.
                isOpening = true;
                if (selectable.item.isVideo()) {
                    Intent intent = new Intent(this, PlayerActivity.class);
                    intent.putExtra("EXTRA_URL", selectable.item.path);
                    startActivity(intent);
                    return;
                }
                getAlbum(2).selectItem(selectable.item);
                Intent intent = new Intent(this, FullscreenActivity.class);
                intent.putExtra("from_photos_fragment", 2);
                intent.putExtra("position", getAlbum(2).getItems().indexOf(selectable.item));
                startActivityForResult(intent, 888);
            }
        }
    }

    /**
     * The first long press toggles the item, enters selection mode, hides the main toolbar and
     * slides the context toolbar to position 0. The redraw is skipped when toggleSelection returns
     * -1. Later long presses extend the selection with selectRange, starting from the item's index
     * in selectables.
     */
    public void onPhotoLongClick(int index, SelectionItem selectable) {
        if (selectable != null) {
            if (!selectable.item.getFile().exists()) return;
            if (!selectionMode) {
                int removeIndex = getAlbum(2).toggleSelection(selectable);
                if (removeIndex != -1) photoAdapter.notifyItemChanged(removeIndex);
                selectionMode = true;
                this.toolbar.setVisibility(View.INVISIBLE);
                setSupportActionBar(this.contextToolbar);
                contextToolbar.setVisibility(View.VISIBLE);
                this.contextToolbar.animate().translationY(0).setDuration(300L).setListener(new AlbumAnimatorListener(this));
                invalidateOptionsMenu();
            } else {
                getAlbum(2).selectRange(getAlbum(2).selectables.indexOf(selectable),
                        photoAdapter);
            }
            updateSelectionCount(getAlbum(2).getSelectedItems().size());
            invalidateOptionsMenu();
        }
    }

    /**
     * Finishes at once when no album is available, because the toolbar title and loading both read
     * it.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(AlbumActivity.this);
        setContentView(R.layout.activity_album);
        if (getAlbum(2) == null) {
            finish();
            return;
        }
        this.toolbar = findViewById(R.id.toolbar);
        this.contextToolbar = findViewById(R.id.context_toolbar);
        setSupportActionBar(this.toolbar);
        setupToolbar(getSupportActionBar(), getAlbum(2).albumName);
        this.recyclerView = findViewById(R.id.recyclerView);
        FastScrollerBuilder supportFastScroller = new FastScrollerBuilder(recyclerView);
        supportFastScroller.setViewHelper(new FastScrollListener(recyclerView, null));
        supportFastScroller.setThumbDrawable(getResources().getDrawable(R.drawable.custom_handle));
        supportFastScroller.build();
        recyclerView.setHasFixedSize(true);
        // Four columns, matching the span count used again in onAlbumLoaded.
        setupSpannedGrid(recyclerView, 4);
        this.selectionCountText = findViewById(R.id.selectionCount);
        this.sizeText = findViewById(R.id.size);
        findViewById(R.id.closeButton).setOnClickListener(this);
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(
                R.drawable.empty_screen_new)).into((ImageView) findViewById(R.id.icon));
        loadMedia();
        // The ad helper is created after the first load starts. Its callbacks return through
        // onAdDismissed and onRewardEarned.
        rewardedAdHelper = new RewardedAdHelper(this, this);
    }

    /**
     * The adapter is created on the first call only, so reloads reuse it, while the span count is
     * reapplied on every call. An empty or missing album gives an empty list. toggleEmptyState
     * then switches between the empty-screen layout and the grid based on the adapter's item
     * count.
     */
    public void onAlbumLoaded(Album album) {
        if (this.photoAdapter == null) {
            this.photoAdapter = new PhotoGridAdapter(this);
            this.photoAdapter.listener = this;
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        this.gridLayoutManager.setSpanCount(4);
        applySpanLookup(this.recyclerView, 4);
        if (getAlbum(2) == null) {
            photoAdapter.setItems(new ArrayList<>());
        } else {
            photoAdapter.setItems(getAlbum(2).getItems().size() == 0 ? new ArrayList<>() : getAlbum(2).getSelectables());
        }
        toggleEmptyState(photoAdapter.getItemCount(), findViewById(R.id.noImageLayout), this.recyclerView);
    }

    /**
     * Without write permission, this requests it with code 12111 and loads nothing, and
     * onRequestPermissionsResult retries on a grant. With permission, a new AllPhotosCacheTask
     * replaces loadTask, which onDestroy cancels.
     */
    public final void loadMedia() {
        if (androidx.core.content.ContextCompat
                .checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 12111);
        } else {
            loadTask = new AllPhotosCacheTask(this);
            loadTask.execute(this);
        }
    }

    /**
     * type 1 copies and type 2 moves the selected items into destinationFolder, with the progress
     * dialog shown until a callback hides it.
     */
    public final void copyOrMoveTo(final String destinationFolder, final int type) {
        progressDialog.show();
        // The list of selected items is read once, when the task is built.
        new MoveFilesTask(destinationFolder, getAlbum(2).getSelectedItems(), new PermissionCallback() {
            public void onCancel() {
                progressDialog.hide();
                showToast(getString(R.string.failed_delete_message));
                setResult(RESULT_CANCELED, new Intent());
            }

            // The progress dialog is hidden before request 1234 starts. onActivityResult handles
            // that code by storing the returned tree Uri.
            public void onWriteAccessNeeded() {
                progressDialog.hide();
                Utils.showSdCardPermissionDialog(AlbumActivity.this, 1234);
            }

            // With no paths to scan, completion happens immediately and shows no success toast.
            public void onPermissionResult(boolean result, String[] destPaths) {
                if (destPaths == null || destPaths.length == 0) {
                    progressDialog.hide();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("MESSAGE", "Success");
                    returnIntent.putExtra("ACTIONS", "action_albums_photos");
                    setResult(RESULT_OK, returnIntent);
                    onBackPressed();
                    loadMedia();
                }

                // With paths present, completion waits for the callback passed with destPaths,
                // then runs on the UI thread.
                else if (destPaths != null) {
                    Utils.scanFiles(AlbumActivity.this, destPaths, (path, uri) -> runOnUiThread(() -> {
                        progressDialog.hide();
                        showToast(type == 1 ? "Copied successfully" : "Moved successfully");
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("MESSAGE", "Success");
                        returnIntent.putExtra("ACTIONS", "action_albums_photos");
                        setResult(RESULT_OK, returnIntent);
                        onBackPressed();
                        loadMedia();
                    }));
                } else {
                    runOnUiThread(() -> {
                        progressDialog.hide();
                        showToast(type == 1 ? "Copied successfully" : "Moved successfully");
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("MESSAGE", "Success");
                        returnIntent.putExtra("ACTIONS", "action_albums_photos");
                        setResult(RESULT_OK, returnIntent);
                        onBackPressed();
                        loadMedia();
                    });
                }
            }

        }, type).execute(this);
    }

    /**
     * Only logs. No state changes when an ad is dismissed.
     */
    public void onAdDismissed() {
        Log.d("Ads", "on ad loaded");
    }

    public void onRewardEarned() {
        // Earning a reward loads the next ad.
        rewardedAdHelper.loadAd();
    }

    /**
     * Request 1234 stores the returned tree Uri and keeps a persistable write grant for it, and a
     * missing Uri ends the method early. Requests 888 and 999 with RESULT_OK reload the album and
     * report action_others to the caller. Request 1002 shows the rewarded ad whatever the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                return;
            }
            Uri treeUri = data.getData();
            Utils.storeSdCardUri(this, treeUri);

            getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Toast.makeText(this, R.string.permission_granted_message, Toast.LENGTH_SHORT).show();
        }


        if (resultCode == Activity.RESULT_OK && (requestCode == 888 || requestCode == 999)) {
            loadMedia();
            intent = new Intent();
            intent.putExtra("MESSAGE", "Success");
            intent.putExtra("ACTIONS", "action_others");
            setResult(Activity.RESULT_OK, intent);
        }

        // Code 12111 is also the runtime permission request in loadMedia. Here, an OK activity
        // result stores the tree Uri the same way as request 1234.
        if (requestCode == 12111 && resultCode == Activity.RESULT_OK) {
            Uri treeUri = data.getData();


            Utils.storeSdCardUri(this, treeUri);

            getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


            Toast.makeText(this, R.string.permission_granted_message, Toast.LENGTH_SHORT).show();
        }
        if (requestCode == 1002) rewardedAdHelper.showAd();
    }

    /**
     * Registration is paired with onPause, so changes are observed only while the screen is in the
     * foreground. The observer is rebuilt in each onStart, which runs before onResume.
     */
    public void onResume() {
        super.onResume();
        isOpening = false;
        mediaObserver.register();
    }

    public void onPause() {
        super.onPause();
        mediaObserver.unregister();
    }

    public void onStart() {
        super.onStart();
        mediaObserver =
                new MediaObserver(getContentResolver(), this.reloadListener);
    }

    /**
     * Cancels any load still in progress, with interruption requested.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
    }

    /**
     * A grant for request 12111 retries loading. A denial or an empty result hands off to
     * Utils.startAccessActivity.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadMedia();
            } else {
                Utils.startAccessActivity(AlbumActivity.this);
            }
        }
    }
}
