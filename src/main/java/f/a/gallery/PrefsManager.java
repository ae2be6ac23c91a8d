/*
 * A lazily created singleton wrapping one SharedPreferences file named after the package; the
 * first caller's context creates it.
 */
package f.a.gallery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, one SharedPreferences file for the whole app.
 */
public class PrefsManager {
    private static PrefsManager instance;

    public SharedPreferences prefs;

    private PrefsManager(Context context) {
        // The application context is used so the singleton does not hold on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsManager getInstance(Context context) {
        if (instance == null)
            instance = new PrefsManager(context);

        return instance;
    }

    /**
     * Each call returns a new editor, so changes must be committed on that same editor.
     */
    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    /**
     * Writes the value at once (commit, not apply).
     */
    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
