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
		// 2 turns night mode on, 1 turns it off
		AppCompatDelegate.setDefaultNightMode(isDarkMode(this) ? 2
				: 1);
		Fabric.with(this, new Crashlytics());
		super.onCreate();
	}

	/**
	 * A pref that was never written reads as false, so a fresh install starts with night mode off.
	 */
	public boolean isDarkMode(Context context) {
		return PrefsManager.getInstance(context)
				.prefs.getBoolean("dark_mode", false);
	}
}
