package ixderen.gallery;

import android.content.Context;

import b.b.k.n;

import c.e.a.a_2;

import d.a.a.a.f_2;

import f.a.gallery.AlbumStore;
import f.a.gallery.PrefsManager;

public class Application extends android.app.Application {


	
	@Override
	public void onCreate() {
		AlbumStore.getInstance();	
		// 2 turns night mode on, 1 turns it off
		n.c(isDarkMode(this) ? 2
				: 1);
		f_2.a(this, new a_2());
		super.onCreate();
	}

	/**
	 * A pref that was never written reads as false, so a fresh install starts with night mode off.
	 */
	public boolean isDarkMode(Context context) {
		return PrefsManager.getInstance(context)
				.preferences.getBoolean("dark_mode", false);
	}
}
