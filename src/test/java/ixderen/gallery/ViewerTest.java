/*
 * Drives the full-screen viewer and the screens it leads to (details, wallpaper, slideshow and
 * video player) under Robolectric. Before each test, three pictures are written to the camera
 * folder. Most tests reach the viewer through tap, which starts MainActivity, waits until the
 * photos tab's source album holds the expected item count and calls the tab's click handler, then
 * starts whatever intent that tap queued. The helpers writeVideo, installApp and mediaRows set up
 * or read the surrounding state: a video file, another app's handler for an action, and MediaStore
 * rows. Behaviour driven by time is checked by moving the main looper's clock with idleFor.
 */
package ixderen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import app.db.DatabaseManager;
import app.media.model.MediaItem;
import app.media.model.SelectionItem;
import app.photos.ui.PhotosFragment;
import com.zentalia.videoplayer.PlayerActivity;
import ixderen.gallery.ui.activity.FullscreenActivity;
import ixderen.gallery.ui.activity.MainActivity;
import ixderen.gallery.ui.activity.PhotoDetailActivity;
import ixderen.gallery.ui.activity.SlideShowActivity;
import ixderen.gallery.ui.activity.WallpaperActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import phone.Phone;

/** Issue 10: the viewer (J33-J42, the player of J09), started as the app starts it, on pictures the test writes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ViewerTest {
    /**
     * The three written pictures, in the order writePictures returned them.
     */
    private List<File> pictures;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        pictures = Phone.writePictures("DCIM/Camera", 3);
    }

    /** Opens the photos tab and taps the item at index i of the all-photos list; returns what the tap started. */
    private Intent tap(int i, int count) {
        MainActivity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PhotosFragment tab = main.photosFragment;
        // count must equal the number of media files on disk, including the video when one is
        // written; otherwise the wait's condition is never met.
        Phone.settle(() -> tab.getSourceAlbum() != null && tab.getSourceAlbum().getItems().size() == count);
        MediaItem item = tab.getSourceAlbum().getItems().get(i);
        // The click goes through the tab's handler with the item wrapped as a selection. The
        // resulting intent is taken from the queue of started activities instead of being started
        // here.
        tab.onPhotoClick(i, SelectionItem.ofItem(item));
        return Phone.nextStarted();
    }

    private FullscreenActivity tapPhoto(int i, int count) {
        Intent started = tap(i, count);
        assertEquals(FullscreenActivity.class.getName(), started.getComponent().getClassName());
        return Phone.start(started);
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs what was posted within that span, which
        // pager settling and slideshow timers need.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static File writeVideo() throws Exception {
        // The video is written into the same camera folder, so it joins the all-photos list as a
        // further item.
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/VID_1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // A fixed modification time is set on the file.
        video.setLastModified(1_500_000_000_000L);
        return video;
    }

    /** Another app on the phone that handles action for images. */
    private static void installApp(String action) {
        ComponentName other = new ComponentName("com.other", "com.other.Handler");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The type literal is fixed, so a malformed-type error is reported as an assertion
            // failure of the setup.
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, filter);
    }

    private static Intent chosen(Intent chooser) {
        // Share, edit and set-as go through a chooser; the intent inside it carries the action and
        // data that the tests check.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static int mediaRows(String path) {
        // Counts the MediaStore files rows whose _data column equals path; a null cursor counts as
        // zero rows.
        try (android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null, "_data=?", new String[]{path}, null)) {
            return c == null ? 0 : c.getCount();
        }
    }

    @Test
    public void j33_swipesFromTappedItemWithStripAndTogglesBars() {
        // Tapping index 1 of 3 opens the pager and the thumbnail strip at that index.
        FullscreenActivity viewer = tapPhoto(1, 3);
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, viewer.thumbnailAdapter.getItemCount());
        assertEquals(1, viewer.thumbnailAdapter.selectedPosition);
        pager.setCurrentItem(2);
        // Once the looper has run, moving the pager to 2 updates the viewer's position, its
        // current item and the strip's selection.
        idleFor(300);
        assertEquals(2, viewer.position);
        assertEquals(viewer.getMediaList().getItems().get(2), viewer.currentItem);
        assertEquals(2, viewer.thumbnailAdapter.selectedPosition);
        // Each toggle flips whether the bars are visible.
        viewer.toggleFullscreen();
        assertFalse(viewer.barsVisible);
        viewer.toggleFullscreen();
        assertTrue(viewer.barsVisible);
    }

    /** Sources 2-4: the tapped item of an album, of a special album, and an image another app opens. */
    @Test
    public void j33_opensFromAnAlbumASpecialAlbumAndAnOutsideImage() {
        // Source 2: the Camera row in the albums tab opens AlbumActivity, and the item tapped
        // there becomes the viewer's current item.
        MainActivity main = AlbumsTabTest.albumsTab();
        AlbumsTabTest.row(main, "Camera").performClick();
        ixderen.gallery.ui.activity.AlbumActivity album = Phone.start(Phone.nextStarted());
        MediaItem item = album.getAlbum(2).getItems().get(2);
        album.onPhotoClick(2, SelectionItem.ofItem(item));
        assertEquals(item, ((FullscreenActivity) Phone.start(Phone.nextStarted())).currentItem);

        // Source 3: the second picture is made a favourite. The Favourites row in the recent list
        // then opens that special album, whose first item is that picture.
        DatabaseManager.getInstance(main).addFavourite(main, pictures.get(1).getPath());
        main = AlbumsTabTest.albumsTab();
        AlbumsTabTest.rowIn(main.findViewById(R.id.recyclerViewRecent), "Favourites").performClick();
        ixderen.gallery.ui.activity.FavouriteActivity favourites = Phone.start(Phone.nextStarted());
        item = favourites.getShownAlbum().getItems().get(0);
        favourites.onPhotoClick(0, SelectionItem.ofItem(item));
        assertEquals(pictures.get(1).getPath(), ((FullscreenActivity) Phone.start(Phone.nextStarted())).currentItem.path);

        // Source 4: an outside view intent for the first picture goes to IntentHandler, which
        // starts the viewer with source 4 and that picture as current.
        Phone.start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pictures.get(0)), "image/jpeg")
                .setClassName(main, ixderen.gallery.receiver.IntentHandler.class.getName()));
        Intent started = Phone.nextStarted();
        assertEquals(4, started.getIntExtra("from_photos_fragment", 0));
        assertEquals(pictures.get(0).getPath(), ((FullscreenActivity) Phone.start(started)).currentItem.path);
    }

    @Test
    public void j33_badPositionEmptyOrUnknownAlbumCloseTheScreen() {
        tapPhoto(0, 3);
        Intent base = new Intent(RuntimeEnvironment.getApplication(), FullscreenActivity.class);
        // Two bad starts: position 3 where the album holds indices 0 to 2, and source 9. Both
        // finish during create with RESULT_OK and action_others as the result.
        for (Intent bad : new Intent[]{new Intent(base).putExtra("from_photos_fragment", 1).putExtra("position", 3),
                new Intent(base).putExtra("from_photos_fragment", 9)}) {
            FullscreenActivity viewer = Robolectric.buildActivity(FullscreenActivity.class, bad).create().get();
            assertTrue(viewer.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
            assertEquals("action_others", shadowOf(viewer).getResultIntent().getStringExtra("ACTIONS"));
        }
    }

    @Test
    public void j34_favouriteFollowsStoredRow() {
        FullscreenActivity viewer = tapPhoto(0, 3);
        String path = viewer.currentItem.path;
        // Adding a favourite stores the file, switches the menu icon to ic_favorites and sets the
        // result's ACTIONS to action_fav; a second click removes the file again.
        shadowOf(viewer).clickMenuItem(R.id.action_favourite);
        assertTrue(DatabaseManager.getInstance(viewer).getFavouriteFiles(viewer).contains(new File(path)));
        assertEquals(R.drawable.ic_favorites, shadowOf(viewer.favouriteMenuItem.getIcon()).getCreatedFromResId());
        assertEquals("action_fav", shadowOf(viewer).getResultIntent().getStringExtra("ACTIONS"));
        shadowOf(viewer).clickMenuItem(R.id.action_favourite);
        assertFalse(DatabaseManager.getInstance(viewer).getFavouriteFiles(viewer).contains(new File(path)));
    }

    private void confirmDelete(FullscreenActivity viewer) {
        // Opens the delete dialog from its menu item, finds it by the fragment_delete tag and
        // presses its close-id button, which the following checks show carries out the delete.
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        Phone.settle();
        DialogFragment dialog = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("fragment_delete");
        dialog.requireView().findViewById(R.id.close).performClick();
        Phone.settle();
    }

    @Test
    public void j35_deleteRemovesFileAndRowAndMovesOn() {
        FullscreenActivity viewer = tapPhoto(0, 3);
        MediaItem gone = viewer.currentItem;
        MediaItem next = viewer.getMediaList().getItems().get(1);
        confirmDelete(viewer);
        // The delete removes the file and its MediaStore row and drops the pager to 2 pages. It
        // shows what was at index 1 and leaves the viewer open with action_others as its result.
        assertFalse(new File(gone.path).exists());
        assertEquals(0, mediaRows(gone.path));
        assertEquals(2, viewer.pagerAdapter.getCount());
        assertEquals(next, viewer.currentItem);
        assertFalse(viewer.isFinishing());
        assertEquals("action_others", shadowOf(viewer).getResultIntent().getStringExtra("ACTIONS"));
    }

    @Test
    public void j35_deletingTheLastItemClosesTheViewer() {
        // With two pictures removed the list holds one item, so tap waits for a count of 1.
        pictures.get(1).delete();
        pictures.get(2).delete();
        FullscreenActivity viewer = tapPhoto(0, 1);
        confirmDelete(viewer);
        assertFalse(pictures.get(0).exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void j35_aDeleteThatCannotRunClosesTheProgressAndAFailedOneSaysSo() throws Exception {
        FullscreenActivity viewer = tapPhoto(0, 3);
        File current = new File(viewer.currentItem.path);
        current.delete(); // gone behind the viewer's back, so it has no uri
        // Calling deleteCurrent on a file that no longer exists does not go through, and the
        // progress dialog is closed again.
        viewer.deleteCurrent();
        assertFalse(viewer.progressDialog.dialog.isShowing());
        // A folder with content in the item's place makes the delete fail. The progress dialog
        // closes, the failure message is toasted and the path remains.
        new File(current, "keep").mkdirs(); // now a folder with content, which a delete cannot remove
        confirmDelete(viewer);
        assertFalse(viewer.progressDialog.dialog.isShowing());
        assertEquals(viewer.getString(R.string.failed_delete_message), ShadowToast.getTextOfLatestToast());
        assertTrue(current.exists());
    }

    @Test
    public void j36_shareSendsTheItemThroughAChooser() {
        // A send handler is installed first so the share has a target.
        installApp(Intent.ACTION_SEND);
        FullscreenActivity viewer = tapPhoto(0, 3);
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
        // Share starts the chooser for a result with request code 1002. The wrapped send carries
        // image/jpeg and the current item's uri as EXTRA_STREAM.
        assertEquals(1002, started.requestCode);
        Intent send = chosen(started.intent);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(viewer.currentItem.getUri(viewer), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void j37_editOpensAnEditorOrSaysNoneCan() {
        FullscreenActivity viewer = tapPhoto(0, 3);
        // With no editor installed, nothing starts and the toast names the item's MIME type. After
        // installApp, the same click starts a chooser that wraps an edit of the item's uri.
        shadowOf(viewer).clickMenuItem(R.id.action_edit);
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertEquals("No App found to edit your " + viewer.currentItem.mimeType, ShadowToast.getTextOfLatestToast());
        installApp(Intent.ACTION_EDIT);
        shadowOf(viewer).clickMenuItem(R.id.action_edit);
        Intent edit = chosen(shadowOf(viewer).getNextStartedActivity());
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(viewer.currentItem.getUri(viewer), edit.getData());
    }

    /** J38 set as offers the photo to the phone's handlers, this app's wallpaper screen among them; J42 sets it. */
    @Test
    public void j38_j42_setAsReachesTheWallpaperScreenWhichSetsHomeLockOrBoth() {
        FullscreenActivity viewer = tapPhoto(0, 3);
        shadowOf(viewer).clickMenuItem(R.id.action_use_as);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
        // Set as starts the chooser for a result with request code 13. It wraps an ATTACH_DATA
        // intent that resolves to this app's WallpaperActivity.
        assertEquals(13, started.requestCode);
        Intent attach = chosen(started.intent);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        android.content.pm.ResolveInfo handler = viewer.getPackageManager().resolveActivity(attach, 0);
        assertEquals(WallpaperActivity.class.getName(), handler.activityInfo.name);
        int[] buttons = {R.id.home_screen, R.id.lock_screen, R.id.both};
        // A new wallpaper screen is started for each of home, lock and both. Each one sets the
        // wallpaper from its image view, finishes and toasts.
        for (int b : buttons) {
            WallpaperActivity screen = Phone.start(new Intent(attach).setClassName(viewer, handler.activityInfo.name));
            screen.setWallpaper(screen.findViewById(R.id.imageView));
            Phone.settle();
            ShadowDialog.getLatestDialog().findViewById(b).performClick();
            Phone.settle();
            assertTrue(screen.isFinishing());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        }
        // After the three runs, both the system wallpaper and the lock wallpaper hold a bitmap.
        WallpaperManager wm = WallpaperManager.getInstance(viewer);
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void j42_withoutAnImageTheWallpaperScreenCloses() {
        // An ATTACH_DATA intent with no image makes the wallpaper screen toast the error and
        // finish during create.
        WallpaperActivity screen = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent(Intent.ACTION_ATTACH_DATA)).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j39_printsPhotosAndHidesPrintAndUseAsForVideos() throws Exception {
        writeVideo();
        // With the video written, the list holds four items and the video is at index 3.
        FullscreenActivity viewer = tapPhoto(0, 4);
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_print).isVisible());
        // Printing a photo leaves no toast.
        shadowOf(viewer).clickMenuItem(R.id.action_print);
        Phone.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        pager.setCurrentItem(3);
        idleFor(300);
        assertTrue(viewer.currentItem.isVideo());
        // onPrepareOptionsMenu is called directly after the swipe so the menu is rebuilt for the
        // video, which hides print and use as.
        viewer.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.action_print).isVisible());
        assertFalse(menu.findItem(R.id.action_use_as).isVisible());
    }

    @Test
    public void j40_detailsShowFileFactsAndExif() throws Exception {
        // EXIF tags are written into the first picture before the viewer opens it, so the details
        // screen reads them.
        ExifInterface exif = new ExifInterface(pictures.get(0).getPath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Canon");
        exif.setAttribute(ExifInterface.TAG_MODEL, "Canon EOS 80D");
        exif.setAttribute(ExifInterface.TAG_F_NUMBER, "2.8");
        exif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, "0.01");
        exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, "200");
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2020:01:02 03:04:05");
        exif.saveAttributes();
        FullscreenActivity viewer = tapPhoto(0, 3);
        File file = viewer.currentItem.getFile();
        shadowOf(viewer).clickMenuItem(R.id.action_details);
        // The details menu item passes the file's absolute path as FileName.
        Intent started = Phone.nextStarted();
        assertEquals(file.getAbsolutePath(), started.getStringExtra("FileName"));
        PhotoDetailActivity details = Phone.start(started);
        assertEquals("Title : " + file.getName(), text(details, R.id.textView5));
        assertTrue(text(details, R.id.textView6).startsWith("Size : "));
        // The assertion expects a resolution of 64x48 for the written picture.
        assertEquals("Resolution : 64x48", text(details, R.id.textView7));
        assertEquals("Path : " + file.getAbsolutePath(), text(details, R.id.textView8));
        assertTrue(text(details, R.id.textView10).startsWith("Created : ") && text(details, R.id.textView10).contains("2020"));
        // No location is shown because no GPS tags were written.
        assertEquals("No location", text(details, R.id.textView13));
        assertEquals("Camera : Canon EOS 80D", text(details, R.id.textView15));
        // Exposure 0.01 shows as 1/100s, f-number 2.8 as f/2.8 and ISO 200 as ISO-200, joined by
        // spaces with a trailing space.
        assertEquals("Exif : f/2.8 1/100s ISO-200 ", text(details, R.id.textView16));
        assertEquals("Maker : Canon", text(details, R.id.textView17));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void j41_slideshowOfAnAlbumAdvancesByItself() {
        MainActivity main = AlbumsTabTest.albumsTab();
        // The row's sd_card view opens the album's options dialog, whose slideshow entry starts
        // SlideShowActivity.
        AlbumsTabTest.row(main, "Camera").findViewById(R.id.sd_card).performClick();
        Phone.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.slideshow).performClick();
        Intent started = Phone.nextStarted();
        assertEquals(SlideShowActivity.class.getName(), started.getComponent().getClassName());
        SlideShowActivity show = Phone.start(started);
        // The adapter is filled later, so settle waits for it.
        Phone.settle(() -> show.adapter != null);
        assertEquals(3, show.adapter.getCount());
        assertEquals(0, show.viewPager.getCurrentItem());
        // The page is index 0 at the start, 1 after 3500 ms, 2 after 5000 ms more, and still 2
        // after a further 5000 ms. The show therefore stops at the last of its three pages instead
        // of wrapping.
        idleFor(3500);
        assertEquals(1, show.viewPager.getCurrentItem());
        idleFor(5000);
        assertEquals(2, show.viewPager.getCurrentItem());
        idleFor(5000);
        assertEquals(2, show.viewPager.getCurrentItem());
    }

    @Test
    public void j09_tappingAVideoPlaysItInThePlayer() throws Exception {
        File video = writeVideo();
        // Index 3 of 4 is the video, so the tap starts PlayerActivity instead of the viewer.
        Intent started = tap(3, 4);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        PlayerActivity player = Phone.start(started);
        // The player passes the file's path to its VideoView and starts playback.
        assertEquals(video.getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
    }
}
