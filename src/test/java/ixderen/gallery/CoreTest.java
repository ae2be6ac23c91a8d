/*
 * Tests the loaders, the database manager and the file tasks under Robolectric, working on real
 * picture files written to external storage. Before each test, setUp writes three pictures to
 * DCIM/Camera. Each test starts a task, passes the application as an execute argument, and then
 * waits on an AtomicReference that the task's listener fills. Shared state lives in singletons
 * reached through getInstance: DatabaseManager, PrefsManager and AlbumStore. The tests change
 * prefs, favourites and exclusions there and then check the effect through a later load.
 */
package ixderen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import app.db.DatabaseManager;
import app.media.model.Album;
import app.media.model.MediaGroup;
import app.media.model.SelectionItem;
import app.model.AlbumRecord;
import app.model.FileEntry;
import app.storage.tasks.AlbumLoadTask;
import app.storage.tasks.AllPhotosLoadTask;
import app.storage.tasks.DeleteFilesTask;
import app.storage.tasks.ListLoadTask;
import app.storage.tasks.MoveFilesTask;
import app.storage.tasks.MoveFolderTask;
import app.storage.tasks.PhotoListTask;
import app.storage.tasks.SpecialAlbumsLoadTask;
import app.storage.tasks.TypedMediaLoadTask;
import f.a.callbacks.PermissionCallback;
import f.a.gallery.AlbumStore;
import f.a.gallery.PrefsManager;
import f.a.gallery.CacheWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import phone.Phone;

