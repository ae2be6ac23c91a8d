/*
 * Shows the splash layout and, on API 25 and above, registers three dynamic launcher shortcuts.
 * Each opens FavouriteActivity with a process_id extra and a toolbar title: Recents with 3,
 * Favourites with 1 and Videos with 2.
 */
package ixderen.gallery.ui.activity;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;

import ixderen.gallery.R;

public class SplashBase extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_base);
        // ShortcutManager exists only from API 25, so older devices get no shortcuts.
        if (Build.VERSION.SDK_INT >= 25) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            Intent recents = new Intent(this, FavouriteActivity.class);
            recents.setAction("android.intent.action.VIEW");
            recents.putExtra("process_id", 3);
            recents.putExtra("toolbar_title", "Recents");
            ShortcutInfo recentsShortcut = new ShortcutInfo.Builder(this, "id_recents").setShortLabel("Recents").setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_recents)).setIntent(recents).build();
            Intent favourite = new Intent(this, FavouriteActivity.class);
            favourite.setAction("android.intent.action.VIEW");
            favourite.putExtra("process_id", 1);
            favourite.putExtra("toolbar_title", "Favourites");
            ShortcutInfo favouriteShortcut = new ShortcutInfo.Builder(this, "id_favourites").setShortLabel("Favourites").setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_favorite)).setIntent(favourite).build();
            Intent videos = new Intent(this, FavouriteActivity.class);
            videos.setAction("android.intent.action.VIEW");
            videos.putExtra("process_id", 2);
            videos.putExtra("toolbar_title", "Videos");
            // setDynamicShortcuts replaces the whole dynamic set, so running this on every start
            // does not add duplicates. The list order is Videos, Favourites, Recents.
            shortcutManager.setDynamicShortcuts(Arrays.asList(new ShortcutInfo[]{new ShortcutInfo.Builder(this, "id_videos").setShortLabel("Videos").setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_videos)).setIntent(videos).build(), favouriteShortcut, recentsShortcut}));
        }
    }
}
