package phone;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import androidx.recyclerview.widget.RecyclerView;
import app.photos.ui.PhotosFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import ixderen.gallery.R;
import ixderen.gallery.ui.activity.MainActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone, for the README's start command: it plays the phone's part on the Robolectric host. It grants
 * storage permission, registers the MediaStore stand-in, writes a few pictures (or copies the pictures of
 * the folder given as -Dpictures=DIR) to external storage, sends the manifest's launcher intent, follows
 * the screens the app itself opens (and the main screen's tabs, and from them the screens a user's taps on
 * the first photo, album, strip entry, summary and licences open), and writes a PNG of each screen reached
 * to target/screens, printing the texts shown on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneRun {
    private int screen;

    @Test
    public void run() throws Exception {
        Phone.setUp();
        String given = System.getProperty("pictures");
        File[] pictures = given == null ? null : new File(given).listFiles();
        if (pictures == null) {
            Phone.writePictures("DCIM/Camera", 4).get(3).setLastModified(System.currentTimeMillis()); // one taken today: Recents
            Phone.writePictures("Pictures/Trips", 3);
        } else {
            File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/" + new File(given).getName());
            dir.mkdirs();
            for (File f : pictures) if (f.isFile()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = null;
        while (intent != null && screen < 12) {
            Activity activity = Phone.start(intent);
            show(activity, activity.getClass().getSimpleName());
            BottomNavigationView tabs = findTabs(activity);
            if (tabs != null) {
                main = activity;
                for (int i = 0; i < tabs.getMenu().size(); i++) {
                    MenuItem item = tabs.getMenu().getItem(i);
                    tabs.setSelectedItemId(item.getItemId());
                    Phone.settle();
                    show(activity, activity.getClass().getSimpleName() + "-" + item.getTitle());
                }
            }
            intent = Phone.nextStarted();
            android.widget.Button button = intent == null ? singleButton(activity) : null;
            if (button != null) {
                System.out.println("[phone] the screen starts nothing: pressing " + button.getText());
                button.performClick();
                Phone.settle();
                intent = Phone.nextStarted();
            }
            if (intent != null && intent.getComponent() == null) {
                System.out.println("[phone] the app asks for another app: " + intent);
                intent = null;
            }
        }
        if (main instanceof MainActivity) tour((MainActivity) main);
    }

    /** From the main screen, opens the app's own screens as a user's taps do, coming back after each. */
    private void tour(MainActivity main) {
        branch(main, R.id.navigation_photos, () -> {
            PhotosFragment tab = main.photosFragment;
            for (int i = 0; i < tab.adapter.items.size(); i++) {
                if (tab.adapter.items.get(i).selected) { // the first photo, below its date label
                    cell(tab.binding.photoGrid.recyclerView, i).performClick();
                    return;
                }
            }
        });
        branch(main, R.id.navigation_albums, () -> cell(main.albumsFragment.getView().findViewById(R.id.recyclerView), 0).performClick());
        branch(main, R.id.navigation_albums, () -> {
            if (main.albumsFragment.getView().findViewById(R.id.recent_layout).isShown()) {
                cell(main.albumsFragment.getView().findViewById(R.id.recyclerViewRecent), 0).performClick();
            } else {
                System.out.println("[phone] the albums tab shows no Favourites/Videos/Recents strip");
            }
        });
        branch(main, R.id.navigation_settings, () -> main.settingsFragment.getView().findViewById(R.id.summary_layout).performClick());
        branch(main, R.id.navigation_settings, () -> main.settingsFragment.getView().findViewById(R.id.opensource).performClick());
    }

    /** Shows the tab, taps, and shows the screen the tap started; then back to the main screen. */
    private void branch(MainActivity main, int tab, Runnable tap) {
        try {
            Phone.nextStarted();
            main.bottomNav.setSelectedItemId(tab);
            Phone.settle();
            tap.run();
            Phone.settle();
            Intent intent = Phone.nextStarted();
            if (intent == null || intent.getComponent() == null) {
                System.out.println("[phone] the tap opens no screen of the app: " + intent);
                return;
            }
            // the main screen pauses while the screen it opened shows, and resumes when that one closes
            ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
            try {
                Activity opened = Phone.start(intent);
                show(opened, opened.getClass().getSimpleName());
                opened.onBackPressed();
            } finally {
                ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                        ReflectionHelpers.ClassParameter.from(boolean.class, false),
                        ReflectionHelpers.ClassParameter.from(String.class, "back"));
                Phone.settle();
            }
        } catch (Throwable e) {
            System.out.println("[phone] this branch failed: " + e);
            e.printStackTrace(System.out);
        }
    }

    /** The list's item at position, laid out as on screen. */
    private static android.view.View cell(RecyclerView list, int position) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(list.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(list.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void show(Activity activity, String name) throws Exception {
        // Glide decodes on its own threads and cross-fades thumbnails in: give it time, then run the fades out
        android.view.View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            Thread.sleep(300);
            // a fade starts on the first draw of its drawable
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()),
                    Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            Phone.settle();
        }
        File png = new File("target/screens", String.format("%02d-%s.png", ++screen, name.replaceAll("\\W+", "_")));
        List<String> texts = Phone.shot(activity, png);
        System.out.println("[phone] " + png + ": " + texts);
    }

    /** The screen's only visible button (e.g. the agreement's Accept), or null if it has none or several. */
    private static android.widget.Button singleButton(Activity activity) {
        List<android.widget.Button> buttons = new java.util.ArrayList<>();
        collectButtons(activity.getWindow().getDecorView(), buttons);
        return buttons.size() == 1 ? buttons.get(0) : null;
    }

    private static void collectButtons(android.view.View view, List<android.widget.Button> buttons) {
        if (!view.isShown()) return;
        if (view instanceof android.widget.Button) buttons.add((android.widget.Button) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectButtons(((android.view.ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }

    private static BottomNavigationView findTabs(Activity activity) {
        return findTabs(activity.getWindow().getDecorView());
    }

    private static BottomNavigationView findTabs(android.view.View view) {
        if (view instanceof BottomNavigationView) return (BottomNavigationView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                BottomNavigationView found = findTabs(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
