/*
 * Robolectric tests for the main screen's albums tab: the album list and its layout, the strip of
 * special albums above it, the per-album options sheet (rename, exclude, properties), creating an
 * album from picked photos, and album search. albumsTab stores the albums landing page before
 * starting MainActivity and waits for the list to fill. texts gathers visible text recursively so
 * rows, strips and results can be found and compared by what the user sees, and rowIn and option
 * build on it. Activities started by clicks are collected with Phone.nextStarted and run with
 * Phone.start; a result from one screen is handed to another with receiveResult. AlbumScreenTest
 * reuses albumsTab and texts.
 */
package ixderen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import ixderen.gallery.NewAlbum.CreateNewFolderActivity;
import ixderen.gallery.search.SearchActivity;
import ixderen.gallery.ui.activity.PhotoPickerActivity;
import java.util.Arrays;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import ixderen.gallery.ui.activity.AlbumActivity;
import ixderen.gallery.ui.activity.FavouriteActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.album2.AlbumFragment;
import f.a.gallery.AlbumStore;
import f.a.gallery.PrefsManager;
import ixderen.gallery.ui.activity.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import phone.Phone;

/** Issue 8: the albums tab (jobs J15-J23), started from the main screen on pictures the test writes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumsTabTest {


    /** Opens the main screen on the albums tab, as a user whose landing page is Albums. */
    static MainActivity albumsTab() {
        // Stores landing page 1 (Albums) with commit, which writes at once, before the activity is
        // started.
        PrefsManager.getInstance(RuntimeEnvironment.getApplication()).getEditor().putInt("landing_page", 1).commit();
        MainActivity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits for the album adapter to have items; the plain settle after it lets any remaining
        // layout work finish before callers look at rows.
        Phone.settle(() -> albums(main).getAdapter() != null && albums(main).getAdapter().getItemCount() > 0);
        Phone.settle();
        return main;
    }

    static AlbumFragment tab(MainActivity main) {
        // Reads the fragment field directly; it stays null when the albums tab was never opened,
        // as the search chip test asserts.
        return main.albumsFragment;
    }

    static RecyclerView albums(MainActivity main) {
        return main.findViewById(R.id.recyclerView);
    }

    /**
     * Walks the view tree depth first, keeping text only from TextViews that are shown, so hidden
     * labels never match. The order of the list is the on-screen tree order, which the search
     * tests compare exactly.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    @Test
    public void j15_listsAlbumsWithCountsAndHidesEmptyStrip() throws Exception {
        Phone.writePictures("DCIM/Camera", 3);
        Phone.writePictures("Pictures/Trips", 2);
        MainActivity main = albumsTab();
        RecyclerView list = albums(main);
        // One row per written folder: Camera and Trips.
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Camera") && shown.contains("Trips"));
        // The default album layout is one column, a list of rows.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // No favourites, no videos, nothing recent (the pictures are from 2020): the strip hides.
        assertEquals(View.GONE, main.findViewById(R.id.recent_layout).getVisibility());
    }

    @Test
    public void j15_reloadsOn104AndRelaysOutOn108() throws Exception {
        Phone.writePictures("DCIM/Camera", 1);
        MainActivity main = albumsTab();
        Phone.writePictures("Pictures/Trips", 2);
        // A stored column count of 2 is not applied by the content reload (message 104), which
        // keeps span 1. It is applied by message 108, which lays the list out again.
        PrefsManager.getInstance(main).getEditor().putInt("album_grid_count_", 2).commit();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("custom-event-name").putExtra("message", 104));
        Phone.settle(() -> albums(main).getAdapter().getItemCount() == 2);
        Phone.settle();
        assertEquals(1, ((GridLayoutManager) albums(main).getLayoutManager()).getSpanCount());
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("custom-event-name").putExtra("message", 108));
        Phone.settle();
        assertEquals(2, ((GridLayoutManager) albums(main).getLayoutManager()).getSpanCount());
        View cell = row(main, "Trips");
        // In the two-column grid each cell shows its item count, here "2 Items" for Trips.
        assertTrue(texts(cell).toString(), texts(cell).contains("2 Items"));
        // Back to list rows on the same grid, then a stored 0, which stands for 2 columns.
        ((app.album.adapter.AlbumAdapter) albums(main).getAdapter()).setViewMode(1);
        Phone.settle();
        assertTrue(texts(albums(main)).contains("Trips"));
        PrefsManager.getInstance(main).getEditor().putInt("album_grid_count_", 0).commit();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("custom-event-name").putExtra("message", 108));
        Phone.settle();
        // After a stored 0, message 108 still gives two columns.
        assertEquals(2, ((GridLayoutManager) albums(main).getLayoutManager()).getSpanCount());
    }

    @Test
    public void j19_failedRenameSaysSoAndClosesTheProgressDialog() throws Exception {
        Phone.writePictures("DCIM/Camera", 1);
        MainActivity main = albumsTab();
        // The progress dialog is shown first so the test can check that the failure path dismisses
        // it.
        tab(main).progressDialog.show();
        // A denied permission result stands for a rename that could not happen.
        new app.album2.RenameAlbumCallback(tab(main)).onPermissionResult(false, new String[]{"x"});
        assertEquals("Unable to rename file", ShadowToast.getTextOfLatestToast());
        assertFalse(tab(main).progressDialog.dialog.isShowing());
    }

    @Test
    public void j16_anAlbumOpensTheAlbumScreenOnIt() throws Exception {
        Phone.writePictures("DCIM/Camera", 3);
        Phone.writePictures("Pictures/Trips", 2);
        MainActivity main = albumsTab();
        // The row click must start AlbumActivity and record Trips as the selected album in
        // AlbumStore.
        row(main, "Trips").performClick();
        Intent started = Phone.nextStarted();
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        AlbumActivity screen = Phone.start(started);
        assertFalse(screen.isFinishing());
        assertEquals("Trips", AlbumStore.getInstance().selectedAlbum.albumName);
        // The started screen lists the 2 Trips pictures.
        assertEquals(2, screen.getAlbum(2).getItems().size());
    }

    @Test
    public void j17_stripShowsFavouritesAndRecentsAndOpensThem() throws Exception {
        List<java.io.File> pics = Phone.writePictures("DCIM/Camera", 3);
        // One picture made recent and another marked favourite, with no videos, gives a strip with
        // Favourites and Recents but no Videos entry.
        pics.get(0).setLastModified(System.currentTimeMillis());
        app.db.DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .addFavourite(RuntimeEnvironment.getApplication(), pics.get(1).getPath());
        MainActivity main = albumsTab();
        View strip = main.findViewById(R.id.recent_layout);
        assertEquals(View.VISIBLE, strip.getVisibility());
        List<String> shown = texts(strip);
        assertTrue(shown.toString(), shown.contains("Favourites") && shown.contains("Recents") && !shown.contains("Videos"));
        RecyclerView groups = main.findViewById(R.id.recyclerViewRecent);
        rowIn(groups, "Favourites").performClick();
        Intent started = Phone.nextStarted();
        assertEquals(FavouriteActivity.class.getName(), started.getComponent().getClassName());
        // Opening a strip entry sets AlbumStore's defaultAlbum, whose title is checked here.
        assertEquals("Favourites", AlbumStore.getInstance().defaultAlbum.title);
        FavouriteActivity screen = Phone.start(started);
        assertFalse(screen.isFinishing());
        // Only the one favourite picture is listed.
        assertEquals(1, screen.getShownAlbum().getItems().size());
        // The tab's view made again still lists the strip.
        main.getSupportFragmentManager().beginTransaction().detach(tab(main)).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab(main)).commitNow();
        Phone.settle();
        RecyclerView again = main.findViewById(R.id.recyclerViewRecent);
        assertTrue(again != groups && again.getAdapter() != null && again.getAdapter().getItemCount() > 0);
    }

    @Test
    public void j18_j19_optionsSheetRenamesTheAlbumFolder() throws Exception {
        Phone.writePictures("DCIM/Holiday", 2);
        MainActivity main = albumsTab();
        Dialog rename = option(main, "Holiday", R.id.rename);
        EditText name = rename.findViewById(R.id.editText);
        assertEquals("Holiday", name.getText().toString());
        // The parent's background drawable must be fully opaque (alpha 255).
        assertEquals(255, ((android.graphics.drawable.ColorDrawable) ((View) name.getParent()).getBackground()).getAlpha());
        name.setText("Summer 2020");
        // Confirming renames the folder on disk; the wait ends when the list shows the new name.
        rename.findViewById(R.id.button).performClick();
        Phone.settle(() -> texts(albums(main)).contains("Summer 2020"));
        java.io.File moved = new java.io.File(Environment.getExternalStorageDirectory(), "DCIM/Summer 2020");
        // Both pictures now sit in DCIM/Summer 2020 and the old folder no longer exists.
        assertEquals(2, moved.list().length);
        assertFalse(new java.io.File(Environment.getExternalStorageDirectory(), "DCIM/Holiday").exists());
        assertTrue(texts(albums(main)).contains("Summer 2020"));
        assertEquals(main.getString(R.string.success_message_renamed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j19_renameRefusesInvalidEmptyAndExistingNames() throws Exception {
        Phone.writePictures("DCIM/Holiday", 2);
        Phone.writePictures("Trips", 1);
        MainActivity main = albumsTab();
        Dialog rename = option(main, "Holiday", R.id.rename);
        EditText name = rename.findViewById(R.id.editText);
        View ok = rename.findViewById(R.id.button);
        // A name containing "/" disables the button at once and sets the "Invalid name" error.
        name.setText("a/b");
        assertFalse(ok.isEnabled());
        assertEquals("Invalid name", String.valueOf(name.getError()));
        // An empty name does not disable the button, but clicking it keeps the dialog open with
        // the same error.
        name.setText("");
        ok.performClick();
        assertTrue(rename.isShowing());
        assertEquals("Invalid name", String.valueOf(name.getError()));
        // A name another album already has is refused with a toast, and the Holiday folder stays
        // where it was.
        name.setText("Trips");
        ok.performClick();
        Phone.settle();
        assertEquals(main.getString(R.string.message_already_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(new java.io.File(Environment.getExternalStorageDirectory(), "DCIM/Holiday").exists());
    }

    @Test
    public void j20_excludeAfterConfirmingDropsTheAlbumAndStoresIt() throws Exception {
        Phone.writePictures("DCIM/Camera", 3);
        Phone.writePictures("Pictures/Trips", 2);
        MainActivity main = albumsTab();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) option(main, "Trips", R.id.exclude);
        // The exclude option first shows a confirmation; only the positive button excludes.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertEquals(main.getString(R.string.excluded_message), ShadowToast.getTextOfLatestToast());
        assertEquals(texts(albums(main)).toString(), 1, albums(main).getAdapter().getItemCount());
        // The excluded album is stored with its name and its picture count of 2.
        List<app.model.FileEntry> stored = app.db.DatabaseManager.getInstance(main).getExcludedAlbums(main);
        assertEquals(1, stored.size());
        assertEquals("Trips", stored.get(0).name);
        assertEquals(2, stored.get(0).count);
        // A reload keeps it out, and the photos tab no longer counts its pictures.
        tab(main).onAlbumsResult(null);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(main)
                .sendBroadcast(new Intent("custom-event-name").putExtra("message", 104));
        Phone.settle();
        assertFalse(texts(albums(main)).contains("Trips"));
        // The excluded folder's path no longer counts as a media folder, which is what keeps its
        // pictures out of the photos tab.
        assertFalse(f.a.gallery.AlbumRepository.isMediaFolder(stored.get(0).path));
    }

    @Test
    public void j21_propertiesShowNamePathCountAndSize() throws Exception {
        List<java.io.File> pics = Phone.writePictures("Pictures/Trips", 2);
        MainActivity main = albumsTab();
        // This option starts AlbumProperties instead of showing a dialog, so the returned dialog
        // is ignored and the started intent is read next.
        option(main, "Trips", R.id.close);
        Intent started = Phone.nextStarted();
        assertEquals(ixderen.gallery.ui.activity.AlbumProperties.class.getName(), started.getComponent().getClassName());
        ixderen.gallery.ui.activity.AlbumProperties screen = Phone.start(started);
        Phone.settle();
        assertEquals("Trips", screen.nameText.getText().toString());
        assertEquals(pics.get(0).getParent(), screen.pathText.getText().toString());
        // The date must start with a two-digit day, a three-letter month and a four-digit year,
        // followed by more text.
        assertTrue(screen.dateText.getText().toString(), screen.dateText.getText().toString().matches("\\d\\d \\w{3} \\d{4} .*"));
        assertEquals("2 items", screen.itemCountText.getText().toString().toLowerCase());
        // The shown size is the sum of both file lengths, formatted by Utils.formatFileSize.
        assertEquals(gallery.util.Utils.formatFileSize(pics.get(0).length() + pics.get(1).length(), true),
                screen.sizeText.getText().toString());
        assertEquals(2, screen.adapter.getItemCount());
    }

    @Test
    public void j22_createAlbumCopiesPickedPhotosIntoTheNamedFolder() throws Exception {
        List<java.io.File> pics = Phone.writePictures("DCIM/Camera", 3);
        MainActivity main = albumsTab();
        main.findViewById(R.id.new_album).performClick();
        Intent started = Phone.nextStarted();
        assertEquals(CreateNewFolderActivity.class.getName(), started.getComponent().getClassName());
        CreateNewFolderActivity create = Phone.start(started);
        // Pressing the button before any photo is picked is refused with "No file selected".
        create.findViewById(R.id.fab).performClick();
        assertEquals("No file selected", ShadowToast.getTextOfLatestToast());
        // Tapping the root layout starts the photo picker for a result.
        create.binding.rootLayout.performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        PhotoPickerActivity picker = Phone.start(pick);
        Phone.settle(() -> picker.adapter.getItemCount() > 0);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        int tapped = 0;
        for (int i = 0; i < grid.getChildCount() && tapped < 2; i++) {
            // View type 0 marks photo cells; other types are skipped, so at most two photos are
            // tapped.
            if (grid.getChildViewHolder(grid.getChildAt(i)).getItemViewType() == 0) {
                grid.getChildAt(i).performClick();
                tapped++;
            }
        }
        assertEquals(2, tapped);
        // Done finishes the picker. Its result is then handed to the create screen by hand, as the
        // system would on return.
        shadowOf(picker).clickMenuItem(R.id.done);
        assertTrue(picker.isFinishing());
        shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Phone.settle();
        assertEquals(2, create.adapter.getItemCount());
        create.findViewById(R.id.fab).performClick();
        // Photos are picked but the name is empty, so the empty-album error is shown.
        assertEquals(create.getString(R.string.error_message_empty_album), ShadowToast.getTextOfLatestToast());
        create.binding.albumNameInput.setText("Party");
        create.findViewById(R.id.fab).performClick();
        Phone.settle(create::isFinishing);
        Phone.settle();
        assertEquals(create.getString(R.string.success_message_album_created), ShadowToast.getTextOfLatestToast());
        // The new Party folder at the storage root holds the 2 copies, and the loop after it
        // checks that all originals still exist.
        assertEquals(2, new java.io.File(Environment.getExternalStorageDirectory(), "Party").list().length);
        for (java.io.File f : pics) assertTrue(f.exists());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals("action_albums_photos", shadowOf(create).getResultIntent().getStringExtra("ACTIONS"));
    }

    @Test
    public void j23_searchFiltersOpensAndKeepsHistoryOnce() throws Exception {
        Phone.writePictures("DCIM/Camera", 2);
        Phone.writePictures("Pictures/Trips", 2);
        MainActivity main = albumsTab();
        main.findViewById(R.id.action_search).performClick();
        SearchActivity search = Phone.start(Phone.nextStarted());
        Phone.settle(() -> search.adapter != null);
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // The same query and tap are repeated so the check below can confirm that history keeps
        // one entry for Trips, not two.
        for (int round = 0; round < 2; round++) {
            // "tRi" must match "Trips" regardless of case, and must not match Camera.
            search.binding.searchText.setText("tRi");
            Phone.settle(() -> results.getChildCount() > 0);
            assertEquals(Arrays.asList("Trips"), texts(results));
            results.getChildAt(0).performClick();
            assertEquals(AlbumActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Trips", AlbumStore.getInstance().selectedAlbum.albumName);
        }
        List<app.model.PathEntry> history = app.db.DatabaseManager.getInstance(search).getSearchEntries(search);
        assertEquals(1, history.size());
        assertEquals("Trips", history.get(0).name);
        // Clearing the query empties the results.
        search.binding.searchText.setText("");
        Phone.settle(() -> results.getAdapter().getItemCount() == 0);
        assertEquals(0, results.getAdapter().getItemCount());
        // Opened again, the history row is shown before any typing.
        SearchActivity again = Phone.start(new Intent(main, SearchActivity.class));
        Phone.settle(() -> again.adapter != null && again.adapter.getItemCount() > 0);
        assertEquals(Arrays.asList("Trips"), texts(again.findViewById(R.id.recyclerView)));
    }

    @Test
    public void j23_searchFollowsTheLatestAlbumsAndAVoiceResultBeforeThem() throws Exception {
        android.app.Application phone = RuntimeEnvironment.getApplication();
        // Storage is denied and the test supplies albums itself through setAlbums.
        shadowOf(phone).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SearchActivity search = Phone.start(new Intent(phone, SearchActivity.class));
        Intent spoken = new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", new ArrayList<>(Arrays.asList("Trips")));
        // Request code 112 with the speech results extra fills the search field with the first
        // spoken result.
        search.onActivityResult(112, android.app.Activity.RESULT_OK, spoken);
        assertEquals("Trips", search.binding.searchText.getText().toString());
        List<app.media.model.Album> both = new ArrayList<>();
        for (String name : new String[]{"Camera", "Trips"}) {
            app.media.model.Album album = new app.media.model.Album();
            album.albumName = name;
            album.albumId = new java.io.File(Environment.getExternalStorageDirectory(), name).getPath();
            // Both albums are also stored as search entries.
            app.db.DatabaseManager.getInstance(phone).addSearchEntry(phone, name, album.albumId);
            both.add(album);
        }
        search.viewModel.setAlbums(both);
        Phone.settle(() -> search.adapter != null && search.adapter.getItemCount() == 2);
        // Replacing the albums with Trips alone must shrink the shown rows to 1, with matchedItems
        // holding exactly that sublist.
        search.viewModel.setAlbums(both.subList(1, 2));
        Phone.settle(() -> search.adapter.getItemCount() == 1);
        assertEquals(both.subList(1, 2), search.adapter.matchedItems);
        // Filtering an empty query leaves the shown rows to the published result.
        android.widget.Filter filter = search.adapter.getFilter();
        // performFiltering is protected on Filter, so it is reached through reflection with
        // setAccessible.
        java.lang.reflect.Method perform = filter.getClass().getMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        perform.invoke(filter, "");
        // Filtering an empty query directly does not change the row count.
        assertEquals(1, search.adapter.getItemCount());
    }

    @Test
    public void j22_pickerLoadsOnceStorageIsGrantedAndAnEmptyAnswerIsARefusal() throws Exception {
        Phone.writePictures("DCIM/Camera", 2);
        android.app.Application app = RuntimeEnvironment.getApplication();
        String[] storage = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage denied the picker starts with an empty adapter.
        shadowOf(app).denyPermissions(storage);
        PhotoPickerActivity picker = Phone.start(new Intent(app, PhotoPickerActivity.class));
        assertEquals(0, picker.adapter.getItemCount());
        shadowOf(app).grantPermissions(storage);
        // Request code 909 with grant result 0 (PERMISSION_GRANTED) loads the photos.
        picker.onRequestPermissionsResult(909, storage, new int[]{0});
        Phone.settle(() -> picker.adapter.getItemCount() > 0);
        assertTrue(picker.adapter.getItemCount() > 0);
        // An empty grant array counts as a refusal and sends the user to AccessActivity.
        picker.onRequestPermissionsResult(909, storage, new int[0]);
        assertEquals(ixderen.gallery.ui.activity.AccessActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void j23_searchChipsWorkWhenTheAlbumsTabWasNeverOpened() throws Exception {
        List<java.io.File> pics = Phone.writePictures("DCIM/Camera", 2);
        app.db.DatabaseManager.getInstance(RuntimeEnvironment.getApplication())
                .addFavourite(RuntimeEnvironment.getApplication(), pics.get(0).getPath());
        MainActivity main = Phone.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // MainActivity is started without the albums landing page, so the albums fragment was
        // never created.
        assertEquals(null, main.albumsFragment);
        main.findViewById(R.id.searchButton).performClick();
        SearchActivity search = Phone.start(Phone.nextStarted());
        Phone.settle(() -> search.adapter != null);
        // "cam" matches only the Camera album.
        search.binding.searchText.setText("cam");
        Phone.settle(() -> search.adapter.getItemCount() > 0);
        assertEquals(1, search.adapter.getItemCount());
        search.findViewById(R.id.video_search).performClick();
        // With no videos written, the video chip shows a toast instead of opening anything.
        assertEquals("No photos found", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.favourite_search).performClick();
        // The favourite chip opens FavouriteActivity titled Favourites even without the albums
        // tab.
        assertEquals(FavouriteActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Favourites", AlbumStore.getInstance().defaultAlbum.title);
    }

    /** The album row showing the name. */
    static View row(MainActivity main, String name) {
        // Finds the row among the attached children of the albums list; rowIn throws with the
        // list's texts if the name is not shown.
        return rowIn(albums(main), name);
    }

    static View rowIn(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not in " + texts(list));
    }

    /** Opens the album's options sheet, taps the option and returns the dialog that option shows. */
    static Dialog option(MainActivity main, String album, int option) {
        // The row's sd_card view opens the options sheet, and the sheet's title must be the
        // album's name.
        row(main, album).findViewById(R.id.sd_card).performClick();
        Phone.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(album, ((TextView) sheet.findViewById(R.id.bottom_sheet_title)).getText().toString());
        sheet.findViewById(option).performClick();
        Phone.settle();
        // Returns whatever dialog is latest after the tap: the dialog the option opened, or the
        // sheet itself if the option only started an activity.
        return ShadowDialog.getLatestDialog();
    }
}
