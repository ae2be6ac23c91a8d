/*
 * Opens the settings tab of the main screen and follows each screen or link it offers. These are
 * excluded-album management, the storage tree picker, summary, licences, outside links, the update
 * and reward cards, and the about page. click taps a settings view, settles, and returns the
 * intent the Phone helper reports as started next; most tests then start that intent to check the
 * screen it opens. Tests that depend on stored state write PrefsManager or DatabaseManager before
 * openSettings, so the tab reads those values when it is built. The screen size and density are
 * fixed by the Config qualifiers.
 */
package ixderen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.album.adapter.AlbumAdapter;
import app.album.adapter.holder.AlbumListViewHolder;
import app.db.DatabaseManager;
import app.media.model.Album;
import app.model.FileEntry;
import app.photos.ui.SettingsFragment;
import f.a.gallery.PrefsManager;
import ixderen.gallery.ui.activity.AboutUs;
import ixderen.gallery.ui.activity.DetailsOpenSourceLicensesActivity;
import ixderen.gallery.ui.activity.ExcludeActivity;
import ixderen.gallery.ui.activity.MainActivity;
import ixderen.gallery.ui.activity.OpenSourceLicensesActivity;
import ixderen.gallery.ui.activity.SummaryActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import phone.Phone;

/** Issue 11: the screens and links the settings tab opens (J48-J55). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTabScreensTest {
    /**
     * Set in setUp and openSettings and shared by the helpers below.
     */
    Context app;
    MainActivity main;
    SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        app = Phone.setUp();
        // Every test starts with three camera pictures, so the albums tab always has a Camera
        // album.
        Phone.writePictures("DCIM/Camera", 3);
    }

    SettingsFragment openSettings() {
        // Each call starts a new MainActivity, so calling it again rebuilds the tab and rereads
        // the prefs.
        main = Phone.start(new Intent(app, MainActivity.class));
        main.bottomNav.setSelectedItemId(R.id.navigation_settings);
        Phone.settle();
        settings = main.settingsFragment;
        return settings;
    }

    /** Clicks the settings view and returns the activity intent it started. */
    Intent click(int id) {
        settings.getView().findViewById(id).performClick();
        Phone.settle();
        return Phone.nextStarted();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void j48_excludedAlbumIsListedAndPutBackReturnsItToTheAlbumsTab() throws Exception {
        Phone.writePictures("Pictures/Trips", 2);
        // Excluding the Trips folder before opening means the albums tab hides it and the settings
        // tab counts 1 excluded album.
        FileEntry trips = new FileEntry();
        trips.path = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips").getPath();
        trips.name = "Trips";
        trips.count = 2;
        assertTrue(DatabaseManager.getInstance(app).addExcludedAlbum(app, trips));
        openSettings();
        main.bottomNav.setSelectedItemId(R.id.navigation_albums);
        Phone.settle();
        assertTrue(albumNames().contains("Camera"));
        assertTrue(!albumNames().contains("Trips"));
        main.bottomNav.setSelectedItemId(R.id.navigation_settings);
        Phone.settle();
        assertEquals("1 Albums", text(settings.getView(), R.id.no_of_albums));

        Intent intent = click(R.id.manage_exclude);
        assertEquals(ExcludeActivity.class.getName(), intent.getComponent().getClassName());
        ExcludeActivity exclude = Phone.start(intent);
        RecyclerView list = exclude.binding.contentBinding.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        ((AlbumListViewHolder) list.findViewHolderForAdapterPosition(0)).binding.sdCard.performClick();
        popupItem(0);
        Phone.settle();
        assertEquals("Put back successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        exclude.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(exclude).getResultCode());
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(exclude).getResultIntent());
        Phone.settle();
        assertEquals("0 Albums", text(settings.getView(), R.id.no_of_albums));
        assertTrue(albumNames().contains("Trips"));
    }

    java.util.List<String> albumNames() {
        // Reads albumName from each item of the albums fragment's adapter, which lists what that
        // tab currently shows.
        RecyclerView albums = main.albumsFragment.getView().findViewById(R.id.recyclerView);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Album a : ((AlbumAdapter) albums.getAdapter()).items) names.add(a.albumName);
        return names;
    }

    /** Clicks the item of the popup menu on screen. */
    static void popupItem(int position) {
        // Takes the latest popup window Robolectric recorded and finds a ListView inside its
        // content. It clicks the row at position, passing the adapter's id for that row.
        android.widget.PopupWindow window = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        ListView menu = findList(window.getContentView());
        menu.performItemClick(null, position, menu.getAdapter().getItemId(position));
    }

    static ListView findList(View view) {
        // Depth-first over children in order; returns the first ListView found, or null if there
        // is none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void j49_pickedFolderTreeIsStoredForTheFileTasks() {
        openSettings();
        // The dialog's positive button must start the document-tree picker. The tree URI returned
        // to main is stored under "URI" and a granted toast is shown.
        gallery.util.Utils.showSdCardPermissionDialog(main, 103);
        Phone.settle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        Intent pick = Phone.nextStarted();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree.toString(), PrefsManager.getInstance(app).getString("URI", null));
        assertEquals(app.getString(R.string.permission_granted_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j50_summaryCountsPhotosAndVideosAndTheirSize() throws Exception {
        Phone.writePictures("Pictures/Trips", 2);
        openSettings();
        Intent intent = click(R.id.summary_layout);
        assertEquals(SummaryActivity.class.getName(), intent.getComponent().getClassName());
        SummaryActivity summary = Phone.start(intent);
        summary.binding.executePendingBindings();
        // Sums the sizes of every file in the two folders written. The summary's binding fields
        // must show 5 pictures in title and subtitle, 0 in count, and that total in path.
        long bytes = 0;
        for (File dir : new File[]{new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"),
                new File(Environment.getExternalStorageDirectory(), "Pictures/Trips")})
            for (File f : dir.listFiles()) bytes += f.length();
        assertEquals("5", summary.binding.title);
        assertEquals("5", summary.binding.subtitle);
        assertEquals("0", summary.binding.count);
        assertEquals(gallery.util.Utils.formatFileSize(bytes, true), summary.binding.path);
        // A permission answer with no results counts as a refusal.
        summary.onRequestPermissionsResult(1211, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        assertTrue(summary.isFinishing());
    }

    @Test
    public void j51_licenceListAndALicencesDetails() {
        openSettings();
        Intent intent = click(R.id.opensource);
        OpenSourceLicensesActivity licences = Phone.start(intent);
        // The licence list has one row per library_list entry. Tapping row 1 sends POSITION 1 and
        // HEADER names[1], and the details screen shows that name as the action bar title and
        // binding title.
        String[] names = app.getResources().getStringArray(R.array.library_list);
        RecyclerView list = licences.binding.recyclerView;
        assertEquals(names.length, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = Phone.nextStarted();
        assertEquals(1, details.getIntExtra("POSITION", -1));
        assertEquals(names[1], details.getStringExtra("HEADER"));
        DetailsOpenSourceLicensesActivity shown = Phone.start(details);
        assertEquals(names[1], shown.getSupportActionBar().getTitle().toString());
        assertEquals(names[1], shown.binding.title);
    }

    @Test
    public void j52_privacyRateAndShareLinksSendTheirIntents() {
        openSettings();
        Intent privacy = click(R.id.privacy);
        assertEquals(Intent.ACTION_CHOOSER, privacy.getAction());
        Intent view = privacy.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://www.studio.example/terms-of-use"), view.getData());
        // Rate and apps both open the same store page for the package. Share wraps an ACTION_SEND
        // of text/html with the store link as its text.
        for (int id : new int[]{R.id.rate_us, R.id.apps}) {
            Intent store = click(id);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse("market://details?id=ixderen.gallery"), store.getData());
        }
        Intent share = click(R.id.share);
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/html", send.getType());
        assertEquals("http://play.google.com/store/apps/details?id=ixderen.gallery", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void j53_updateNoticeShowsOnlyWhenAnUpdateIsFlagged() {
        openSettings();
        // Pending bindings run first so the card's visibility reflects the data. The update card
        // stays hidden until KEY_UPDATE_AVAILABLE is true; then a fresh tab shows it and a tap
        // opens the store page.
        settings.binding.executePendingBindings();
        assertEquals(View.GONE, settings.binding.updateCard.getVisibility());
        PrefsManager.getInstance(app).putBoolean("KEY_UPDATE_AVAILABLE", true);
        openSettings();
        settings.binding.executePendingBindings();
        assertEquals(View.VISIBLE, settings.binding.updateCard.getVisibility());
        settings.binding.updateCard.performClick();
        Intent store = Phone.nextStarted();
        assertEquals(Uri.parse("market://details?id=ixderen.gallery"), store.getData());
    }

    @Test
    public void j54_rewardCardNeverGrantsAReward() {
        openSettings();
        assertEquals(View.VISIBLE, settings.binding.moreCard.getVisibility());
        // The clear button leaves key_rewarded_time unset (read here with default -1), so the
        // first card stays and the alternate one stays hidden.
        settings.binding.clearButton.performClick();
        Phone.settle();
        assertEquals(-1, PrefsManager.getInstance(app).prefs.getLong("key_rewarded_time", -1));
        assertEquals(View.VISIBLE, settings.binding.moreCard.getVisibility());
        assertEquals(View.GONE, settings.binding.moreCardAlt.getVisibility());
    }

    @Test
    public void j55_aboutOpensAboutUs() {
        openSettings();
        Intent intent = click(R.id.about);
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
        AboutUs about = Phone.start(intent);
        // The about screen's WebView must have loaded the fixed page.
        assertEquals("https://www.photo-gallery.example",
                shadowOf((android.webkit.WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // ---- rules and branches the jobs rest on ----

    @Test
    public void rewardInsideItsDayShowsTheOtherCardWithItsEnd() {
        // A reward one minute old is inside its 24-hour span, so the alternate card shows. The end
        // time is rewarded + 86,400,000 ms, formatted with an English calendar.
        long rewarded = System.currentTimeMillis() - 60_000L;
        PrefsManager.getInstance(app).getEditor().putLong("key_rewarded_time", rewarded).commit();
        openSettings();
        assertEquals(View.GONE, settings.binding.moreCard.getVisibility());
        assertEquals(View.VISIBLE, settings.binding.moreCardAlt.getVisibility());
        java.util.Calendar end = java.util.Calendar.getInstance(java.util.Locale.ENGLISH);
        end.setTimeInMillis(rewarded + 24L * 3600_000L);
        assertEquals("Valid till " + android.text.format.DateFormat.format("dd MMM yy, HH:mm aa", end),
                settings.binding.validDate.getText().toString());
    }

    @Test
    public void storedSettingsAreShownAndAnExclusionElsewhereIsCounted() throws Exception {
        // album_grid_count_ 2 must show "Card", and key_collection 9 must show "9" with the bar's
        // progress at 4.
        PrefsManager.getInstance(app).getEditor().putInt("album_grid_count_", 2).putInt("key_collection", 9).commit();
        openSettings();
        assertEquals("Card", text(settings.getView(), R.id.toggle_title));
        assertEquals(4, settings.binding.collectionProgressBar.getProgress());
        assertEquals("9", settings.binding.collectionCount.getText().toString());
        // the albums tab excludes a folder and says 107: the count follows
        Phone.writePictures("Pictures/Trips", 1);
        FileEntry trips = new FileEntry();
        trips.path = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips").getPath();
        // The exclusion is added after the tab is built. Only message 107 makes the tab recount,
        // giving 1.
        DatabaseManager.getInstance(app).addExcludedAlbum(app, trips);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app)
                .sendBroadcast(new Intent("custom-event-name").putExtra("message", 107));
        Phone.settle();
        assertEquals("1 Albums", text(settings.getView(), R.id.no_of_albums));
    }

    @Test
    public void putBackOfAnEntryNoLongerStoredSaysSomethingWentWrong() throws Exception {
        Phone.writePictures("Pictures/Trips", 1);
        FileEntry trips = new FileEntry();
        trips.path = new File(Environment.getExternalStorageDirectory(), "Pictures/Trips").getPath();
        DatabaseManager.getInstance(app).addExcludedAlbum(app, trips);
        openSettings();
        ExcludeActivity exclude = Phone.start(click(R.id.manage_exclude));
        RecyclerView list = exclude.binding.contentBinding.recyclerView;
        // The stored entry is removed behind the exclude screen's back, so put back fails. The
        // toast reads "Something went wrong" and the list keeps its 1 row.
        DatabaseManager.getInstance(app).removeExcludedAlbum(app, exclude.adapter.items.get(0));
        ((AlbumListViewHolder) list.findViewHolderForAdapterPosition(0)).binding.sdCard.performClick();
        popupItem(0);
        Phone.settle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
