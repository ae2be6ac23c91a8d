/*
 * Sends the app's outside entry points the kinds of intent another app would send, and checks
 * which screen starts and what result comes back. The entry points are viewing an image,
 * GET_CONTENT and PICK. Each implicit intent is resolved through the manifest's filters with the
 * package manager, then started under Robolectric after the Phone helper has written pictures to
 * shared storage. The viewer checks read the AlbumStore singleton that the started screens fill,
 * and the multi-pick cancel relies on that singleton's selection. The picker tests share
 * openCameraAlbum and tapPicture; openCameraAlbum hands the list screen and its pick intent back
 * through one-element arrays so a test can later feed results into the list.
 */
package ixderen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import app.media.model.Album;
import f.a.gallery.AlbumStore;
import ixderen.gallery.intentFilters.IntentFullscreen;
import ixderen.gallery.intentFilters.photoPicker.MediaPickerActivity;
import ixderen.gallery.intentFilters.photoPicker.PhotoPickerActivity;
import ixderen.gallery.receiver.IntentHandler;
import ixderen.gallery.ui.activity.FullscreenActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import phone.Phone;

/** Issue 12: the entries other apps use (J56 view an image, J57 pick pictures), sent as another app sends them. */
@RunWith(RobolectricTestRunner.class)
public class OutsideTest {
    private android.app.Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh application comes from Phone.setUp before each test, so filters and storage are
        // resolved against that test's state only.
        app = Phone.setUp();
    }

    /** Resolves an implicit intent through the manifest's filters, as the system does for another app. */
    private Intent resolved(Intent intent) {
        // Exactly one activity must match. If a filter stops matching, or a second activity starts
        // matching the same intent, this assert fails rather than some other screen opening.
        // setClassName then makes the same Intent object explicit, so Phone.start can launch it as
        // the system would.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        return intent.setClassName(app, found.get(0).activityInfo.name);
    }

    private Intent view(Uri uri, String type) {
        return resolved(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
    }

    @Test
    public void j56_viewingAnImageOpensTheViewerAmongItsFolder() throws Exception {
        // Three pictures go into the camera folder and two each into two other folders, one of
        // them Camera2, whose name shares a prefix with Camera. The target album must still hold
        // only the 3 camera files.
        List<File> camera = Phone.writePictures("DCIM/Camera", 3);
        Phone.writePictures("Pictures/Trips", 2);
        Phone.writePictures("DCIM/Camera2", 2);
        // The second camera picture is viewed, so the viewer's position extra must index that same
        // file inside the 3-item target album.
        Phone.start(view(Uri.fromFile(camera.get(1)), "image/jpeg"));
        Phone.settle();
        Intent viewer = Phone.nextStarted();
        assertEquals(FullscreenActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(4, viewer.getIntExtra("from_photos_fragment", 0));
        Album album = AlbumStore.getInstance().targetAlbum;
        assertEquals(3, album.items.size());
        assertEquals(camera.get(1).getPath(), album.items.get(viewer.getIntExtra("position", -1)).path);
        // Starting the viewer with exactly the intent the handler built checks that those extras
        // are enough for it to open without finishing at once.
        assertFalse(Phone.start(viewer).isFinishing());
    }

    @Test
    public void j56_aDownloadWithoutANumericIdIsViewedAlone() {
        // Registers a documents provider under the downloads documents authority so the document
        // URI below resolves. Its document id "msf:12" is not a plain number, and the single-image
        // screen must open instead of the folder viewer.
        android.content.pm.ProviderInfo docs = new android.content.pm.ProviderInfo();
        docs.packageName = "com.android.providers.downloads";
        docs.name = "Documents";
        docs.authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(docs);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new android.content.ComponentName(docs.packageName, docs.name),
                new android.content.IntentFilter(android.provider.DocumentsContract.PROVIDER_INTERFACE));
        Phone.start(view(android.provider.DocumentsContract.buildDocumentUri(docs.authority, "msf:12"), "image/jpeg"));
        Phone.settle();
        assertEquals(IntentFullscreen.class.getName(), Phone.nextStarted().getComponent().getClassName());
    }

    @Test
    public void j56_unindexedImageIsViewedAloneAndBadIntentsFail() throws Exception {
        // An empty file in the app's cache folder is not in the media index. The handler therefore
        // builds a one-item album from the intent: MIME type from the intent, position 0.
        File outside = new File(app.getCacheDir(), "sent.jpg");
        new FileOutputStream(outside).close();
        Uri uri = Uri.fromFile(outside);
        Phone.start(view(uri, "image/jpeg"));
        Phone.settle();
        Intent alone = Phone.nextStarted();
        assertEquals(IntentFullscreen.class.getName(), alone.getComponent().getClassName());
        Album album = AlbumStore.getInstance().targetAlbum;
        assertEquals(1, album.items.size());
        assertEquals("image/jpeg", album.items.get(0).mimeType);
        assertEquals(0, alone.getIntExtra("position", -1));
        IntentFullscreen single = Phone.start(alone);
        // Toggling favourite must switch the menu icon to the ic_favorites drawable.
        shadowOf(single).clickMenuItem(R.id.action_favourite);
        assertEquals(R.drawable.ic_favorites, shadowOf(single.favouriteMenuItem.getIcon()).getCreatedFromResId());
        // A delete that fails closes the progress and says so.
        File held = new File(app.getCacheDir(), "held");
        // Pointing the item's path at a folder that holds a child folder makes the delete fail.
        // After that, the progress dialog must be dismissed and the failed-delete toast shown.
        new File(held, "keep").mkdirs();
        single.getPhotoList().getItems().get(0).path = held.getPath();
        single.delete();
        Phone.settle();
        assertFalse(single.progressDialog.dialog.isShowing());
        assertEquals(app.getString(R.string.failed_delete_message), ShadowToast.getTextOfLatestToast());

        // Sent straight to IntentHandler, a VIEW intent with data but no type finishes with a
        // "Failed" toast. One with no data at all also finishes.
        Activity noType = Phone.start(new Intent(Intent.ACTION_VIEW, uri).setClass(app, IntentHandler.class));
        assertTrue(noType.isFinishing());
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        Activity noData = Phone.start(new Intent(Intent.ACTION_VIEW).setClass(app, IntentHandler.class));
        assertTrue(noData.isFinishing());

        // without storage permission it asks, and a refusal leads to the access screen
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the storage permission denied, the handler asks with request code 1211. Answering
        // with -1 (PERMISSION_DENIED) starts the access screen and finishes the handler.
        IntentHandler asking = Phone.start(view(uri, "image/jpeg"));
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(1211, request.requestCode);
        asking.onRequestPermissionsResult(1211, request.requestedPermissions, new int[]{-1});
        assertEquals(ixderen.gallery.ui.activity.AccessActivity.class.getName(), Phone.nextStarted().getComponent().getClassName());
        assertTrue(asking.isFinishing());
    }

    /** Starts the picker as another app would, waits for the albums and taps the camera album. */
    private MediaPickerActivity openCameraAlbum(Intent request, PhotoPickerActivity[] pickerOut, Intent[] pickOut) {
        // Each caller writes exactly two folders, so the list must settle at 2 albums. Their order
        // is not fixed, so the camera row is found by name.
        PhotoPickerActivity picker = Phone.start(resolved(request));
        Phone.settle(() -> picker.pickerAdapter.getItemCount() == 2);
        assertEquals(2, picker.pickerAdapter.getItemCount());
        int camera = picker.pickerAdapter.items.get(0).albumName.contains("Camera") ? 0 : 1;
        RecyclerView list = picker.binding.recyclerView;
        // Scrolling and settling first ensures a view holder exists for the camera row; otherwise
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(camera);
        Phone.settle();
        list.findViewHolderForAdapterPosition(camera).itemView.performClick();
        Intent pick = Phone.nextStarted();
        assertEquals("intent.pick_files", pick.getAction());
        // The read side defaults to true, so if the request had no extra (false), the pick intent
        // must carry false explicitly for this to pass.
        assertEquals(request.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false), pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        MediaPickerActivity media = Phone.start(pick);
        // Waits until the media grid's adapter exists and has rows, since it may be created after
        // the activity starts.
        Phone.settle(() -> media.mediaAdapter != null && media.mediaAdapter.getItemCount() > 0);
        // The list screen and pick intent go out through the arrays so the tests can replay
        // results into the list later.
        pickerOut[0] = picker;
        pickOut[0] = pick;
        return media;
    }

    private void tapPicture(MediaPickerActivity media, int nth) {
        RecyclerView grid = media.binding.recyclerView;
        // Adapter rows with a null item are skipped. seen counts only picture rows, so nth is
        // zero-based over pictures: with rows [label, p0, p1, label, p2], nth 2 clicks row 4. The
        // method throws if there are fewer pictures than that.
        int seen = -1;
        for (int i = 0; i < media.mediaAdapter.items.size(); i++) {
            if (media.mediaAdapter.items.get(i).item != null && ++seen == nth) {
                grid.scrollToPosition(i);
                Phone.settle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no picture " + nth);
    }

    private String pathOf(Uri uri) {
        // Maps a returned content URI back to its file by reading the "_data" column through the
        // resolver. The query must return at least one row.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    @Test
    public void j57_pickingOnePictureReturnsItsContentUriThroughThePicker() throws Exception {
        List<File> camera = Phone.writePictures("DCIM/Camera", 3);
        Phone.writePictures("Pictures/Trips", 2);
        PhotoPickerActivity[] picker = new PhotoPickerActivity[1];
        Intent[] pick = new Intent[1];
        MediaPickerActivity media = openCameraAlbum(new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"), picker, pick);
        // Only rows with an item are counted, so the camera album shows exactly its 3 pictures.
        assertEquals(3, media.mediaAdapter.items.stream().filter(s -> s.item != null).count());

        tapPicture(media, 0);
        ShadowActivity result = shadowOf(media);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        Uri data = result.getResultIntent().getData();
        // A single pick must return a media content URI whose stored path is one of the camera
        // files. It must also grant read permission and finish the media screen.
        assertTrue(data.toString(), data.toString().startsWith("content://media/external/file/"));
        assertTrue(camera.stream().anyMatch(f -> f.getPath().equals(pathOf(data))));
        assertTrue((result.getResultIntent().getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(media.isFinishing());

        // the list relays a result to its caller; a cancel keeps it open
        shadowOf(picker[0]).receiveResult(pick[0], Activity.RESULT_CANCELED, null);
        assertFalse(picker[0].isFinishing());
        shadowOf(picker[0]).receiveResult(pick[0], Activity.RESULT_OK, result.getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker[0]).getResultCode());
        assertEquals(data, shadowOf(picker[0]).getResultIntent().getData());
        assertTrue(picker[0].isFinishing());
    }

    @Test
    public void j57_pickingSeveralReturnsClipDataAndNoneCancels() throws Exception {
        Phone.writePictures("DCIM/Camera", 3);
        Phone.writePictures("Pictures/Trips", 2);
        PhotoPickerActivity[] picker = new PhotoPickerActivity[1];
        Intent[] pick = new Intent[1];
        MediaPickerActivity media = openCameraAlbum(new Intent(Intent.ACTION_PICK).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), picker, pick);
        // With EXTRA_ALLOW_MULTIPLE set, the count bar shows. Tapping pictures 0 and 2 only
        // selects them, so the screen stays open.
        assertEquals(View.VISIBLE, media.findViewById(R.id.count_layout).getVisibility());
        tapPicture(media, 0);
        tapPicture(media, 2);
        assertEquals("2 " + media.getString(R.string.items), media.selectionCountView.getText().toString());
        assertFalse(media.isFinishing());
        shadowOf(media).clickMenuItem(R.id.done);
        // Done returns ClipData with one item per picked picture (2 here), labelled "Images", with
        // image/jpeg as the first MIME type. The second item's URI must also resolve to a stored
        // path.
        ClipData clip = shadowOf(media).getResultIntent().getClipData();
        assertEquals(Activity.RESULT_OK, shadowOf(media).getResultCode());
        assertEquals(2, clip.getItemCount());
        assertEquals("Images", clip.getDescription().getLabel().toString());
        assertEquals("image/jpeg", clip.getDescription().getMimeType(0));
        assertNotNull(pathOf(clip.getItemAt(1).getUri()));

        // The same pick intent is started again. Because the selection lives in the shared
        // AlbumStore album, it is cleared before Done; with nothing chosen, Done cancels and
        // finishes.
        MediaPickerActivity none = Phone.start(pick[0]);
        Phone.settle();
        AlbumStore.getInstance().selectedAlbum.clearSelection();
        shadowOf(none).clickMenuItem(R.id.done);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());
        assertTrue(none.isFinishing());
    }
}
