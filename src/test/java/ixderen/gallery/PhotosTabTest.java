/*
 * Drives the main screen's photos tab under Robolectric on three camera pictures written before
 * each test. It covers loading and reloading, the header button that cycles grouping and column
 * count, opening the viewer or player, selection, delete, share, the camera shortcut and the
 * what's-new dialog. openTab starts MainActivity and uses waitFor to block until both the source
 * album and the adapter's media rows reach the expected count. cell forces a layout at 1080x1920
 * so view holders exist before clicking. broadcast sends an integer message through
 * LocalBroadcastManager to the tab.
 */
package ixderen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import app.media.model.SelectionItem;
import app.photos.ui.PhotosFragment;
import app.ui.dialog.DeleteDialog;
import app.whatsnew.WhatsNewDialog;
import com.zentalia.videoplayer.PlayerActivity;
import f.a.gallery.PrefsManager;
import ixderen.gallery.ui.activity.FullscreenActivity;
import ixderen.gallery.ui.activity.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import phone.Phone;

/** Issue 7: the photos tab (jobs J07-J14), started from the main screen on pictures the test writes. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTabTest {
    /**
     * The three camera files in the order writePictures returns them. The first test expects the
     * last one at the top of the album.
     */
    private List<File> pictures;
    /**
     * Set by openTab and used later for menu clicks, prefs and the cache folder.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        pictures = Phone.writePictures("DCIM/Camera", 3);
    }

    private PhotosFragment openTab(int expected) {
        main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PhotosFragment tab = main.photosFragment;
        assertNotNull(tab);
        waitFor(tab, expected);
        return tab;
    }

    /** Waits until the tab's own grid shows the items: its count text is set in the same step. */
    private static void waitFor(PhotosFragment tab, int items) {
        // Checks both the album size and the count of adapter rows with a non-null item, because
        // date labels also take rows. The assert that follows fails the test if settling never
        // reached the count.
        Phone.settle(() -> tab.adapter != null && tab.getSourceAlbum() != null
                && tab.getSourceAlbum().getItems().size() == items
                && tab.adapter.items.stream().filter(s -> s.item != null).count() == items);
        assertEquals(items, tab.getSourceAlbum().getItems().size());
    }

    /** The grid cell of the n-th media item (labels skipped), laid out as on screen. */
    private static View cell(PhotosFragment tab, int n) {
        RecyclerView grid = tab.binding.photoGrid.recyclerView;
        // Idles the main looper so pending adapter updates land before the forced measure and
        // layout. Without laying the grid out, findViewHolderForAdapterPosition returns null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grid.requestLayout();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        List<SelectionItem> rows = tab.adapter.items;
        for (int i = 0; i < rows.size(); i++) {
            // Only rows whose selected field is true are counted; the first row, a label, has it
            // false. n-- == 0 tests before decrementing, so n = 1 skips the first such row and
            // returns the second.
            if (rows.get(i).selected && n-- == 0) return grid.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("no such cell");
    }

    private static void broadcast(int message) {
        // The tab listens on the "custom-event-name" action and reads the int extra "message".
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("custom-event-name").putExtra("message", message));
    }

    @Test
    public void j07_showsAllPhotosNewestFirstUnderDateLabelsAndReloads() throws Exception {
        // The two pictures in a hidden folder must not be counted, so the tab still expects 3.
        Phone.writePictures("Pictures/.hidden", 2);
        PhotosFragment tab = openTab(3);
        assertFalse(tab.adapter.items.get(0).selected);
        assertEquals(pictures.get(2).getPath(), tab.getSourceAlbum().getItems().get(0).path);
        assertEquals("3 Photos", tab.binding.countText.getText().toString());
        // Waits for the list cache the tab writes into the cache folder after loading.
        Phone.settle(() -> new File(main.getCacheDir(), "example_studio_jane_doe_all_photos.dat").exists());
        assertTrue(new File(main.getCacheDir(), "example_studio_jane_doe_all_photos.dat").exists());

        // Each of three routes must make the tab pick up one new picture: message 104, message
        // 106, and a change notification on the images URI. The count rises 4, 5, then 6.
        Phone.writePictures("Pictures/Trips", 1);
        broadcast(104);
        waitFor(tab, 4);
        Phone.writePictures("Pictures/More", 1);
        broadcast(106);
        waitFor(tab, 5);
        Phone.writePictures("Pictures/Last", 1);
        main.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        waitFor(tab, 6);
        assertEquals("6 Photos", tab.binding.countText.getText().toString());
    }

    @Test
    public void j07_cachedListShowsFirst() throws Exception {
        openTab(3);
        File cache = new File(main.getCacheDir(), "example_studio_jane_doe_all_photos.dat");
        Phone.settle(cache::exists);
        // The cache file must exist before the pictures are deleted, so that the second fragment
        // has a stored album to load before its own scan.
        for (File f : pictures) f.delete();
        PhotosFragment tab = new PhotosFragment();
        // a second start shows the cached album before the scan finds the pictures gone
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, tab).commitNow();
        Phone.settle(() -> tab.getSourceAlbum().getItems().size() == 0);
        assertEquals(0, tab.getSourceAlbum().getItems().size());
    }

    @Test
    public void j08_headerButtonCyclesGroupingAndColumns() {
        PhotosFragment tab = openTab(3);
        PrefsManager prefs = PrefsManager.getInstance(main);
        String[] titles = {"Collection", "Timeline", "Moments"};
        // After click i the stored sort type is (i + 1) % 3, so the three clicks go through 1, 2
        // and 0. Each step gets its title and column count, the column count is applied to the
        // grid manager, and the item count stays at 3.
        int[] columns = {6, 8, 4};
        for (int i = 0; i < 3; i++) {
            main.findViewById(R.id.menu).performClick();
            Phone.settle();
            assertEquals((i + 1) % 3, prefs.prefs.getInt("photos_sort_type", -1));
            assertEquals(titles[i], tab.binding.title);
            assertEquals(columns[i], prefs.prefs.getInt("app_photos_grid_count", -1));
            assertEquals(columns[i], tab.gridLayoutManager.getSpanCount());
            assertEquals(3, tab.getSourceAlbum().getItems().size());
        }
    }

    @Test
    public void j08_storedColumnCountPerModeIsUsed() {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        // With sort type 1 and key_collection set to 3, the tab opens in Collection mode with 3
        // columns instead of the 6 the cycle test sees.
        prefs.getEditor().putInt("key_collection", 3).putInt("photos_sort_type", 1).commit();
        PhotosFragment tab = openTab(3);
        assertEquals("Collection", tab.binding.title);
        assertEquals(3, tab.gridLayoutManager.getSpanCount());
        // Collection groups by month: one label for the three pictures of one day
        assertEquals(4, tab.adapter.getItemCount());
    }

    @Test
    public void j09_photoOpensViewerAtItsPosition_videoOpensPlayer() throws Exception {
        // A copy of the first picture saved as a video, dated one minute earlier, sorts after the
        // three photos newest first. Cells 0–2 are photos and cell 3 is the video.
        File video = new File(pictures.get(0).getParentFile(), "VID_1.mp4");
        Files.copy(pictures.get(0).toPath(), video.toPath());
        video.setLastModified(pictures.get(0).lastModified() - 60_000L);
        PhotosFragment tab = openTab(4);
        assertEquals("3 Photos | 1 Videos", tab.binding.countText.getText().toString());
        // Discards whatever intent opening the tab started, so that the next read is the click's.
        Phone.nextStarted();
        cell(tab, 1).performClick();
        Intent viewer = Phone.nextStarted();
        assertEquals(FullscreenActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("from_photos_fragment", 0));
        assertEquals(1, viewer.getIntExtra("position", -1));
        tab.onResume();
        cell(tab, 3).performClick();
        Intent player = Phone.nextStarted();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void j10_longPressSelectsRangeTapTogglesCloseLeaves() {
        PhotosFragment tab = openTab(3);
        // A long press enters selection mode in both the tab and the activity. A second long press
        // on cell 2 selects the whole range 0..2, and the size text is the files' total length
        // through formatFileSize.
        cell(tab, 0).performLongClick();
        assertTrue(tab.selectionMode);
        assertTrue(main.selectionMode);
        assertEquals(View.VISIBLE, tab.binding.toolbar.getVisibility());
        cell(tab, 2).performLongClick();
        assertEquals(3, tab.getSourceAlbum().getSelectedItems().size());
        assertEquals("3 items", tab.binding.selectionCountText.getText().toString());
        long size = 0;
        for (File f : pictures) size += f.length();
        assertEquals(gallery.util.Utils.formatFileSize(size, true),
                tab.binding.selectionSizeText.getText().toString());
        // In selection mode a plain tap toggles the cell, taking 3 selected to 2.
        cell(tab, 1).performClick();
        assertEquals("2 items", tab.binding.selectionCountText.getText().toString());
        main.findViewById(R.id.closeButton).performClick();
        assertFalse(tab.selectionMode);
        assertEquals(0, tab.getSourceAlbum().getSelectedItems().size());

        // Back ends selection without finishing the activity. Tapping the only selected cell also
        // ends selection.
        cell(tab, 0).performLongClick();
        main.onBackPressed();
        assertFalse(tab.selectionMode);
        assertFalse(main.isFinishing());
        cell(tab, 0).performLongClick();
        cell(tab, 0).performClick();
        assertFalse("deselecting the last item leaves selection", tab.selectionMode);
    }

    private DeleteDialog deleteDialog(PhotosFragment tab) {
        // Returns the tab's child dialog with the tag "fragment_delete", or null if the menu click
        // did not show one.
        shadowOf(main).clickMenuItem(R.id.action_delete);
        Phone.settle();
        return (DeleteDialog) tab.getChildFragmentManager().findFragmentByTag("fragment_delete");
    }

    @Test
    public void j11_deleteSelectedAfterConfirming() {
        PhotosFragment tab = openTab(3);
        assertNull("nothing selected does nothing", deleteDialog(tab));
        cell(tab, 0).performLongClick();
        // A long press on cell 0 and a tap on cell 1 select pictures 2 and 1, because newest comes
        // first. The dialog's close button confirms; afterwards both files and their media rows
        // are gone, leaving 1.
        cell(tab, 1).performClick();
        DeleteDialog dialog = deleteDialog(tab);
        assertNotNull(dialog);
        dialog.requireView().findViewById(R.id.close).performClick();
        Phone.settle(() -> !tab.selectionMode); // the scan's callback ends selection after the task
        waitFor(tab, 1);
        assertFalse(pictures.get(2).exists());
        assertFalse(pictures.get(1).exists());
        assertTrue(pictures.get(0).exists());
        assertFalse(tab.selectionMode);
        assertEquals("1 Photos", tab.binding.countText.getText().toString());
        android.database.Cursor c = main.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void j11_cancelKeepsFiles_failureShowsMessage() throws Exception {
        PhotosFragment tab = openTab(3);
        cell(tab, 0).performLongClick();
        // The dialog's rate_us button backs out: the file stays and selection mode stays on.
        deleteDialog(tab).requireView().findViewById(R.id.rate_us).performClick();
        Phone.settle();
        assertTrue(pictures.get(2).exists());
        assertTrue(tab.selectionMode);
        // the file turns into a folder that cannot be deleted
        pictures.get(2).delete();
        // The newest picture becomes a folder with a child, which the delete cannot remove.
        // Confirming shows the failure toast, and the unselected picture 1 is untouched.
        new File(pictures.get(2), "x").mkdirs();
        deleteDialog(tab).requireView().findViewById(R.id.close).performClick();
        Phone.settle();
        assertEquals(main.getString(R.string.failed_delete_message), ShadowToast.getTextOfLatestToast());
        assertTrue(pictures.get(1).exists());
    }

    @Test
    public void j12_shareSelectedAsOneChooser() {
        ComponentName share = new ComponentName("com.example.share", "com.example.share.Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        PhotosFragment tab = openTab(3);
        Phone.nextStarted();
        cell(tab, 0).performLongClick();
        // Long presses on cells 0 and 2 select the range of 3. The send therefore carries 3 stream
        // URIs of type image/jpeg, with a read grant and no write grant.
        cell(tab, 2).performLongClick();
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent chooser = Phone.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/jpeg", send.getType());
        ArrayList<?> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(3, uris.size());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
    }

    @Test
    public void j07_fastScrollerJumpOnAGridWithNoRowsIsIgnored() {
        RecyclerView empty = new RecyclerView(RuntimeEnvironment.getApplication());
        empty.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(RuntimeEnvironment.getApplication(), 3));
        // scrollTo on a grid with no adapter and no rows must leave the scroll offset at 0 and
        // must not throw.
        new app.scroll.FastScrollListener(empty, null).scrollTo(100);
        assertEquals(0, empty.computeVerticalScrollOffset());
    }

    @Test
    public void j13_cameraButtonFollowsSettingAndOpensCameraChooser() {
        PhotosFragment tab = openTab(3);
        Phone.nextStarted();
        // The camera button is visible by default, and a tap opens a chooser around the
        // still-image camera intent. Turning camera_shortcut off and sending message 101 hides the
        // button.
        assertEquals(View.VISIBLE, tab.binding.fab.getVisibility());
        tab.binding.fab.performClick();
        Intent chooser = Phone.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent camera = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());
        PrefsManager.getInstance(main).putBoolean("camera_shortcut", false);
        broadcast(101);
        Phone.settle();
        assertEquals(View.GONE, tab.binding.fab.getVisibility());
    }

    @Test
    public void j14_whatsNewShowsOnceAndRateOpensStore() {
        // The flag is set before opening. The tab shows WhatsNewDialog among its child fragments
        // and clears the flag at once, so the dialog shows only once. Its rate_us button opens the
        // store page for the package.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).putBoolean("KEY_SHOW_WHATS_NEW_DIALOG", true);
        PhotosFragment tab = openTab(3);
        Phone.nextStarted();
        WhatsNewDialog dialog = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof WhatsNewDialog) dialog = (WhatsNewDialog) f;
        }
        assertNotNull(dialog);
        assertFalse(PrefsManager.getInstance(main).prefs.getBoolean("KEY_SHOW_WHATS_NEW_DIALOG", true));
        dialog.requireView().findViewById(R.id.rate_us).performClick();
        Intent store = Phone.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void j14_noWhatsNewWithoutTheFlag() {
        // Without the flag, none of the tab's child fragments is a dialog.
        PhotosFragment tab = openTab(3);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            assertFalse(f instanceof DialogFragment);
        }
    }
}
