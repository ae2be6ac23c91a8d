/*
 * Drives the settings tab of the main screen under Robolectric, on a phone-sized configuration
 * with three pictures written to the camera folder. Each test checks that a control both writes
 * its preference and changes the screen that reads it. Every test first calls openSettings, which
 * starts MainActivity, selects the settings tab and fills the main and settings fields. The view
 * and tab helpers use those fields, so calling them before openSettings throws a null pointer.
 * Results are read from the shared preferences through prefs, and from the photos and albums
 * fragments after switching tabs with tab.
 */
package ixderen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photos.ui.SettingsFragment;
import f.a.gallery.PrefsManager;
import ixderen.gallery.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import phone.Phone;

/** Issue 11: the settings tab's own switches, bars and toggles (J43-J47), started from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTabTest {
    Context app;
    MainActivity main;
    SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        app = Phone.setUp();
        Phone.writePictures("DCIM/Camera", 3);
    }

    /**
     * Reads the same preference store the app writes, so assertions see each stored value directly
     * instead of going through the UI.
     */
    SharedPreferences prefs() {
        return PrefsManager.getInstance(app).prefs;
    }

    /** The main screen as the splash screen starts it, with the settings tab chosen. */
    SettingsFragment openSettings() {
        main = Phone.start(new Intent(app, MainActivity.class));
        // Selecting the bottom navigation item is how the user opens the tab; settingsFragment is
        // read only after settle has run.
        main.bottomNav.setSelectedItemId(R.id.navigation_settings);
        Phone.settle();
        settings = main.settingsFragment;
        return settings;
    }

    View view(int id) {
        return settings.getView().findViewById(id);
    }

    void tab(int id) {
        main.bottomNav.setSelectedItemId(id);
        Phone.settle();
    }

    @Test
    public void j43_gridColumnBarsAreStoredThePhotosTabFollowsAndResetRestores() {
        openSettings();
        assertEquals("4", settings.binding.momentsCount.getText().toString());
        // Each bar stores its progress plus a fixed offset. Moments adds 1 (progress 5 stores 6),
        // collection adds 5 (progress 0 stores 5) and timeline adds 7 (progress 3 stores 10).
        settings.binding.momentsProgressBar.setProgress(5);
        Phone.settle();
        assertEquals(6, prefs().getInt("key_moments", 0));
        assertEquals("6", settings.binding.momentsCount.getText().toString());
        // After the switch, the photos tab's grid span follows the stored key_moments value.
        tab(R.id.navigation_photos);
        assertEquals(6, main.photosFragment.gridLayoutManager.getSpanCount());

        tab(R.id.navigation_settings);
        settings.binding.collectionProgressBar.setProgress(0);
        settings.binding.timelineProgressBar.setProgress(3);
        assertEquals(5, prefs().getInt("key_collection", 0));
        assertEquals(10, prefs().getInt("key_timeline", 0));
        // The reset text restores moments 4, collection 6 and timeline 8. It also moves each bar
        // back to the value minus its offset, which the three progress checks below work out: 3, 1
        // and 1.
        settings.binding.defaultTxt.performClick();
        Phone.settle();
        assertEquals(4, prefs().getInt("key_moments", 0));
        assertEquals(6, prefs().getInt("key_collection", 0));
        assertEquals(8, prefs().getInt("key_timeline", 0));
        assertEquals("8", settings.binding.timelineCount.getText().toString());
        assertEquals(4, settings.binding.momentsProgressBar.getProgress() + 1);
        assertEquals(6, settings.binding.collectionProgressBar.getProgress() + 5);
        assertEquals(8, settings.binding.timelineProgressBar.getProgress() + 7);
        tab(R.id.navigation_photos);
        assertEquals(4, main.photosFragment.gridLayoutManager.getSpanCount());
    }

    @Test
    public void j44_albumLayoutListOrCardRebuildsTheAlbumsGrid() {
        openSettings();
        // Visiting the albums tab first creates albumsFragment, whose RecyclerView is read below.
        tab(R.id.navigation_albums);
        tab(R.id.navigation_settings);
        view(R.id.card).performClick();
        Phone.settle();
        // Card stores 2 columns and list stores 1 under album_grid_count_. The span of the same
        // RecyclerView's grid follows each choice.
        assertEquals(2, prefs().getInt("album_grid_count_", 0));
        assertEquals("Card", ((TextView) view(R.id.toggle_title)).getText().toString());
        RecyclerView albums = main.albumsFragment.getView().findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
        view(R.id.list).performClick();
        Phone.settle();
        assertEquals(1, prefs().getInt("album_grid_count_", 0));
        assertEquals(1, ((GridLayoutManager) albums.getLayoutManager()).getSpanCount());
    }

    @Test
    public void j45_landingPageAlbumsOpensTheAlbumsTabOnTheNextLaunch() {
        openSettings();
        view(R.id.albums).performClick();
        // Choosing albums as the landing page stores 1; choosing photos stores 0.
        assertEquals(1, prefs().getInt("landing_page", -1));
        // A second MainActivity stands for the next launch. It reads landing_page and opens on the
        // albums tab, with its albums fragment created.
        MainActivity next = Phone.start(new Intent(app, MainActivity.class));
        assertEquals(R.id.navigation_albums, next.bottomNav.getSelectedItemId());
        assertNotNull(next.albumsFragment);
        view(R.id.photos).performClick();
        assertEquals(0, prefs().getInt("landing_page", -1));
    }

    @After
    public void lightAgain() {
        // the night mode is static in AppCompat: the next test's first screen starts from light
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void j46_darkModeIsStoredAndKeptAcrossLaunches() {
        openSettings();
        SwitchCompat dark = (SwitchCompat) view(R.id.toggle_dark_mode);
        assertFalse(dark.isChecked());
        // One click stores dark_mode and theme_change and switches AppCompat's default night mode
        // at once.
        dark.performClick();
        assertTrue(prefs().getBoolean("dark_mode", false));
        assertTrue(prefs().getBoolean("theme_change", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // what every launch reads before its first frame (MainActivity.onCreate). The recreation
        // itself is not run: Robolectric 4.18 cannot tear the window down ("synchronization
        // barrier token has not been posted"), and each dark launch recreates once.
        assertTrue(gallery.util.Utils.isDarkMode(app));
        // A second click turns dark_mode off and sets the night mode back to no.
        dark.performClick();
        assertFalse(prefs().getBoolean("dark_mode", true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void j47_cameraShortcutAndDateLabelSwitchesTheTabFollows() {
        openSettings();
        tab(R.id.navigation_photos);
        // The FAB reference is kept so its visibility can still be read after the screen moves to
        // the settings tab.
        View fab = main.photosFragment.binding.fab;
        assertEquals(View.VISIBLE, fab.getVisibility());
        tab(R.id.navigation_settings);
        // Turning the camera shortcut off stores false and hides the FAB, even though the photos
        // tab is not the one shown.
        view(R.id.toggle_camera).performClick();
        Phone.settle();
        assertFalse(prefs().getBoolean("camera_shortcut", true));
        assertEquals(View.GONE, fab.getVisibility());
        // The date label switch is only checked through its stored preference.
        view(R.id.toggle_show_label).performClick();
        Phone.settle();
        assertFalse(prefs().getBoolean("sub_heading", true));
    }
}
