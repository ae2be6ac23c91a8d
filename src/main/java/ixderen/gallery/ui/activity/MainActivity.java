/*
 * Hosts the main gallery screen, where a bottom navigation bar switches among photos, albums and
 * settings fragments that share one container. Each fragment is created on first use and then
 * shown, while the others are hidden. At startup the activity removes restored fragments and picks
 * the first tab from preferences. It connects the bar only once storage write permission is
 * granted, either at once or in the permission callback. Fragments report selection mode and
 * scrolling back here to drive the bar's slide animation, and back presses or tab changes end a
 * selection through the stored callback.
 */
package ixderen.gallery.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;

import gallery.util.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.album2.AlbumFragment;
import app.callbacks.ItemMarker;
import app.photos.ui.PhotosFragment;
import app.photos.ui.SettingsFragment;
import f.a.gallery.PrefsManager;

import java.util.List;

import ixderen.gallery.R;

public class MainActivity extends SplashBase implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so it is shared by all instances: each tab tap records itself here, onCreate
     * overwrites it from preferences, and it is the item selected once permission is granted.
     */
    public static int selectedTabId = R.id.navigation_photos;
    public AlbumFragment albumsFragment = null;
    public PhotosFragment photosFragment = null;
    public SettingsFragment settingsFragment = null;
    /**
     * Last value passed to setBottomBarVisible, so repeated calls with the same value do nothing.
     */
    public boolean bottomBarVisible = false;
    public BottomNavigationView bottomNav;

    /**
     * While true, scroll callbacks leave the bar alone.
     */
    public boolean selectionMode;

    /**
     * scrollY from the previous onScrollChanged call outside selection mode, compared against the
     * next one to get the direction.
     */
    public int lastScrollPosition = 0;
    /**
     * Non-null means a selection is active; exitSelection and onBackPressed cast it to
     * PhotosFragment, so it must be one.
     */
    public ItemMarker selectionCallback;
    /**
     * Both are set only when the update flag is on in onCreate, otherwise they stay null and the
     * settings tab skips the removal.
     */
    public View updateBanner;
    public BottomNavigationItemView settingsItemView;

    /**
     * Every tab switch builds its transaction here so all share the open transition; the caller
     * must commit it.
     */
    public final FragmentTransaction beginTransaction(){
        FragmentTransaction ft =  getSupportFragmentManager().beginTransaction();
        // fragment open transition
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return ft;
    }

    /**
     * With no active selection this does nothing.
     */
    public final void exitSelection(){
        if(selectionCallback != null)
            ((PhotosFragment)selectionCallback).exitSelectionMode(true);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stored before the switch, so the tab is remembered even if the transaction below throws.
        selectedTabId = item.getItemId();
        if (item.getItemId() == R.id.navigation_photos) {
            // Any exception while building or committing is caught and dropped, and true is still
            // returned so the bar marks the item selected.
            try {
                // The instance is kept in its field: photos, then albums, then photos again adds
                // the fragment tagged P once and afterwards only shows or hides it.
                if (photosFragment == null)
                    photosFragment = new PhotosFragment();
                FragmentTransaction ft = beginTransaction();
                if (photosFragment.isAdded())
                    ft.show(photosFragment);
                else ft.add(R.id.fragment_container, photosFragment, "P");
                if (albumsFragment != null && (albumsFragment.isAdded()))
                    ft.hide(albumsFragment);
                if (settingsFragment != null && (settingsFragment.isAdded()))
                    ft.hide(settingsFragment);
                ft.commit();
            }catch (Exception exception){}
        }
        else if (item.getItemId() == R.id.navigation_albums) {
            // Leaving the photos tab ends any selection first, so selection mode does not stay
            // active behind a hidden fragment.
            exitSelection();
            try {
                if (albumsFragment == null)
                    albumsFragment = new AlbumFragment();
                FragmentTransaction ft = beginTransaction();
                if (albumsFragment.isAdded())
                    ft.show(albumsFragment);
                else ft.add(R.id.fragment_container, albumsFragment, "A");
                if (photosFragment != null && (photosFragment.isAdded()))
                    ft.hide(photosFragment);
                if (settingsFragment != null && (settingsFragment.isAdded()))
                    ft.hide(settingsFragment);
                ft.commit();
            }catch (Exception exception){}
        }
        else if (item.getItemId() == R.id.navigation_settings) {
            exitSelection();
            // Opening settings takes the update badge off the third navigation item.
            if(settingsItemView != null && updateBanner != null) {
                settingsItemView.removeView(updateBanner);
            }
            try {
                if (settingsFragment == null)
                    settingsFragment = new SettingsFragment();
                FragmentTransaction ft = beginTransaction();
                if (settingsFragment.isAdded())
                    ft.show(settingsFragment);
                else ft.add(R.id.fragment_container, settingsFragment, "S");
                if (albumsFragment != null && (albumsFragment.isAdded()))
                    ft.hide(albumsFragment);
                if (photosFragment != null && (photosFragment.isAdded()))
                    ft.hide(photosFragment);
                ft.commit();
            }catch (Exception ex){}
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // With a selection active, back only ends the selection and the activity stays open.
        if(selectionCallback != null){
            ((PhotosFragment)selectionCallback).exitSelectionMode(true);
            return;
        }
        selectedTabId = R.id.navigation_photos;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses the night mode from isDarkMode before the layout is inflated, so the first frame
        // uses the right theme.
        AppCompatDelegate.setDefaultNightMode(Utils.isDarkMode(this) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_main);
        bottomNav = findViewById(R.id.navigation);

        if (PrefsManager.getInstance(this).prefs.getBoolean("KEY_UPDATE_AVAILABLE", false)) {
            // Add the update badge to the last navigation item
            ViewGroup menuView = (BottomNavigationMenuView) bottomNav.getChildAt(0);
            settingsItemView = (BottomNavigationItemView) menuView.getChildAt(2); // 2 means the last position
            LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
            updateBanner = inflater.inflate(R.layout.custom_action_item_layout, menuView, false);
            settingsItemView.addView(updateBanner);
        }

        // Fragments restored by the manager are removed because the fragment fields start null in
        // a new instance; each tab is then added fresh when it is first selected.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                Log.d("onCreateTag", fragment.getTag());
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }
        }

        // theme_change is a one-shot flag that opens settings once and is cleared at once;
        // otherwise a landing_page of 0 picks photos and any other value picks albums.
        if(PrefsManager.getInstance(this).prefs.getBoolean("theme_change", false)) {
            selectedTabId = R.id.navigation_settings;
            PrefsManager.getInstance(this).putBoolean("theme_change", false);
        }
        else if(PrefsManager.getInstance(this).prefs.getInt("landing_page", 0) == 0)
            selectedTabId = R.id.navigation_photos;
        else
            selectedTabId = R.id.navigation_albums;


        // No listener and no selected item are set until write permission is granted, so no
        // fragment is shown before then; request code 1211 is matched in
        // onRequestPermissionsResult.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            bottomNav.setOnNavigationItemSelectedListener(this);
            bottomNav.setSelectedItemId(selectedTabId);
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1211);
        }
    }

    public final void updateBottomBar(){
    }

    public void setBottomBarVisible(boolean visible){
        // Returns early when the flag already equals visible, so a stream of scroll events does
        // not restart the animation.
        if(bottomBarVisible && visible || !bottomBarVisible && !visible)
            return;
        bottomBarVisible = visible;

        updateBottomBar();

        // visibility is the inverse of visible: true moves the bar's parent down by its own height
        // over 1500 ms (for example 56 px gives translationY 56), and false brings it back to 0
        // over 300 ms.
        boolean visibility = !visible;
        float value;
        if (visibility)
            value = 0.0f;
        else
            value =  ((View) bottomNav.getParent()).getHeight();

        ((View) bottomNav.getParent()).animate()
                .translationY(value)
                .setDuration((visibility)? 300L:1500L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    public void setSelectionMode(boolean selectionMode, ItemMarker selectionCallback) {
        this.selectionCallback = selectionCallback;
        this.selectionMode = selectionMode;
        setBottomBarVisible(selectionMode);
    }




    public void onScrollChanged(int scrollY) {
        Log.d("AnimateLog : ",scrollY+"");
        if(!selectionMode) {
            // For example, 400 then 350 passes true, and then 500 passes false; an equal value
            // changes nothing.
            if (scrollY < (lastScrollPosition))
                setBottomBarVisible(true);
            if (scrollY > (lastScrollPosition))
                setBottomBarVisible(false);
            // Updated only outside selection mode, so the first scroll after a selection is
            // compared against the value from before it.
            lastScrollPosition = scrollY;
        }
    }

    public void onScrollDirection(int direction) {
        if(!selectionMode) {
            // -1 or lower passes false, +1 or higher passes true, and 0 leaves the bar as it is.
            if (direction <= DIRECTION_DOWN)
                setBottomBarVisible(false);
            if (direction >= DIRECTION_UP)
                setBottomBarVisible(true);
        }
    }

    private static final int DIRECTION_UP = +1;
    private static final int DIRECTION_DOWN = -1;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Keep write access to the location the user picked.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            Uri uri;
            if (resultData == null)
                return;
            uri = resultData.getData();
            if(uri == null)
                return;
            Utils.storeSdCardUri(this, uri);
            getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Toast.makeText(this,R.string.permission_granted_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1211){
            // An empty grantResults counts as a denial and opens the access screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                bottomNav.setOnNavigationItemSelectedListener(this);
                bottomNav.setSelectedItemId(selectedTabId);
            }
            else
                Utils.startAccessActivity(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(bottomBarVisible)
            updateBottomBar();
    }

}
