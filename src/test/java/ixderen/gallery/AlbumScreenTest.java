/*
 * Robolectric tests that drive the album screen and the special-album screen the way a user does.
 * Each test writes pictures to external storage, opens the album by clicking its row on the albums
 * tab (or starts the special-album screen from a launcher-style intent), then clicks and
 * long-presses grid cells and fires menu items through RoboMenuItem. The static helpers are shared
 * between tests, and opening an album reuses albumsTab and texts from AlbumsTabTest. Outcomes are
 * checked on disk, in MediaStore, in the latest toast, and in the screen's result code and
 * "ACTIONS" extra. Background work is waited for with Phone.settle, either plainly or with the
 * condition the next assertion needs.
 */
package ixderen.gallery;

import static ixderen.gallery.AlbumsTabTest.albumsTab;
import static ixderen.gallery.AlbumsTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import androidx.recyclerview.widget.RecyclerView;
import ixderen.gallery.ui.activity.AlbumActivity;
import ixderen.gallery.ui.activity.MainActivity;
import ixderen.gallery.ui.activity.FavouriteActivity;
import ixderen.gallery.ui.activity.MoveCopyActivity;
import android.os.Environment;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import phone.Phone;

/** Issue 9: the album screen (J24-J29) and the special-album screen (J30-J32). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumScreenTest {

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each test, so every test starts from the state Phone.setUp
        // establishes and then writes only the pictures it asserts on.
        Phone.setUp();
    }

    /** Opens the album named `name` from the albums tab, as a user's tap does. */
    static AlbumActivity openAlbum(String name) {
        // The album list is reached through the main screen, so the album is opened by the same
        // row click a user makes instead of by building the intent by hand.
        MainActivity main = albumsTab();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Only attached children are scanned, so a row that is not laid out is not found; no click
        // happens and the assertion below fails with "album not opened".
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(name)) {
                row.performClick();
                break;
            }
        }
        // The row click only records a start; the intent is picked up here and run with
        // Phone.start so the album screen actually goes through its lifecycle.
        Intent intent = Phone.nextStarted();
        assertNotNull("album not opened", intent);
        AlbumActivity album = Phone.start(intent);
        // The album's items load after the activity starts, so this waits for an adapter with at
        // least one item; callers can then look up cells at once.
        Phone.settle(() -> grid(album).getAdapter() != null && grid(album).getAdapter().getItemCount() > 0);
        return album;
    }

    static RecyclerView grid(AlbumActivity a) {
        return a.findViewById(R.id.recyclerView);
    }

    static View cell(RecyclerView grid, int position) {
        Phone.settle();
        // Measures and lays out the grid again at its current bounds so that view holders exist
        // for freshly bound positions. If the position is still not laid out,
        // findViewHolderForAdapterPosition returns null and reading itemView throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void j24_gridOpensViewerSelectsAndBackLeavesSelection() throws Exception {
        Phone.writePictures("DCIM/Camera", 3);
        AlbumActivity a = openAlbum("Camera");
        RecyclerView grid = grid(a);
        // Four columns: one date header (label row, type 1) over the 3 photo cells (type 0).
        assertEquals(4, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getAdapter().getItemViewType(0));
        assertEquals(0, grid.getAdapter().getItemViewType(1));
        // Adapter position 1 is the first photo, because position 0 is the date header.
        int first = 1;
        cell(grid, first).performClick();
        Intent viewer = Phone.nextStarted();
        assertEquals("ixderen.gallery.ui.activity.FullscreenActivity", viewer.getComponent().getClassName());
        // The viewer learns which screen opened it from this extra; the album screen sends 2.
        assertEquals(2, viewer.getIntExtra("from_photos_fragment", 0));
        // onResume is called by hand to stand for returning from the viewer before selection is
        // tried.
        a.onResume();
        // Long press enters selection; select all, then deselect all leaves selection.
        cell(grid, first).performLongClick();
        assertTrue(a.selectionMode);
        // A single long press selects only the pressed photo.
        assertEquals(1, a.getAlbum(2).getSelectedItems().size());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_all));
        assertEquals(3, a.getAlbum(2).getSelectedItems().size());
        // With all three already selected, the same menu item clears the selection, and an empty
        // selection ends selection mode.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_all));
        assertFalse(a.selectionMode);
        cell(grid, first).performLongClick();
        // The first back press only leaves selection mode; the screen finishes on the second.
        a.onBackPressed();
        assertFalse(a.selectionMode);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Long-presses the first photo (below its date header: selection mode), then selects all. */
    static void selectAll(AlbumActivity a) {
        // Position 1 is pressed because position 0 is the date header, which does not start
        // selection.
        cell(grid(a), 1).performLongClick();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_select_all));
    }

    static void registerShareTarget() {
        // Adds an activity that accepts ACTION_SEND_MULTIPLE of any type to Robolectric's package
        // manager, so the share intent has a target to resolve to.
        android.content.ComponentName share = new android.content.ComponentName("share.app", "share.app.Send");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(share);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        try {
            filter.addDataType("*/*");
        } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(share, filter);
    }

    @Test
    public void j25_sharesSelectedItems() throws Exception {
        Phone.writePictures("DCIM/Camera", 3);
        registerShareTarget();
        AlbumActivity a = openAlbum("Camera");
        selectAll(a);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Sharing starts a chooser for result; the real send intent is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Each of the three selected photos becomes one stream URI.
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /** Confirms the delete dialog the screen shows. */
    static void confirmDelete(androidx.fragment.app.FragmentActivity a) {
        // Settling first lets the dialog fragment be added before it is looked up by its
        // "fragment_delete" tag.
        Phone.settle();
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment)
                a.getSupportFragmentManager().findFragmentByTag("fragment_delete");
        // Clicks the view with id close inside the dialog, which these tests use to confirm the
        // delete; the settle after it lets the deletion run.
        d.getView().findViewById(R.id.close).performClick();
        Phone.settle();
    }

    @Test
    public void j26_deletesSelectedAfterConfirmAndTellsCaller() throws Exception {
        List<File> files = Phone.writePictures("DCIM/Camera", 3);
        AlbumActivity a = openAlbum("Camera");
        cell(grid(a), 1).performLongClick();
        // The path is read before deleting, because afterwards the selection is gone.
        String doomed = a.getAlbum(2).getSelectedItems().get(0).item.path;
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        confirmDelete(a);
        // Waits for both effects of the delete: selection mode ended and the album down from 3
        // items to 2.
        Phone.settle(() -> !a.selectionMode && a.getAlbum(2).getItems().size() == 2);
        assertFalse(new File(doomed).exists());
        assertEquals(2, a.getAlbum(2).getItems().size());
        assertFalse(a.selectionMode);
        // The caller gets RESULT_OK with ACTIONS "action_albums_photos", its cue that album
        // contents changed.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("action_albums_photos", shadowOf(a).getResultIntent().getStringExtra("ACTIONS"));
        // MediaStore no longer lists the file.
        android.database.Cursor c = a.getContentResolver().query(android.provider.MediaStore.Files.getContentUri("external"),
                null, android.provider.MediaStore.MediaColumns.DATA + "=?", new String[]{doomed}, null);
        // A null cursor and an empty one both count as MediaStore no longer having the file.
        assertTrue(c == null || c.getCount() == 0);
    }

    /** Opens the folder dialog for `action` and taps the album named `target`. */
    static void pickFolder(AlbumActivity a, int action, String target) {
        a.onOptionsItemSelected(new RoboMenuItem(action));
        Phone.settle();
        // The folder dialog is taken as the last fragment in the manager rather than by tag.
        app.gallery.dialog.FolderSelectDialog d = (app.gallery.dialog.FolderSelectDialog)
                a.getSupportFragmentManager().getFragments().get(a.getSupportFragmentManager().getFragments().size() - 1);
        // The folder list fills asynchronously, so this waits until it has an adapter and visible
        // rows.
        Phone.settle(() -> d.folderList.getAdapter() != null && d.folderList.getChildCount() > 0);
        for (int i = 0; i < d.folderList.getChildCount(); i++) {
            if (texts(d.folderList.getChildAt(i)).contains(target)) {
                d.folderList.getChildAt(i).performClick();
                Phone.settle();
                return;
            }
        }
        // Failing with the texts the list did show makes a missing or renamed folder easy to see.
        throw new AssertionError("no folder " + target + " in " + texts(d.folderList));
    }

    @Test
    public void j27_movesSelectedToAnotherAlbumAndRefusesTheSameOne() throws Exception {
        Phone.writePictures("DCIM/Camera", 3);
        Phone.writePictures("Pictures/Trips", 1);
        AlbumActivity a = openAlbum("Camera");
        cell(grid(a), 1).performLongClick();
        // Moving into the album the items are already in is refused with a toast. The selection
        // survives, because the selected name is still read on the next line.
        pickFolder(a, R.id.action_move, "Camera");
        assertEquals("Cannot move to same album", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        String moved = a.getAlbum(2).getSelectedItems().get(0).item.getName();
        pickFolder(a, R.id.action_move, "Trips");
        // The move finishes in the background, so this waits for its success toast.
        Phone.settle(() -> "Moved successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("Moved successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        File trips = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/Trips");
        assertTrue(new File(trips, moved).exists());
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + moved).exists());
        assertEquals("action_albums_photos", shadowOf(a).getResultIntent().getStringExtra("ACTIONS"));
        // Camera drops from 3 items to 2 once the reload after the move lands.
        Phone.settle(() -> a.getAlbum(2).getItems().size() == 2);
        assertEquals(2, a.getAlbum(2).getItems().size());
    }

    @Test
    public void j28_copiesSelectedAndSkipsExistingNames() throws Exception {
        Phone.writePictures("DCIM/Camera", 2);
        Phone.writePictures("Pictures/Trips", 1);
        AlbumActivity a = openAlbum("Camera");
        selectAll(a);
        pickFolder(a, R.id.action_copy, "Trips");
        Phone.settle(() -> "Copied successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        File trips = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/Trips");
        // Trips had 1 picture plus 2 copies, giving 3. Camera still has 2 because a copy leaves
        // the sources in place.
        assertEquals(3, trips.list().length);
        assertEquals(2, new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").list().length);
        // Copying the same items again: every name exists, nothing is copied, success is still reported.
        selectAll(a);
        pickFolder(a, R.id.action_copy, "Trips");
        Phone.settle();
        // Same names already exist in Trips, so the count stays at 3.
        assertEquals(3, trips.list().length);
        // RESULT_OK is still set although nothing was copied.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void j29_movesIntoANewNamedFolderAndRefusesAnEmptyName() throws Exception {
        Phone.writePictures("DCIM/Camera", 2);
        AlbumActivity a = openAlbum("Camera");
        cell(grid(a), 1).performLongClick();
        String moved = a.getAlbum(2).getSelectedItems().get(0).item.getName();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_move));
        Phone.settle();
        app.gallery.dialog.FolderSelectDialog d = (app.gallery.dialog.FolderSelectDialog)
                a.getSupportFragmentManager().getFragments().get(a.getSupportFragmentManager().getFragments().size() - 1);
        // Choosing a new folder hands the move over to MoveCopyActivity; extra_type 2 is the value
        // sent for a move here.
        d.getDialog().findViewById(R.id.create_new_folder).performClick();
        Intent intent = Phone.nextStarted();
        assertEquals(2, intent.getIntExtra("extra_type", 0));
        MoveCopyActivity m = Phone.start(intent);
        // The title carries the count of selected items, here 1.
        assertEquals("Move 1 items", ((TextView) m.findViewById(R.id.title)).getText().toString());
        // Submitting with no album name is refused with the empty-album error toast.
        m.findViewById(R.id.fab).performClick();
        assertEquals(m.getString(R.string.error_message_empty_album), ShadowToast.getTextOfLatestToast());
        ((TextView) m.findViewById(R.id.albumName)).setText("Holiday");
        m.findViewById(R.id.fab).performClick();
        // Waits until the move finishes the activity. The file must then sit in a new "Holiday"
        // folder at the storage root.
        Phone.settle(m::isFinishing);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Holiday/" + moved).exists());
        assertEquals(m.getString(R.string.success_message_moved), ShadowToast.getTextOfLatestToast());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(m).getResultCode());
        // A move that fails closes the progress and says so.
        m.progressDialog.show();
        // A denied permission result stands for a failed move; the progress shown just above lets
        // the test check that it is dismissed.
        new app.activity.MoveCopyPermissionCallback(m, 2).onPermissionResult(false, new String[0]);
        assertFalse(m.progressDialog.dialog.isShowing());
        assertEquals(m.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    /** A launcher shortcut as SplashBase builds it. */
    static FavouriteActivity shortcut(int processId, String title) {
        // Builds the same intent a launcher shortcut carries: ACTION_VIEW, a process_id choosing
        // the special album, and the toolbar_title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavouriteActivity.class)
                .setAction(Intent.ACTION_VIEW).putExtra("process_id", processId).putExtra("toolbar_title", title);
        FavouriteActivity f = Phone.start(intent);
        // Either the screen rejects the id and finishes, or the wait ends once the adapter has
        // items; both outcomes end the wait.
        Phone.settle(() -> f.isFinishing() || (f.adapter != null && f.adapter.getItemCount() > 0));
        return f;
    }

    static List<File> recentPictures(int n) throws Exception {
        List<File> files = Phone.writePictures("DCIM/Camera", n);
        // Pictures as written do not count as recent (see the strip tests in AlbumsTabTest); a
        // modification time one minute back puts them in Recents.
        for (File f : files) f.setLastModified(System.currentTimeMillis() - 60_000);
        return files;
    }

    @Test
    public void j30_specialAlbumsFromShortcutUseSpannedGridAndBadIdsClose() throws Exception {
        recentPictures(3);
        // Process id 3 opens Recents with the given title.
        FavouriteActivity f = shortcut(3, "Recents");
        assertEquals(3, f.adapter.getItemCount());
        // Three items use SpannedGridLayoutManager, while the single-item test below gets a plain
        // grid instead.
        assertTrue(f.recyclerView.getLayoutManager() instanceof SpannedGridLayoutManager);
        assertEquals("Recents", f.getSupportActionBar().getTitle().toString());
        // Unknown ids such as 7 and 0 make the screen finish instead of showing an album.
        assertTrue(shortcut(7, "x").isFinishing());
        assertTrue(shortcut(0, "x").isFinishing());
    }

    @Test
    public void j30_oneItemUsesPlainGrid() throws Exception {
        recentPictures(1);
        FavouriteActivity f = shortcut(3, "Recents");
        assertEquals(1, f.adapter.getItemCount());
        assertFalse(f.recyclerView.getLayoutManager() instanceof SpannedGridLayoutManager);
    }

    @Test
    public void j31_removesSelectedFromFavourites() throws Exception {
        List<File> pics = Phone.writePictures("DCIM/Camera", 2);
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Favourites are written straight into the database, so the screen has two entries to
        // load.
        for (File p : pics) app.db.DatabaseManager.getInstance(ctx).addFavourite(ctx, p.getPath());
        // Process id 1 opens Favourites.
        FavouriteActivity f = shortcut(1, "Favourites");
        assertEquals(2, f.adapter.getItemCount());
        f.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        f.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove));
        Phone.settle(() -> f.adapter.getItemCount() == 1);
        assertEquals(1, f.adapter.getItemCount());
        // Removing drops only the database entry; the check below shows both picture files still
        // exist.
        assertEquals(1, app.db.DatabaseManager.getInstance(ctx).getFavouritePaths(ctx).size());
        assertFalse(f.selectionMode);
        assertEquals("action_albums_photos", shadowOf(f).getResultIntent().getStringExtra("ACTIONS"));
        assertTrue(pics.get(0).exists() && pics.get(1).exists());
        // A delete that fails closes the progress and says so.
        f.progressDialog.show();
        // A denied permission result stands for a failed removal: the progress closes and the
        // failed-delete message is shown.
        new app.activity.FavouritePermissionCallback(f).onPermissionResult(false, new String[0]);
        assertFalse(f.progressDialog.dialog.isShowing());
        assertEquals(f.getString(R.string.failed_delete_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j32_sharesAndDeletesInASpecialAlbum() throws Exception {
        List<File> pics = recentPictures(3);
        registerShareTarget();
        FavouriteActivity f = shortcut(3, "Recents");
        f.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        f.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Only the one long-pressed item is shared.
        Intent send = shadowOf(f).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The path is read before deleting, since the selection is cleared afterwards.
        String doomed = f.getShownAlbum().getSelectedItems().get(0).item.path;
        f.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        confirmDelete(f);
        // Recents drops from 3 items to 2 once the deleted file is gone.
        Phone.settle(() -> f.adapter.getItemCount() == 2);
        assertFalse(new File(doomed).exists());
        assertEquals(2, f.adapter.getItemCount());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(f).getResultCode());
    }
}
