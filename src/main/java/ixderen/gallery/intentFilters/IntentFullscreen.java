/*
 * Shows the media items of one album in a full-screen swipeable pager and acts on the item
 * currently shown: edit, share, set as, print, details, favourite and delete. onCreate reads the
 * start page and the source album from the intent extras, loads the favourites list and builds the
 * pager. Each page change updates the current item, the position and the album's selectedPosition
 * after a short delay. Deleting goes from the confirmation dialog to delete(), then to DeleteTask
 * in the background, then to a PermissionCallback. That callback removes the item and refreshes
 * the pager, or asks for SD card access under request code 121, which onActivityResult completes.
 */
package ixderen.gallery.intentFilters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import gallery.util.Utils;
import app.db.DatabaseManager;

import f.a.callbacks.PermissionCallback;
import app.media.model.Album;
import app.media.model.MediaItem;
import app.pager.EdgePageTransformer;
import app.ui.dialog.DeleteDialog;
import app.ui.dialog.ProgressDialog;
import app.viewer.FullscreenItemView;
import app.viewer.MediaItemView;
import app.viewer.PhotoItemView;
import app.viewer.ThumbnailItemView;
import f.a.gallery.AlbumStore;
import f.a.gallery.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.R;
import ixderen.gallery.ui.activity.BaseActivity;
import ixderen.gallery.ui.activity.PhotoDetailActivity;

/**
 * position and currentItem track the page being shown, and every menu action works on currentItem;
 * source picks which shared album getPhotoList returns.
 */
public class IntentFullscreen extends BaseActivity {

    /**
     * -1 means no start page was given; onCreate turns it into 0 when the album has items and
     * finishes otherwise.
     */
    public int position = -1;
    /**
     * Holds the "from_photos_fragment" extra, -1 when absent; getPhotoList maps it to an album.
     */
    public int source;
    public PhotoPagerAdapter pagerAdapter;
    public Toolbar toolbar;
    public View bottomBar;
    /**
     * Set in onCreate, in the delayed page-change runnable and in delete(), so it can lag the
     * visible page by up to 200 ms after a swipe.
     */
    public MediaItem currentItem;

    /**
     * Loaded once from DatabaseManager and then kept in step by hand on each toggle, so the
     * favourite icon can be chosen without querying the database again.
     */
    public List<File> favourites;
    /**
     * Null until onCreateOptionsMenu runs; updateFavouriteIcon catches any exception from using it
     * before then.
     */
    public MenuItem favouriteMenuItem;


    //////////////////////////////////////////////
    // Print
    ////////////////////////////////////////////

    public void printPhoto() {
        // Printing only starts for a non-empty path; SCALE_MODE_FIT scales the whole image onto
        // the page, and the path doubles as the print job name.
        String currentPath = currentItem.path;
        if (currentPath != null && !currentPath.isEmpty()) {
            androidx.print.PrintHelper printHelper = new androidx.print.PrintHelper(IntentFullscreen.this);
            printHelper.setScaleMode(androidx.print.PrintHelper.SCALE_MODE_FIT);
            try {
                // Throws FileNotFoundException when the URI cannot be opened, which ends in the
                // error toast.
                printHelper.printBitmap(currentItem.path, currentItem.getUri(IntentFullscreen.this));
            } catch (FileNotFoundException e) {
                showToast(getString(R.string.error));
                e.printStackTrace();
            }
        }
    }

    //////////////////////////////////////////////
    // Edit/External Use
    ////////////////////////////////////////////