/** Issue 3: the core (loaders, database, file tasks) run as the screens run them, on pictures the test writes. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * The application from Phone.setUp; every task, query and database call gets it as its
     * context.
     */
    private Application app;
    /**
     * The three Camera pictures. The assertions treat index 2 as the newest and index 0 as the
     * oldest, so newest-first lists start with get(2).
     */
    private List<File> camera;

    /**
     * Runs before each test, so camera always names the pictures this test's own setup wrote.
     */
    @Before
    public void setUp() throws Exception {
        app = Phone.setUp();
        camera = Phone.writePictures("DCIM/Camera", 3);
    }

    /**
     * Resolves a relative path against external storage. For example, root("DCIM/Camera") is the
     * folder setUp fills, and j15 expects it as the Camera album's id.
     */
    private static File root(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** The result a task hands its listener, after the worker and main looper settle. */
    private static <T> T await(AtomicReference<T> ref) {
        // A result counts as delivered only once it is non-null, so a listener that passes null
        // looks the same as one that never ran.
        Phone.settle(() -> ref.get() != null);
        return ref.get();
    }

    private Album allPhotos() {
        AtomicReference<Album> result = new AtomicReference<>();
        // The listener is result::set, so the loaded Album lands in result and await returns it.
        new AllPhotosLoadTask(result::set).execute(app);
        return await(result);
    }

    private static List<String> labels(Album album) {
        List<String> labels = new ArrayList<>();
        // Rows with a null item are group headers, and their label is the day, month or year text.
        // Item rows are skipped.
        for (SelectionItem row : album.getSelectables()) if (row.item == null) labels.add(row.label);
        return labels;
    }

    private static int mediaRows(Application app, String path) {
        // Counts MediaStore Files rows whose _data column equals the path. A count of 0 means the
        // file has no index row.
        try (Cursor c = app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            return c.getCount();
        }
    }

    /** Records what a file task reports: "ok:<paths>", "accept" or "cancel". */
    private static class Outcome implements PermissionCallback {
        /**
         * Each callback overwrites this value, so await returns whatever was set first and a later
         * callback may replace it afterwards.
         */
        final AtomicReference<String> value = new AtomicReference<>();
        @Override public void onPermissionResult(boolean success, String... paths) {
            // The stored text is the success flag, a colon and the number of paths. For example,
            // three paths with success gives "true:3", and null paths give a count of 0.
            value.set(success + ":" + (paths == null ? 0 : paths.length));
        }
        @Override public void onWriteAccessNeeded() { value.set("accept"); }
        @Override public void onCancel() { value.set("cancel"); }
        String await() { return CoreTest.await(value); }
    }

    private static ArrayList<SelectionItem> selectAll(Album album) {
        // Loops over a copy, so the loop is unaffected if toggleSelection changes getSelectables.
        // Header rows are skipped, and only item rows get selected.
        for (SelectionItem row : new ArrayList<>(album.getSelectables())) if (row.item != null) album.toggleSelection(row);
        return album.getSelectedItems();
    }

    // J07: all photos newest first, grouped by day; hidden and excluded folders left out.
    @Test
    public void j07_allPhotosNewestFirstHiddenAndExcludedLeftOut() throws Exception {
        // A folder whose name starts with a dot; its two pictures must not appear.
        Phone.writePictures("Pictures/.hidden", 2);
        Phone.writePictures("Pictures/Excluded", 2);
        FileEntry excluded = new FileEntry();
        excluded.path = root("Pictures/Excluded").getPath();
        // The first exclusion of a path returns true, and j20 checks that a repeat returns false.
        assertTrue(DatabaseManager.getInstance(app).addExcludedAlbum(app, excluded));

        Album album = allPhotos();
        // Seven pictures exist in all, but only the three in Camera may be counted.
        assertEquals(3, album.getItems().size());
        assertEquals(3, album.imageCount);
        assertEquals(camera.get(2).getPath(), album.getItems().get(0).path);
        assertEquals(camera.get(0).getPath(), album.getItems().get(2).path);
        assertEquals(1, labels(album).size());
        // One header plus three items means the three pictures fall on a single day.
        assertEquals(4, album.getSelectables().size());

        CacheWriter.saveAlbum(app, album); // what the tab shows on the next cold start
        // The file is read back with a plain ObjectInputStream, so the saved Album must come back
        // as a serialized object with its items.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getCacheDir(), CacheWriter.ALL_PHOTOS_FILE)))) {
            assertEquals(3, ((Album) in.readObject()).getItems().size());
        }
    }

    // J08: the photos_sort_type pref groups by month (1) or year (2), in both loaders alike.
    @Test
    public void j08_groupingFollowsPref() {
        // commit writes synchronously, so the next load already sees grouping mode 2.
        PrefsManager.getInstance(app).prefs.edit().putInt("photos_sort_type", 2).commit();
        Album byYear = allPhotos();
        // The expected label is built from the oldest picture's timestamp in the default locale.
        // All three pictures share one year, so there is one label.
        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(camera.get(0).lastModified()));
        assertEquals(List.of(year), labels(byYear));
        PrefsManager.getInstance(app).prefs.edit().putInt("photos_sort_type", 1).commit();
        AtomicReference<Album> regrouped = new AtomicReference<>();
        // PhotoListTask regroups an album that is already loaded, using the current pref (now
        // month), without querying storage again.
        new PhotoListTask(regrouped::set).execute(app, byYear);
        // A month label is non-digit text, a space and the year, such as a month name followed by
        // the four-digit year.
        assertTrue(await(regrouped).getSelectables().get(0).label.matches("\\D+ " + year));
        // The fresh load and the regrouping must give identical labels under the same pref.
        assertEquals(labels(allPhotos()), labels(regrouped.get()));
        PrefsManager.getInstance(app).prefs.edit().putBoolean("sub_heading", false).commit();
        assertTrue(labels(allPhotos()).isEmpty()); // labels off: item rows only
    }

    // J15: one album per folder, with its count and its newest item as cover.
    @Test
    public void j15_albumListWithCountsAndCovers() throws Exception {
        Phone.writePictures("Pictures/Trip", 2);
        // Hidden, so only Camera and Trip are listed.
        Phone.writePictures("Pictures/.thumbs", 1);
        AtomicReference<List<Album>> result = new AtomicReference<>();
        new AlbumLoadTask(result::set).execute(app);
        List<Album> albums = await(result);
        assertEquals(2, albums.size());
        Album cameraAlbum = albums.get(0); // name order: Camera, Trip
        assertEquals("Camera", cameraAlbum.albumName);
        assertEquals(3, cameraAlbum.itemCount);
        // The cover is the newest Camera picture.
        assertEquals(camera.get(2).getPath(), cameraAlbum.getFirstItem().path);
        assertEquals(root("DCIM/Camera").getPath(), cameraAlbum.albumId);
        assertEquals(2, albums.get(1).itemCount);
    }

    // J30: Favourites, Videos and Recents, in the strip's map and by code.
    @Test
    public void j30_specialAlbums() throws Exception {
        File video = root("Movies/clip.mp4");
        video.getParentFile().mkdirs();
        // A tiny .mp4 file under Movies; the counts below treat it as the only video.
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        DatabaseManager.getInstance(app).addFavourite(app, camera.get(1).getPath());

        // The listener is null, so the test waits for the task status instead of a result and then
        // reads the counts from the AlbumStore map.
        AsyncTask<Object, Void, List<MediaGroup>> strip = new SpecialAlbumsLoadTask(null).execute(app);
        Phone.settle(() -> strip.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, AlbumStore.getInstance().getAlbumMap().get("Favourites").count);
        assertEquals(1, AlbumStore.getInstance().getAlbumMap().get("Videos").count);
        assertEquals(1, AlbumStore.getInstance().getAlbumMap().get("Recents").count); // only the video is new

        AtomicReference<MediaGroup> favs = new AtomicReference<>();
        // Type 1 loads favourites and type 2 loads videos, going by what each call asserts.
        new TypedMediaLoadTask(favs::set, 1).execute(app);
        assertEquals(camera.get(1).getPath(), await(favs).album.getItems().get(0).path);
        AtomicReference<MediaGroup> videos = new AtomicReference<>();
        new TypedMediaLoadTask(videos::set, 2).execute(app);
        assertTrue(await(videos).album.getItems().get(0).isVideo());
    }

    // J31, J34: favourite add (no duplicates), list, remove.
    @Test
    public void j31_j34_favouritesAddListRemove() {
        DatabaseManager db = DatabaseManager.getInstance(app);
        String path = camera.get(0).getPath();
        db.addFavourite(app, path);
        // A second add of the same path must not add a second row, so the list holds exactly one
        // File.
        db.addFavourite(app, path);
        assertEquals(List.of(camera.get(0)), db.getFavouriteFiles(app));
        db.removeFavourite(app, path);
        assertTrue(db.getFavouriteFiles(app).isEmpty());
    }

    // J20, J48: exclude an album (once), list it, put it back as ExcludeActivity does.
    @Test
    public void j20_j48_excludeAndPutBack() {
        DatabaseManager db = DatabaseManager.getInstance(app);
        FileEntry entry = new FileEntry();
        entry.path = root("DCIM/Camera").getPath();
        entry.name = "Camera";
        entry.coverPath = camera.get(2).getPath();
        entry.count = 3;
        assertTrue(db.addExcludedAlbum(app, entry));
        // A repeat exclusion of the same path returns false.
        assertFalse(db.addExcludedAlbum(app, entry));
        // Excluding the only visible folder leaves All photos empty.
        assertTrue(allPhotos().getItems().isEmpty());

        AtomicReference<List<FileEntry>> listed = new AtomicReference<>();
        // ListLoadTask takes its listener and the application in the constructor and is executed
        // with no arguments.
        new ListLoadTask(items -> listed.set(items), app).execute();
        FileEntry row = await(listed).get(0);
        assertEquals("Camera", row.name);
        assertEquals(3, row.count);
        assertTrue(db.removeExcludedAlbum(app, row));
        assertTrue(db.getExcludedAlbums(app).isEmpty());
        // Removing a path that is no longer excluded returns false.
        assertFalse(db.removeExcludedAlbum(app, row));
        // After the exclusion is removed, the three pictures load again.
        assertEquals(3, allPhotos().getItems().size());
    }

    // J23: search history without duplicates; album settings rows with their defaults.
    @Test
    public void j23_searchHistoryAndAlbumSettingsDefaults() {
        DatabaseManager db = DatabaseManager.getInstance(app);
        db.addSearchEntry(app, "Camera", "/a/Camera");
        // The repeated name and path are stored once, giving two entries in all.
        db.addSearchEntry(app, "Camera", "/a/Camera");
        db.addSearchEntry(app, "Trip", "/a/Trip");
        assertEquals(2, db.getSearchEntries(app).size());
        assertEquals("Camera", db.getSearchEntries(app).get(0).name);

        // No settings were saved for this path, so the record carries the defaults asserted below.
        AlbumRecord record = db.getAlbumRecord(app, "/a/Camera");
        assertEquals(0, record.getFilterBy());
        assertEquals(1, record.sortBy);
        assertEquals(0, record.albumOrderBy);
        assertEquals(3, record.gridSize);
        assertTrue(record.showLabel);
        record.filterBy = 2;
        // Changing the returned object does not persist; each getAlbumRecord call reads the stored
        // values again.
        assertEquals(0, db.getAlbumRecord(app, "/a/Camera").getFilterBy()); // stored, not the object
    }

    // J11: delete the selected items: files and MediaStore rows gone, album lists updated.
    @Test
    public void j11_deleteSelected() {
        Album album = allPhotos();
        selectAll(album);
        Outcome outcome = new Outcome();
        // The task deletes the album's selected items, and the callback reports three paths with
        // success.
        new DeleteFilesTask(outcome).execute(app, album);
        assertEquals("true:3", outcome.await());
        for (File f : camera) {
            assertFalse(f.exists());
            assertEquals(0, mediaRows(app, f.getPath()));
        }
        // The task also removes the deleted items from the album passed in.
        assertTrue(album.getItems().isEmpty());
    }

    // J11 rule: the first delete that fails stops the task; the rest stay.
    @Test
    public void j11_failedDeleteStopsTask() throws Exception {
        Album album = allPhotos(); // newest first: 2, 1, 0
        selectAll(album);
        // Replaces picture 1 with a non-empty directory, which File.delete cannot remove.
        camera.get(1).delete();
        new File(camera.get(1), "keep").mkdirs(); // 1 can no longer be deleted
        Outcome outcome = new Outcome();
        new DeleteFilesTask(outcome).execute(app, album);
        // In newest-first order, 2 is deleted, 1 fails and the task stops, so 0 is never tried.
        assertEquals("cancel", outcome.await());
        assertFalse(camera.get(2).exists());
        assertTrue(camera.get(0).exists());
        // Only the item that was actually deleted leaves the album.
        assertEquals(2, album.getItems().size());
    }

    // J15 rule: album order follows the album sort prefs (date, oldest first).
    @Test
    public void j15_albumsSortedByDatePref() throws Exception {
        Phone.writePictures("Pictures/Trip", 1);
        // Both keys are set in one commit, so the load sees them together.
        PrefsManager.getInstance(app).prefs.edit().putInt("albums_ascending_sort_action_", 1)
                .putInt("albums_sorting_mode_", 1).commit();
        AtomicReference<List<Album>> result = new AtomicReference<>();
        new AlbumLoadTask(result::set).execute(app);
        List<Album> albums = await(result);
        // Uses <= because both albums may carry the same timestamp.
        assertTrue(albums.get(0).lastModified <= albums.get(1).lastModified);
    }

    // J28: copy into an album; originals stay, an existing name is skipped.
    @Test
    public void j28_copySkipsExistingNames() throws Exception {
        // Trip already holds one picture whose name does not clash with the Camera pictures.
        List<File> trip = Phone.writePictures("Pictures/Trip", 1);
        File target = root("Pictures/Trip");
        Album album = allPhotos();
        ArrayList<SelectionItem> selection = selectAll(album);
        Outcome outcome = new Outcome();
        // Mode 1 copies. The task takes the target folder, the selection, the callback and the
        // mode, and executes with the application.
        new MoveFilesTask(target.getPath(), selection, outcome, 1).execute(app);
        assertEquals("true:3", outcome.await());
        for (File f : camera) {
            assertTrue(f.exists());
            assertTrue(new File(target, f.getName()).exists());
            assertEquals(1, mediaRows(app, new File(target, f.getName()).getPath()));
        }
        // The one existing picture plus three copies.
        assertEquals(4, target.list().length);

        Outcome again = new Outcome(); // every name exists now: nothing copied, reported as false
        new MoveFilesTask(target.getPath(), selection, again, 1).execute(app);
        assertEquals("false:0", again.await());
    }

    // J27: move into an album; sources and their rows gone, a name clash gets the time appended.
    @Test
    public void j27_moveRenamesOnClash() throws Exception {
        Album album = allPhotos();
        // A copy of the selection list is passed to the task.
        ArrayList<SelectionItem> selection = new ArrayList<>(selectAll(album));
        File target = root("Pictures/Trip");
        target.mkdirs();
        // Puts a same-named copy of picture 0 into Trip so that moving picture 0 clashes.
        java.nio.file.Files.copy(camera.get(0).toPath(), new File(target, camera.get(0).getName()).toPath());
        Outcome outcome = new Outcome();
        new MoveFilesTask(target.getPath(), selection, outcome, 2).execute(app);
        // Three moved files are reported as six paths.
        assertEquals("true:6", outcome.await());
        for (File f : camera) {
            assertFalse(f.exists());
            assertEquals(0, mediaRows(app, f.getPath()));
        }
        assertEquals(4, target.list().length);
        // All four names keep the IMG_Camera_ start, including the renamed one, so the appended
        // time goes after that prefix.
        assertEquals(4, root("Pictures/Trip").listFiles((d, n) -> n.startsWith("IMG_Camera_")).length);
        // A renamed file keeps its .jpg extension.
        for (String name : target.list()) assertTrue(name, name.endsWith(".jpg"));
    }

    // J27 rule: a move whose copy fails keeps the source and is not reported as moved.
    @Test
    public void j27_failedMoveKeepsTheSource() {
        Album album = allPhotos();
        ArrayList<SelectionItem> selection = new ArrayList<>(selectAll(album));
        Outcome outcome = new Outcome();
        // The target folder does not exist, so every copy fails and each source must remain.
        new MoveFilesTask(root("DCIM/Missing").getPath(), selection, outcome, 2).execute(app);
        assertEquals("false:0", outcome.await());
        for (File f : camera) assertTrue(f.exists());
    }

    // J56 rule: an item known only by its uri still has a name.
    @Test
    public void j56_itemWithOnlyAUriHasAName() {
        app.media.model.MediaItem item = new app.media.model.MediaItem();
        // Only a uri string is set on the item; it has no path.
        item.setUriString("content://media/external/images/media/1");
        assertEquals("a", item.getName());
    }

    // J19: rename an album in place; an existing target is refused.
    @Test
    public void j19_renameAlbum() throws Exception {
        File source = root("DCIM/Camera");
        Outcome outcome = new Outcome();
        // The task renames the folder within its parent, so DCIM/Camera becomes DCIM/Holiday.
        new MoveFolderTask(source.getPath(), "Holiday", outcome).execute(app);
        assertEquals("true:1", outcome.await());
        assertFalse(source.exists());
        File renamed = root("DCIM/Holiday");
        assertEquals(3, renamed.list().length);
        // The moved picture has a MediaStore row under its new path.
        assertEquals(1, mediaRows(app, new File(renamed, camera.get(0).getName()).getPath()));
    }
}
