/*
 * Shows the media items of one album as swipeable full-screen pages, with a horizontal strip of
 * thumbnails kept in step with the pager. The intent's "from_photos_fragment" extra picks which
 * shared album getMediaList reads, and "position" picks the first page. Every later lookup goes
 * back through getMediaList, so the album store must still hold that album while the activity
 * lives. A page change updates currentItem and position after a short delay, and the menu actions
 * (share, edit, set as, print, delete, favourite) then act on that item. Delete runs in a
 * background task whose callback removes the item, rescans the file and refreshes both adapters;
 * results returned to the caller carry "MESSAGE" and "ACTIONS" extras.
 */
package ixderen.gallery.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import f.a.callbacks.PermissionCallback;
import f.a.gallery.AlbumStore;
import f.a.gallery.MediaUtils;
import f.a.gallery.RewardedAdHelper;
import app.media.model.Album;
import app.media.model.MediaItem;
import app.pager.EdgePageTransformer;
import app.album.adapter.PreviewAdapter;
import app.ui.dialog.DeleteDialog;
import app.viewer.FullscreenItemView;
import app.viewer.MediaItemView;
import app.viewer.PhotoItemView;
import app.viewer.ThumbnailItemView;

import gallery.util.Utils;

import com.zentalia.videoplayer.PlayerActivity;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import app.db.DatabaseManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import ixderen.gallery.R;

/**
 * Implements the rewarded ad callbacks, so earning a reward starts loading another ad.
 */
public class FullscreenActivity extends BaseActivity implements RewardedAdHelper.RewardedCallback {
    public Toolbar toolbar;
    public RecyclerView thumbnailList;
    public PreviewAdapter thumbnailAdapter;
    public LinearLayoutManager thumbnailLayoutManager;
    /**
     * -1 means no start position was given; onCreate turns it into 0 or finishes the activity.
     */
    public int position = -1;
    public View bottomBar;
    /**
     * Flipped by toggleFullscreen; true while the toolbar and bottom bar are shown.
     */
    public boolean barsVisible = true;
    /**
     * Selects the album in getMediaList: values 1 to 4 map to AlbumStore albums, and any other
     * value, including the -1 default, gives null and closes the activity.
     */
    public int source;
    public MediaItem currentItem;
    public PhotoPagerAdapter pagerAdapter;
    public MenuItem favouriteMenuItem;
    public GravitySnapHelper snapHelper;
    /**
     * Loaded once here and then kept in step by the favourite menu action, so the icon reflects
     * toggles made on this screen without querying the database again.
     */
    public List<File> favouritePaths;
    public RewardedAdHelper rewardedAdHelper;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Lets the window draw behind a transparent status bar; applyWindowInsets then pads the
        // toolbar so its content sits below the bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_fullscreen);
        position = getIntent().getIntExtra("position", -1);
        source = getIntent().getIntExtra("from_photos_fragment", -1);

        //UI setup
        favouritePaths = DatabaseManager.getInstance(this).getFavouriteFiles(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        thumbnailList = findViewById(R.id.rv);
        bottomBar = findViewById(R.id.bottom_bar);
        final ViewGroup root = findViewById(R.id.root_view);
        root.setOnApplyWindowInsetsListener(this::applyWindowInsets);

        //get initial images
        if(getMediaList() == null) {
            finishWithResult();
            finish();
            return;
        }
        //If initial position is not set then start from beginning
        if(position == -1) {
            //If no images are there to show, finish activity
            if(getMediaList().getItems().size() <= 0) {
                finishWithResult();
                finish();
                return;
            } else {
                position = 0;
            }
        } else if(position >= getMediaList().getItems().size()) {
            finishWithResult();
            finish();
            return;
        }
        currentItem = getMediaList().getItems().get(position);

        //Pager setup
        final ViewPager viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new PhotoPagerAdapter(getMediaList().getItems());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setPageTransformer(false, new EdgePageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override public void onPageSelected(final int i) {
                // The state update runs 200 ms after the selection, so currentItem and position
                // briefly lag the visible page; the album is read again at that point, so it must
                // still hold at least i + 1 items.
                new Handler().postDelayed(()->{
                    currentItem = getMediaList().getItems().get(i);
                    position = i;
                    // Keeps the album's own selectedPosition in step with the pager.
                    getMediaList().selectedPosition = i;
                    updateFavouriteIcon(currentItem);
                    thumbnailAdapter.setSelectedPosition(position);
                    snapHelper.scrollToPosition(position);
                    // Rebuilds the menu so onPrepareOptionsMenu can hide set-as and print when the
                    // new item is a video.
                    invalidateOptionsMenu();
                }, 200);

            }
        });