    public void editPhoto() {
        // The MIME type comes from the file path, and the read grant lets the chosen editor open
        // the content URI it receives.
        Uri uri = currentItem.getUri(this);
        if (uri != null && currentItem.path != null) {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setDataAndType(uri, MediaUtils.getMimeType(this, currentItem.path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // Checks for a handler before showing the chooser; without one a toast names the
                // item's mimeType instead.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, getString(R.string.edit)));
                } else {
                    Toast.makeText(this, "No App found to edit your " + currentItem.mimeType, Toast.LENGTH_SHORT).show();
                }
            } catch (SecurityException e) {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


    public void setPhotoAs() {
        Uri uri = currentItem.getUri(this);
        if (uri != null && currentItem.path != null) {
            // ACTION_ATTACH_DATA lets another app take the image, for example as a wallpaper or
            // contact photo; request code 13 gets no handling in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, MediaUtils.getMimeType(this, currentItem.path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // Here no handler check is made first, so ActivityNotFoundException is caught
                // instead.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), 13);
            } catch (SecurityException e) {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No App found to set your photo", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /////////////////////////////////////////////
    // Share
    ////////////////////////////////////////////

    public void sharePhoto() {
        Uri uri = currentItem.getUri(this);
        if (uri != null && currentItem.path != null) {
            // Construct a ShareIntent with link to image
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
            // The stream URI plus the path-derived MIME type is what the receiving app gets; when
            // no app resolves the intent nothing happens, and result code 1002 gets no handling in
            // onActivityResult.
            builder.setStream(uri);
            String type = MediaUtils.getMimeType(this, currentItem.path);
            builder.setType(type);
            Intent intent = builder.getIntent();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Launch sharing dialog for image
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(Intent.createChooser(intent, getString(R.string.share)), 1002);
            }
        }
    }

    /////////////////////////////////////////////////
    // onCreate method
    ////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Drawing system bar backgrounds and clearing the translucent status flag are both needed
        // for the transparent status bar colour to take effect, which lets content run under the
        // status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_fullscreen);
        // A missing "position" extra yields -1, handled after the album is known.
        position = getIntent().getIntExtra("position", -1);
        source = getIntent().getIntExtra("from_photos_fragment", -1);
        // A null favourites result is replaced by an empty list so the contains checks later never
        // see null.
        favourites = DatabaseManager.getInstance(this).getFavouriteFiles(this);
        if (favourites == null) {
            favourites = new ArrayList<>();
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        bottomBar = findViewById(R.id.bottom_bar);
        ViewGroup rootView = findViewById(R.id.root_view);
        // Adds the left, top and right system insets to the toolbar padding and the left, right
        // and bottom insets to the bottom bar, so both bars clear the system bars drawn over them.
        rootView.setOnApplyWindowInsetsListener((view, insets) -> {
            toolbar.setPadding(toolbar.getPaddingStart() + insets.getSystemWindowInsetLeft(),
                    toolbar.getPaddingTop() + insets.getSystemWindowInsetTop(),
                    toolbar.getPaddingEnd() + insets.getSystemWindowInsetRight(),
                    toolbar.getPaddingBottom());

            bottomBar.setPadding(bottomBar.getPaddingStart() + insets.getSystemWindowInsetLeft(),
                    bottomBar.getPaddingTop(),
                    bottomBar.getPaddingEnd() + insets.getSystemWindowInsetRight(),
                    bottomBar.getPaddingBottom() + insets.getSystemWindowInsetBottom());
            // The padding is added to the current values, so removing the listener after the first
            // call keeps later inset passes from stacking it again.
            rootView.setOnApplyWindowInsetsListener(null);
            return insets.consumeSystemWindowInsets();
        });
        // A null album means there is nothing to show, so the activity closes before anything
        // reads from it.
        if (getPhotoList() == null) {
            finish();
            return;
        }
        if (position == -1) {
            if (getPhotoList().getItems().size() > 0) {
                position = 0;
            } else {
                finish();
                return;
            }
        }

        // An explicit position extra must be a valid index into the album's items.
        currentItem = getPhotoList().getItems().get(position);

        androidx.viewpager.widget.ViewPager pager = findViewById(R.id.view_pager);
        ArrayList<MediaItem> items = getPhotoList().getItems();

        Glide.with(this);
        // The adapter holds the list returned by getItems, and getPhotoList is consulted again
        // whenever the page changes or an item is deleted.
        pagerAdapter = new PhotoPagerAdapter(items);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);

        // false keeps the normal drawing order of pages while EdgePageTransformer animates them.
        pager.setPageTransformer(false, new EdgePageTransformer());
        pager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(final int position) {
                // The runnable uses the selected index captured here, not the field, and reads the
                // album again 200 ms later before updating currentItem, position and
                // selectedPosition.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentItem = getPhotoList().getItems().get(position);
                        IntentFullscreen.this.position = position;
                        getPhotoList().selectedPosition = position;
                        updateFavouriteIcon(currentItem);
                        invalidateOptionsMenu();
                    }
                }, 200);
            }
        });
    }

    ///////////////////////////////////
    // Page Adapter for ViewPager
    ////////////////////////////////////////

    public static class PhotoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        /**
         * A null list becomes empty, so getCount() reports 0 pages.
         */
        public List<MediaItem> items;
        public ArrayList<MediaItemView> holders;

        public PhotoPagerAdapter(List<MediaItem> items) {
            this.items = items;
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            holders = new ArrayList<>();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Videos get ThumbnailItemView, GIFs get PhotoItemView and every other item gets
            // FullscreenItemView.
            MediaItemView holder;
            MediaItem item = items.get(position);
            if (item.isVideo()) {
                holder = new ThumbnailItemView(item, position);
            } else if (item.isGif()) {
                holder = new PhotoItemView(item, position);
            } else {
                holder = new FullscreenItemView(item, position);
            }

            // Kept so destroyItem can find the holder for a position and drop its references.
            holders.add(holder);
            View view = holder.getView(container);
            container.addView(view);
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return view;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Finds the first holder with the same position; clearing its listener, view and item
            // releases them before it leaves the list.
            MediaItemView holder = null;
            for (int i = 0; i < holders.size(); i++) {
                if (position == holders.get(i).position) {
                    holder = holders.get(i);
                    break;
                }
            }
            if (holder != null) {
                holder.view.setOnClickListener(null);
                holder.view = null;
                holder.item = null;
                holders.remove(holder);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so after a delete the
            // pages reflect the shifted list instead of stale views.
            return POSITION_NONE;
        }
    }


    // OPTIONS FOR MEDIA FILES
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fullscreen_menu, menu);
        // The menu item must be captured before updateFavouriteIcon can set its icon for the
        // current item.
        favouriteMenuItem = menu.findItem(R.id.action_favourite);
        updateFavouriteIcon(currentItem);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, edit, share and set as return true at once; print, details, favourite and delete
        // fall through to the superclass call.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_edit) {
            editPhoto();
            return true;
        } else if (itemId == R.id.action_share) {
            sharePhoto();
            return true;
        } else if (itemId == R.id.action_use_as) {
            setPhotoAs();
            return true;
        } else if (itemId == R.id.action_print) {
            printPhoto();
        } else if (itemId == R.id.action_details) {
            // Details open only for a file that still exists; the detail screen receives its
            // absolute path under "FileName".
            if (currentItem.getFile() == null || !currentItem.getFile().exists()) {
            } else {
                Intent intent = new Intent(IntentFullscreen.this, PhotoDetailActivity.class);
                intent.putExtra("FileName", currentItem.getFile().getAbsolutePath());
                startActivity(intent);
            }
        } else if (itemId == R.id.action_favourite) {
            MediaItem current = currentItem;
            // Membership uses File equality, so an item is a favourite when its File matches a
            // stored one; the database is then updated by path and the local list by File.
            if (favourites.contains(current.getFile())) {
                DatabaseManager.getInstance(this).removeFavourite(this, current.path);
                favourites.remove(current.getFile());
            } else {
                DatabaseManager.getInstance(this).addFavourite(this, current.path);
                favourites.add(current.getFile());
            }
            updateFavouriteIcon(current);
            Intent intent = new Intent();
            intent.putExtra("MESSAGE", "success");
            intent.putExtra("ACTIONS", "action_fav");
            // The extras tell the caller that a favourite changed.
            setResult(RESULT_OK, intent);
        } else if (itemId == R.id.action_delete) {
            // The dialog gets delete as its confirm action together with the item being shown.
            FragmentManager fm = getSupportFragmentManager();
            DeleteDialog deleteDialog = new DeleteDialog(this::delete, currentItem);
            deleteDialog.show(fm, "fragment_delete");
        }

        return super.onOptionsItemSelected(item);
    }

    /////////////////////////////////////////////////////
    // DELETE FUNCTION
    ///////////////////////////////////////////////////////

    public final void delete() {
        // selectedPosition is set from this page's position so removeSelectedItem later removes
        // exactly this item, and currentItem is reloaded from the same index.
        progressDialog.show();
        getPhotoList().selectedPosition = this.position;
        currentItem = getPhotoList().getItems().get(position);
        // Without a URI there is nothing to delete, so the progress dialog closes and the task
        // never starts.
        if (currentItem.getUri(this) == null) {
            progressDialog.dismiss();
            return;
        }

        new DeleteTask(new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isSuccess, String[] permissions) {
                if (isSuccess) {
                    // The album drops the item first; the media scan of the deleted path then
                    // calls back, and runOnUiThread moves the UI updates to the main thread.
                    getPhotoList().removeSelectedItem();
                    Utils.scanFiles(
                            IntentFullscreen.this, new String[]{currentItem.path}, (path, uri) -> {
                                runOnUiThread(() -> {
                                    // Deleting the last item leaves no pages, so the activity
                                    // closes.
                                    if (pagerAdapter.getCount() == 0) {
                                        finish();
                                    }
                                    pagerAdapter.notifyDataSetChanged();
                                    progressDialog.dismiss();
                                    if (getPhotoList() != null) {
                                        // After removal the old position may be past the end: with
                                        // 3 items and position 2 deleted, the size is 2, so 2 > 2
                                        // fails and currentItem is kept.
                                        if (getPhotoList().getItems().size() > position && position != -1) {
                                            currentItem = getPhotoList().getItems().get(position);
                                        }
                                    }
                                });
                            }
                    );
                    // "action_others" tells the caller that an item was deleted, as opposed to
                    // "action_fav".
                    Intent intent = new Intent();
                    intent.putExtra("MESSAGE", "success");
                    intent.putExtra("ACTIONS", "action_others");
                    setResult(RESULT_OK, intent);
                } else {
                    progressDialog.dismiss();
                    showToast(getString(R.string.failed_delete_message));
                }
            }

            @Override
            public void onCancel() {
                // getShareHelper returns the shared progress dialog, which is closed before the
                // failure toast.
                getShareHelper(IntentFullscreen.this).dismiss();
                showToast(getString(R.string.failed_delete_message));
            }

            @Override
            public void onWriteAccessNeeded() {
                // Closes the progress dialog and asks for SD card access with request code 121,
                // which onActivityResult handles by storing the granted URI.
                getDeleteHelper(IntentFullscreen.this).dismiss();
                Utils.showSdCardPermissionDialog(IntentFullscreen.this, 121);
            }
        }).execute(currentItem, this);
    }


    /////////////////////////////////////////////
    //  Task
    /////////////////////////////////////////////

    public static class DeleteTask extends AsyncTask {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background work completes.
         */
        public boolean needsPermission;
        public final PermissionCallback callback;

        public DeleteTask(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            boolean ret;
            // Callers must pass the MediaItem first and a Context second, as delete() does.
            MediaItem item = (MediaItem) objects[0];
            Context context = (Context) objects[1];
            // Folder state 2 sets needsPermission and makes the task return false without
            // deleting. Any other state deletes the file and passes the item to deleteMedia.
            int folderState = Utils.probeWritableFolder(item.getFile().getParentFile(), context);
            if (folderState == 2) {
                needsPermission = true;
            } else {
                ret = Utils.deleteFile(item.getFile(), context);
                Utils.deleteMedia(context, item);
                return ret;
            }

            ret = false;
            return ret;
        }

        @Override
        public void onPostExecute(Object o) {

            if (o == null) callback.onCancel();

            boolean done = (boolean) o;
            // A success, or a failure that needed no permission, goes to onResult. Only a failure
            // that needs permission goes to onWriteAccessNeeded.
            if (done || !this.needsPermission) {
                callback.onPermissionResult(done, new String[0]);
            } else {
                callback.onWriteAccessNeeded();
            }
        }
    }

    /**
     * This and getDeleteHelper return the same progress dialog.
     */
    public static ProgressDialog getShareHelper(IntentFullscreen activity) {
        return activity.progressDialog;
    }

    public static ProgressDialog getDeleteHelper(IntentFullscreen activity) {
        return activity.progressDialog;
    }


    /**
     * Source 1 gives sourceAlbum, 3 the default album's album and 4 targetAlbum; any other value,
     * including -1 for a missing extra, gives selectedAlbum, and the result may be null, which
     * onCreate checks.
     */
    public Album getPhotoList() {
        switch (source) {
            case 1:
                return AlbumStore.getInstance().sourceAlbum;
            case 3:
                return AlbumStore.getInstance().getDefaultAlbum().album;
            case 4:
                return AlbumStore.getInstance().targetAlbum;
        }
        return AlbumStore.getInstance().selectedAlbum;
    }


    public final void updateFavouriteIcon(MediaItem currentItem) {
        try {
            // A filled icon marks a favourite and an outlined one a non-favourite.
            if (favourites.contains(currentItem.getFile())) {
                favouriteMenuItem.setIcon(R.drawable.ic_favorites);
            } else {
                favouriteMenuItem.setIcon(R.drawable.ic_favorite_border_black_24dp);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the SD card request 121 is handled here; results for 13 and 1002 pass through
        // unused.
        switch (requestCode) {
            case 121:
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (data == null || data.getData() == null) {
                    break;
                }
                Uri uri = data.getData();
                // The tree URI is saved and its write permission made persistable, so access
                // survives process restarts without asking again.
                Utils.storeSdCardUri(this, uri);
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Toast.makeText(this, R.string.permission_granted_message, Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
