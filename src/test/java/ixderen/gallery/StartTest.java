/*
 * Checks the app's start paths under Robolectric, each begun through the entry the app itself
 * uses: the launcher intent, MainActivity, the agreement and onboarding screens, the access screen
 * and shortcut intents. Each test starts a screen with Phone.start, reads which screen it asked
 * for next through nextScreen, and checks the preferences the step leaves behind. The prefs field
 * is the store PrefsManager holds. Flags written there before a start, such as app_first_launch,
 * landing_page and theme_change, are the ones the started screen reads.
 */
package ixderen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import app.album.AlbumDatabaseHelper;
import app.db.DatabaseManager;
import f.a.gallery.PrefsManager;
import ixderen.gallery.onBoarding.AgreementActivity;
import ixderen.gallery.onBoarding.OnBoardingActivity;
import ixderen.gallery.ui.activity.AccessActivity;
import ixderen.gallery.ui.activity.FavouriteActivity;
import ixderen.gallery.ui.activity.MainActivity;
import java.io.File;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import phone.Phone;

/** Issue 6: the start (J01-J06), each begun as the app begins it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private android.app.Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = Phone.setUp();
        prefs = PrefsManager.getInstance(app).prefs;
    }

    /**
     * The launcher intent resolves to the app's entry screen, the same one a tap on the home
     * screen starts.
     */
    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The next screen of this app the app asked for (system screens skipped). */
    static String nextScreen() {
        Intent next;
        // Intents without a component are implicit ones aimed at other apps or the system, and are
        // skipped. The loop ends at the first explicit intent, or returns null once the queue is
        // empty.
        do next = Phone.nextStarted(); while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void j01_launchMigratesOldFavouritesOnceRaisesVersionAndRoutes() throws Exception {
        // Before the first launch, the old favourite_albums table gets one row pointing at a real
        // picture and one pointing at a path that does not exist.
        File picture = Phone.writePictures("DCIM/Camera", 1).get(0);
        SQLiteDatabase old = AlbumDatabaseHelper.getInstance(app).getWritableDatabase();
        old.execSQL("INSERT INTO favourite_albums VALUES (0, ?)", new Object[]{picture.getPath()});
        old.execSQL("INSERT INTO favourite_albums VALUES (0, ?)", new Object[]{"/sdcard/gone.jpg"});
        old.close();

        // On the first launch the splash screen routes to the agreement and finishes itself.
        Activity splash = Phone.start(launcher());
        assertEquals(AgreementActivity.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());
        // The migration keeps only the row whose file exists, so the favourites list holds just
        // the written picture.
        assertEquals(Collections.singletonList(picture), DatabaseManager.getInstance(app).getFavouriteFiles(app));
        assertTrue(prefs.getBoolean("checked_db", false));
        assertFalse(prefs.getBoolean("KEY_UPDATE_AVAILABLE", false));
        assertFalse(prefs.getBoolean("KEY_SHOW_WHATS_NEW_DIALOG", true));
        // After the first launch, the stored version code equals the installed package's code.
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertTrue(versionCode > 0);
        assertEquals(versionCode, prefs.getInt("key_version_code", -1));

        // agreed before, a higher stored code: main screen, the code stays, no second migration
        prefs.edit().putBoolean("app_first_launch", false).putInt("key_version_code", versionCode + 5).commit();
        // With app_first_launch false the splash screen skips the agreement. The stored code stays
        // at versionCode + 5 and is not lowered, and the favourites count stays 1.
        Phone.start(launcher());
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals(versionCode + 5, prefs.getInt("key_version_code", -1));
        assertEquals(1, DatabaseManager.getInstance(app).getFavouriteFiles(app).size());
    }

    @Test
    public void j01_applicationAppliesTheStoredNightMode() {
        // Application.onCreate is called directly after each preference change, because the
        // assertions check that it turns the stored dark_mode into AppCompat's default night mode.
        PrefsManager.getInstance(app).putBoolean("dark_mode", true);
        ((Application) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        PrefsManager.getInstance(app).putBoolean("dark_mode", false);
        ((Application) app).onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void j02_acceptingTheAgreementOpensMainAndTheNextLaunchSkipsIt() {
        Phone.start(launcher());
        assertEquals(AgreementActivity.class.getName(), nextScreen());
        Activity agreement = Phone.start(new Intent(app, AgreementActivity.class));
        TextView text = agreement.findViewById(R.id.textView);
        Spanned message = (Spanned) text.getText();
        // The agreement text carries exactly two clickable spans, terms of use then privacy
        // policy, each checked by the text it covers.
        ClickableSpan[] spans = message.getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        assertEquals("Terms of use", message.subSequence(message.getSpanStart(spans[0]), message.getSpanEnd(spans[0])).toString());
        assertEquals("Privacy policy", message.subSequence(message.getSpanStart(spans[1]), message.getSpanEnd(spans[1])).toString());

        agreement.findViewById(R.id.accept).performClick();
        // Accept starts MainActivity as a new task with the old one cleared, finishes the
        // agreement and stores app_first_launch false. That flag routes the next launch straight
        // to MainActivity.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        assertTrue(agreement.isFinishing());
        assertFalse(prefs.getBoolean("app_first_launch", true));

        Phone.start(launcher());
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void j03_onboardingHasSixPagesSkipJumpsToTheTermsAndAcceptOpensMain() {
        OnBoardingActivity onboarding = Phone.start(new Intent(app, OnBoardingActivity.class));
        // The pager and the dot row both have six entries, one dot per page.
        assertEquals(6, onboarding.viewPager.getAdapter().getCount());
        assertEquals(6, ((ViewGroup) onboarding.findViewById(R.id.layoutDots)).getChildCount());
        assertEquals(View.VISIBLE, onboarding.skipButton.getVisibility());

        // Skip jumps to the last page, index 5, and hides itself there. The accept button on that
        // page stores the same flag and opens MainActivity, as the agreement's accept does.
        onboarding.skipButton.performClick();
        Phone.settle();
        assertEquals(5, onboarding.viewPager.getCurrentItem());
        assertEquals(View.GONE, onboarding.skipButton.getVisibility());
        onboarding.viewPager.findViewById(R.id.accept).performClick();
        assertFalse(prefs.getBoolean("app_first_launch", true));
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void j04_deniedStorageLeadsToAccessWhoseButtonOpensTheAppSettings() {
        // With storage denied, MainActivity creates no photos tab and asks for the permission with
        // request code 1211.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Phone.start(new Intent(app, MainActivity.class));
        assertNull(main.photosFragment);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1211, request.requestCode);
        // Feeding back a denied result routes to the access screen and finishes the main screen.
        main.onRequestPermissionsResult(1211, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(AccessActivity.class.getName(), nextScreen());
        assertTrue(main.isFinishing());

        AccessActivity access = Phone.start(new Intent(app, AccessActivity.class));
        access.findViewById(R.id.goTosettins).performClick();
        // The button opens this app's system details page for a result, using the package: uri of
        // this app and request code 123.
        ShadowActivity.IntentForResult settings = shadowOf(access).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getData().toString());
        assertEquals(123, settings.requestCode);
        // A cancelled result leaves the access screen open and starts nothing, so nextScreen
        // returns null.
        shadowOf(access).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(access.isFinishing());
        assertNull(nextScreen());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, an OK result starts MainActivity, finishes the access
        // screen and stores the onboarding flag.
        shadowOf(access).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertTrue(access.isFinishing());
        assertTrue(prefs.getBoolean("COMPLETED_ONBOARDING_PREF_NAME_v2", false));
    }

    @Test
    public void j04_grantAfterTheRequestShowsTheTabs() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Phone.start(new Intent(app, MainActivity.class));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A granted result delivered after the request makes the photos tab visible and keeps the
        // main screen open.
        main.onRequestPermissionsResult(1211, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Phone.settle();
        assertTrue(main.photosFragment.isVisible());
        assertFalse(main.isFinishing());
    }

    @Test
    public void j05_mainRegistersThreeShortcutsEachOpeningItsSpecialAlbum() throws Exception {
        Phone.writePictures("DCIM/Camera", 2);
        Phone.start(new Intent(app, MainActivity.class));
        java.util.Map<String, ShortcutInfo> shortcuts = new java.util.HashMap<>();
        // Shortcuts are keyed by id, so each expected one is found whatever order the manager
        // returns them in.
        for (ShortcutInfo s : app.getSystemService(ShortcutManager.class).getDynamicShortcuts()) shortcuts.put(s.getId(), s);
        String[] ids = {"id_videos", "id_favourites", "id_recents"};
        // The process_id expected for the id at the same position in ids: videos 2, favourites 1,
        // recents 3.
        int[] processIds = {2, 1, 3};
        assertEquals(3, shortcuts.size());
        for (int i = 0; i < 3; i++) {
            ShortcutInfo shortcut = shortcuts.get(ids[i]);
            Intent intent = shortcut.getIntent();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(FavouriteActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(processIds[i], intent.getIntExtra("process_id", 0));
            AppCompatActivity opened = Phone.start(intent);
            assertFalse(opened.isFinishing());
            // Each shortcut's intent opens FavouriteActivity, which stays open and is titled with
            // the shortcut's short label.
            assertEquals(shortcut.getShortLabel().toString(), String.valueOf(opened.getSupportActionBar().getTitle()));
        }
        // a view intent without an album finishes at once
        Activity none = Phone.start(new Intent(Intent.ACTION_VIEW).setClass(app, FavouriteActivity.class));
        assertTrue(none.isFinishing());
    }

    @Test
    public void j06_tabsAreShownAndHiddenAndPhotosFillFromStorage() throws Exception {
        Phone.writePictures("DCIM/Camera", 3);
        MainActivity main = Phone.start(new Intent(app, MainActivity.class));
        // Loading from storage finishes later, so settle waits until the adapter holds items.
        Phone.settle(() -> main.photosFragment.adapter != null && main.photosFragment.adapter.getItemCount() > 0);
        assertTrue(main.photosFragment.isVisible());
        // Entries whose item is null are left out of the count, leaving the three written
        // pictures.
        assertEquals(3, main.photosFragment.adapter.items.stream().filter(s -> s.item != null).count());

        // Switching tabs hides the previous fragment rather than removing it.
        main.bottomNav.setSelectedItemId(R.id.navigation_albums);
        Phone.settle();
        assertTrue(main.albumsFragment.isVisible());
        assertTrue(main.photosFragment.isHidden());
        main.bottomNav.setSelectedItemId(R.id.navigation_settings);
        Phone.settle();
        assertTrue(main.settingsFragment.isVisible());
        assertTrue(main.albumsFragment.isHidden());
        // The photos fragment is kept so the check can show that returning to the tab brings back
        // the same instance.
        Object photos = main.photosFragment;
        main.bottomNav.setSelectedItemId(R.id.navigation_photos);
        Phone.settle();
        assertTrue(main.photosFragment.isVisible() && main.photosFragment == photos);
        assertTrue(main.settingsFragment.isHidden());
    }

    @Test
    public void j06_landingPageThemeChangeAndUpdateBadge() {
        // landing_page 1 opens on albums, and the photos fragment is not created.
        // KEY_UPDATE_AVAILABLE attaches the update banner, which moving to the settings tab
        // detaches.
        prefs.edit().putInt("landing_page", 1).putBoolean("KEY_UPDATE_AVAILABLE", true).commit();
        MainActivity main = Phone.start(new Intent(app, MainActivity.class));
        assertEquals(R.id.navigation_albums, main.bottomNav.getSelectedItemId());
        assertTrue(main.albumsFragment.isVisible());
        assertNull(main.photosFragment);
        assertNotNull(main.updateBanner.getParent());
        main.bottomNav.setSelectedItemId(R.id.navigation_settings);
        Phone.settle();
        assertNull(main.updateBanner.getParent());

        // theme_change true makes the next start open the settings tab and clears the flag.
        prefs.edit().putBoolean("theme_change", true).commit();
        MainActivity again = Phone.start(new Intent(app, MainActivity.class));
        assertEquals(R.id.navigation_settings, again.bottomNav.getSelectedItemId());
        assertFalse(prefs.getBoolean("theme_change", true));
    }
}
