/*
 * Sets up process-wide state at startup: creates the album store singleton, applies the saved
 * dark_mode preference (default off) as the app-wide night mode before any activity starts, and
 * starts Crashlytics through Fabric.
 */
package ixderen.gallery;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import f.a.gallery.AlbumStore;
import f.a.gallery.PrefsManager;

public class Application extends android.app.Application {


	
	@Override
	public void onCreate() {
		AlbumStore.getInstance();	
		AppCompatDelegate.setDefaultNightMode(isDarkMode(this) ? AppCompatDelegate.MODE_NIGHT_YES
				: AppCompatDelegate.MODE_NIGHT_NO);
		Fabric.with(this, new Crashlytics());
		super.onCreate();
	}

	public boolean isDarkMode(Context context) {
		return PrefsManager.getInstance(context)
				.prefs.getBoolean("dark_mode", false);
	}
}