        //Thumbnails setup
        thumbnailList.setHasFixedSize(true);
        thumbnailLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        thumbnailList.setLayoutManager(thumbnailLayoutManager);
        // The adapter's callback is viewPager.setCurrentItem, so a thumbnail choice moves the
        // pager, and the page listener then does the usual state update.
        thumbnailAdapter = new PreviewAdapter(this, getMediaList().getItems(), viewPager::setCurrentItem);
        thumbnailList.setAdapter(thumbnailAdapter);
        // Both the layout manager and the snap helper scroll to the start position, so the strip
        // opens on the selected thumbnail.
        thumbnailLayoutManager.scrollToPosition(position);
        snapHelper = new GravitySnapHelper(Gravity.CENTER);
        snapHelper.attachToRecyclerView(thumbnailList);
        snapHelper.scrollToPosition(position);
        thumbnailAdapter.setSelectedPosition(position);

        // Created last; the delete callback, the share result and onRewardEarned all call into it.
        rewardedAdHelper = new RewardedAdHelper(this, this);
    }

    /**
     * Resolves the album on every call instead of caching it; e.g. source 3 reads the default
     * album's album field.
     */
    public Album getMediaList() {
        switch(source) {
            case 1:
                return AlbumStore.getInstance().sourceAlbum;
            case 2:
                return AlbumStore.getInstance().selectedAlbum;
            case 3:
                return AlbumStore.getInstance().getDefaultAlbum().album;
            case 4:
                return AlbumStore.getInstance().targetAlbum;
            default:
                return null;
        }
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onRewardEarned() {
        rewardedAdHelper.loadAd();
    }

    /**
     * Adds the system bar insets to the existing padding: left, top and right to the toolbar, and
     * left, right and bottom to the bottom bar. The listener removes itself after the first call,
     * because a later dispatch would add the insets on top of the already padded values. The
     * insets are consumed so child views do not apply them too.
     */
    private WindowInsets applyWindowInsets(View v, WindowInsets insets) {
        toolbar.setPadding(toolbar.getPaddingStart() + insets.getSystemWindowInsetLeft()
                , toolbar.getPaddingTop() + insets.getSystemWindowInsetTop()
                , toolbar.getPaddingEnd() + insets.getSystemWindowInsetRight()
                , toolbar.getPaddingBottom());
        bottomBar.setPadding(bottomBar.getPaddingStart() + insets.getSystemWindowInsetLeft()
                , bottomBar.getPaddingTop()
                , bottomBar.getPaddingEnd() + insets.getSystemWindowInsetRight()
                , bottomBar.getPaddingBottom() + insets.getSystemWindowInsetBottom());
        v.setOnApplyWindowInsetsListener(null);
        return insets.consumeSystemWindowInsets();
    }

    /**
     * Visible bars keep the layout-fullscreen flags with the bars shown, while hidden bars use
     * hide-navigation with immersive sticky. The toolbar slides up by its own height and the
     * thumbnail strip's parent slides down by the bottom bar's parent height; a shift of 0 puts
     * both back.
     */
    public void toggleFullscreen() {
        barsVisible = !barsVisible;
        // Copied into a local so the posted lambda applies this call's value even if the field is
        // flipped again before it runs.
        boolean visible = barsVisible;
        new Handler().post(()->{
            getWindow().getDecorView().setSystemUiVisibility(visible?
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN:
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        });
        float topShift = visible?0:-toolbar.getHeight();
        float bottomShift = visible?0:((View) bottomBar.getParent()).getHeight();
        toolbar.animate().translationY(topShift).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        ((View) thumbnailList.getParent()).animate().translationY(bottomShift).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    /**
     * Shares through a chooser only when the item has both a Uri and a path, since the path gives
     * the MIME type. Request code 1002 makes onActivityResult show a rewarded ad when the share
     * returns.
     */
    public void shareCurrent() {
        Uri uri = currentItem.getUri(FullscreenActivity.this);
        if(uri == null || currentItem.path == null) {
            return;
        }
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
        builder.setStream(uri);
        String mime = MediaUtils.getMimeType(this, currentItem.path);
        builder.setType(mime);

        Intent shareIntent = builder.getIntent();
        // The receiving app needs read access to the content Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // If no app handles the share intent, nothing happens.
        if(shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.share)), 1002);
        }
    }

    public final void deleteCurrent() {
        // The progress dialog is dismissed again when the item has no Uri.
        progressDialog.show();
        // Re-reads currentItem at position and points the album's selection at it, so the removal
        // in the callback targets the item being deleted.
        getMediaList().selectedPosition = position;
        currentItem = getMediaList().getItems().get(position);
        if(currentItem.getUri(this) == null) {
            progressDialog.dismiss();
            return;
        }
        // DeleteTask reports back through this callback. Success removes the album's selected item
        // and rescans the file; missing folder write access asks for SD card access with request
        // code 121; failure or cancel shows a toast.
        new DeleteTask(new PermissionCallback() {
            @Override public void onPermissionResult(boolean success, String... permissions) {
                if(success) {
                    getMediaList().removeSelectedItem();
                    // The UI is refreshed on the main thread after the scan finishes. An emptied
                    // pager finishes the activity, and currentItem is re-read only while position
                    // is still inside the list; e.g. deleting the last of 3 items at position 2
                    // leaves currentItem unchanged.
                    Utils.scanFiles(FullscreenActivity.this, new String[]{currentItem.path}, (__, uri) -> {
                        runOnUiThread(() -> {
                            if(pagerAdapter.getCount() == 0) {
                                finish();
                            }
                            pagerAdapter.notifyDataSetChanged();
                            thumbnailAdapter.notifyDataSetChanged();
                            progressDialog.dismiss();
                            rewardedAdHelper.showAd();
                            if (getMediaList() != null) {
                                if (getMediaList().getItems().size() > position && position != -1)
                                    currentItem = getMediaList().getItems().get(position);
                            }
                        });
                    });
                    // The OK result is set as soon as the removal succeeds, without waiting for
                    // the scan.
                    Intent data = new Intent();
                    data.putExtra("MESSAGE", "success");
                    data.putExtra("ACTIONS", "action_others");
                    setResult(RESULT_OK, data);
                } else {
                    progressDialog.dismiss();
                    showToast(getString(R.string.failed_delete_message));
                }
            }

            @Override public void onWriteAccessNeeded() {
                progressDialog.dismiss();
                Utils.showSdCardPermissionDialog(FullscreenActivity.this, 121);
            }

            @Override public void onCancel() {
                progressDialog.dismiss();
                showToast(getString(R.string.failed_delete_message));
            }
        }).execute(currentItem, this);
    }

    /**
     * Opens an edit chooser for the current item. If no app resolves ACTION_EDIT, a toast names
     * the item's mimeType; a SecurityException from starting the chooser shows a generic error
     * toast.
     */
    public void editCurrent() {
        Uri uri = currentItem.getUri(FullscreenActivity.this);
        if(uri == null || currentItem.path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(uri, MediaUtils.getMimeType(this, currentItem.path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            if(intent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, getString(R.string.edit)));
            } else {
                Toast.makeText(this, "No App found to edit your " + currentItem.mimeType, Toast.LENGTH_SHORT)
                .show();
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT)
            .show();
            e.printStackTrace();
        }
    }

    /**
     * Unlike editCurrent, there is no resolveActivity check first; a missing handler surfaces as
     * ActivityNotFoundException and a toast.
     */
    public void setAs() {
        Uri uri = currentItem.getUri(FullscreenActivity.this);
        if(uri == null || currentItem.path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri, MediaUtils.getMimeType(this, currentItem.path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), 13);
        } catch (SecurityException e) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT)
            .show();
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No App found to set your photo", Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    /**
     * Prints the current item scaled to fit the page, using its path as the print job name. An
     * empty path is skipped, and a FileNotFoundException from opening the Uri shows an error
     * toast.
     */
    public void printCurrent() {
        if(currentItem.path == null || currentItem.path.isEmpty()) {
            return;
        }
        PrintHelper printHelper = new PrintHelper(this);
        printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        try {
            printHelper.printBitmap(currentItem.path, currentItem.getUri(FullscreenActivity.this));
        } catch (FileNotFoundException e) {
            showToast(getString(R.string.error));
            e.printStackTrace();
        }
    }

    /**
     * Needs no activity instance; non-video items are ignored, and the player receives the file
     * path in EXTRA_URL.
     */
    public static void startPlayer(Context c, MediaItem item) {
        if(!item.isVideo())
            return;
        Intent intent = new Intent(c, PlayerActivity.class);
        intent.putExtra("EXTRA_URL", item.path);
        c.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 121 is the SD card access flow started from deleteCurrent's callback. The
        // returned Uri is stored and its write permission persisted; the delete itself is not
        // retried here.
        if(requestCode == 121 && resultCode == RESULT_OK) {
            if(data == null) {
                return;
            }
            Uri uri = data.getData();
            if(uri == null) {
                return;
            }
            Utils.storeSdCardUri(this, uri);
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Toast.makeText(this, R.string.permission_granted_message, Toast.LENGTH_SHORT).show();

        } if (requestCode == 1002){
             rewardedAdHelper.showAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fullscreen_menu, menu);
        // Cached so updateFavouriteIcon can change the icon after later page changes.
        favouriteMenuItem = menu.findItem(R.id.action_favourite);
        updateFavouriteIcon(currentItem);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Picks the filled or bordered icon by looking up the item's File in favouritePaths.
     * File.equals compares path strings, so the same file reached through a different path is not
     * matched. Exceptions, such as favouriteMenuItem still being null when a page change arrives
     * before the menu exists, are printed and ignored.
     */
    public final void updateFavouriteIcon(MediaItem item) {
        try {
            if(favouritePaths.contains(item.getFile()))
                favouriteMenuItem.setIcon(R.drawable.ic_favorites);
            else
                favouriteMenuItem.setIcon(R.drawable.ic_favorite_border_black_24dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Set-as and print are hidden for videos; while currentItem is null, both stay as
        // inflated.
        if(currentItem != null) {
            MenuItem setAs = menu.findItem(R.id.action_use_as);
            setAs.setVisible(!currentItem.isVideo());
            MenuItem print = menu.findItem(R.id.action_print);
            print.setVisible(!currentItem.isVideo());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_details:
                // Details open only for an existing file, and the activity receives its absolute
                // path.
                if(currentItem.getFile() != null && currentItem.getFile().exists()){
                    Intent intent = new Intent(FullscreenActivity.this, PhotoDetailActivity.class);
                    intent.putExtra("FileName", currentItem.getFile().getAbsolutePath());
                    startActivity(intent);
                }
                break;
            case R.id.action_share:
                this.shareCurrent();
                return true;
            case R.id.action_delete:
                // The dialog is given deleteCurrent as its action, together with the item.
                new DeleteDialog(this::deleteCurrent, currentItem).show(getSupportFragmentManager(),
                        "fragment_delete");
                break;
            case R.id.action_edit:
                editCurrent();
                return true;
            case R.id.action_print:
                printCurrent();
                break;
            case R.id.action_use_as:
                setAs();
                return true;
            case R.id.action_favourite:
                // Toggles the favourite in the database (by path) and in the cached favouritePaths
                // (by File), then refreshes the icon and reports action_fav to the caller.
                MediaItem current = currentItem;
                if (favouritePaths.contains(current.getFile())) {
                    DatabaseManager.getInstance(FullscreenActivity.this).removeFavourite(FullscreenActivity.this, current.path);
                    favouritePaths.remove(current.getFile());
                } else {
                    DatabaseManager.getInstance(FullscreenActivity.this).addFavourite(FullscreenActivity.this, current.path);
                    favouritePaths.add(current.getFile());
                }
                updateFavouriteIcon(current);
                Intent data = new Intent();
                data.putExtra("MESSAGE", "success");
                data.putExtra("ACTIONS", "action_fav");
                setResult(RESULT_OK, data);
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        // Cases that break instead of returning true also reach the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets an OK result with action_others but does not finish; onCreate calls finish right after
     * it.
     */
    public final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("MESSAGE", "success");
        data.putExtra("ACTIONS", "action_others");
        setResult(RESULT_OK, data);
    }

    /**
     * Takes the MediaItem and a Context as its two execute arguments, in that order. A folder
     * probe result of 2 marks missing write permission, and then no delete is tried. Otherwise the
     * file is deleted, and its media entry is removed even when the file delete returned false.
     */
    public static class DeleteTask extends AsyncTask<Object, Void, Boolean> {
        public final PermissionCallback callback;
        /**
         * Written in doInBackground and read in onPostExecute on the main thread.
         */
        public boolean needsPermission;

        public DeleteTask(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override public Boolean doInBackground(Object... args) {
            MediaItem item = (MediaItem) args[0];
            Context context = (Context) args[1];
            boolean success;
            int result = Utils.probeWritableFolder(item.getFile().getParentFile(), context);
            if(result == 2) {
                //permission required
                needsPermission = true;
                success = false;
            } else {
                success = Utils.deleteFile(item.getFile(), context);
                Utils.deleteMedia(context, item);
            }
            return success;
        }

        @Override public void onPostExecute(Boolean success) {
            if(success == null) {
                callback.onCancel();
            }
            // A failure caused by missing permission goes to onWriteAccessNeeded, which asks for folder
            // access. All other outcomes go to onPermissionResult.
            if(!success && needsPermission) {
                callback.onWriteAccessNeeded();
            } else {
                callback.onPermissionResult(success);
            }
        }
    }

    public interface OnPositionListener {
        void onPositionChanged(int position);
    }

    /**
     * Builds one page per MediaItem and keeps a holder for each live page, so destroyItem can
     * release it by position.
     */
    public static class PhotoPagerAdapter extends PagerAdapter {
        public List<MediaItem> items;
        public ArrayList<MediaItemView> holders;

        public PhotoPagerAdapter(List<MediaItem> items) {
            this.items = items;
            if(this.items == null) {
                this.items = new ArrayList<>();
            }
            holders = new ArrayList<>();
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so after a
         * deletion the later items move into the right pages.
         */
        @Override public int getItemPosition(@NonNull Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override public int getCount() {
            return items.size();
        }

        /**
         * instantiateItem returns the page view itself as the key object.
         */
        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MediaItem item = items.get(position);
            MediaItemView holder;
            // Videos get a ThumbnailItemView, GIFs a PhotoItemView, and all other items a
            // FullscreenItemView.
            if(item.isVideo()) {
                holder = new ThumbnailItemView(item, position);
            } else if(item.isGif()) {
                holder = new PhotoItemView(item, position);
            } else {
                holder = new FullscreenItemView(item, position);
            }
            holders.add(holder);
            View view = holder.getView(container);
            container.addView(view);
            return view;
        }

        @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            MediaItemView holder = null;
            // Finds the first holder created for this position. Its listener, view and item are
            // cleared, and it is dropped from the list, so it no longer references the removed
            // page.
            for(int i = 0; i < holders.size(); i++) {
                if(position == holders.get(i).position) {
                    holder = holders.get(i);
                    break;
                }
            }
            if(holder != null) {
                holder.view.setOnClickListener(null);
                holder.view = null;
                holder.item = null;
                holders.remove(holder);
            }
        }
    }
}
