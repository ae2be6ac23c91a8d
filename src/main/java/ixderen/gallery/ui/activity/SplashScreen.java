/*
 * Does startup bookkeeping and then routes to the next screen. The constructor builds launchNext,
 * which opens AgreementActivity while app_first_launch is unset or true and MainActivity
 * otherwise, then finishes the splash. onCreate migrates favourites once, records update
 * availability asynchronously, stores a newer version code and posts launchNext after 10 ms.
 * onDestroy removes that pending post.
 */
package ixderen.gallery.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import gallery.util.Utils;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.album.AlbumDatabaseHelper;
import app.db.DatabaseManager;
import f.a.gallery.PrefsManager;
import app.activity.SplashNavigator;

import java.io.File;
import java.util.List;

import ixderen.gallery.onBoarding.AgreementActivity;

public class SplashScreen extends AppCompatActivity {


    public Runnable launchNext;

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // one-time cleanup of the old favourite albums table
        if (!PrefsManager.getInstance(SplashScreen.this).prefs.getBoolean("checked_db", false)) {
            // Copies each file from the old favourites into DatabaseManager before the table is
            // dropped, so the entries survive the drop.
            List<File> files = AlbumDatabaseHelper.getInstance(this).getFavouriteFiles(-1);
            for (File f : files) {
                DatabaseManager.getInstance(SplashScreen.this).addFavourite(this, f.getPath());
            }
            SQLiteDatabase db = AlbumDatabaseHelper.getInstance(SplashScreen.this).getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS favourite_albums");
            db.close();
        }
        // Written on every launch, so the migration block runs only while the flag has never been
        // set.
        PrefsManager.getInstance(this).putBoolean("checked_db", true);
        // The update check completes asynchronously and only stores whether an update is
        // available; navigation does not wait for it.
        Utils.createAppUpdateManager(this).getAppUpdateInfo()
                .addOnSuccessListener(appUpdateInfo -> PrefsManager.getInstance(this).putBoolean("KEY_UPDATE_AVAILABLE", appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE));

        int versionCode = 0;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // If the package lookup fails, versionCode stays 0 and the check below never writes.
            versionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        PrefsManager.getInstance(SplashScreen.this).putBoolean("KEY_SHOW_WHATS_NEW_DIALOG", false);
        // Only a larger code is stored: an installed 12 over a stored 10 writes 12, while an equal
        // or lower code leaves the value as is. commit writes synchronously.
        if (versionCode > PrefsManager.getInstance(SplashScreen.this).prefs.getInt("key_version_code", 0))
            PrefsManager.getInstance(SplashScreen.this).getEditor()
                    .putInt("key_version_code", versionCode)
                    .commit();


        handler.postDelayed(launchNext, 10);
    }

    public SplashScreen() {

        new SplashNavigator(this);
        launchNext = () -> {
            if (PrefsManager.getInstance(SplashScreen.this).prefs.getBoolean("app_first_launch", true)) {
                startActivity(new Intent(this, AgreementActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
                // Removes the transition animation into MainActivity.
                overridePendingTransition(0, 0);

            }
            // Finishing removes the splash from the back stack in both branches.
            finish();
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending launch if the splash is destroyed within the 10 ms delay, so no
        // activity starts afterwards.
        handler.removeCallbacks(launchNext);
    }
}
