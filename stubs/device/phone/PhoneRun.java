package phone;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The phone, for the README's start command: it plays the phone's part on the Robolectric host. It grants
 * storage permission, registers the MediaStore stand-in, writes a few pictures (or copies the pictures of
 * the folder given as -Dpictures=DIR) to external storage, sends the manifest's launcher intent, follows
 * the screens the app itself opens (and the main screen's tabs), and writes a PNG of each screen reached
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
            Phone.writePictures("DCIM/Camera", 4);
            Phone.writePictures("Pictures/Trips", 3);
        } else {
            File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/" + new File(given).getName());
            dir.mkdirs();
            for (File f : pictures) if (f.isFile()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (intent != null && screen < 12) {
            Activity activity = Phone.start(intent);
            show(activity, activity.getClass().getSimpleName());
            BottomNavigationView tabs = findTabs(activity);
            if (tabs != null) {
                for (int i = 0; i < tabs.getMenu().size(); i++) {
                    MenuItem item = tabs.getMenu().getItem(i);
                    tabs.setSelectedItemId(item.getItemId());
                    Phone.settle();
                    show(activity, activity.getClass().getSimpleName() + "-" + item.getTitle());
                }
            }
            intent = Phone.nextStarted();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("[phone] the app asks for another app: " + intent);
                intent = null;
            }
        }
    }

    private void show(Activity activity, String name) throws Exception {
        File png = new File("target/screens", String.format("%02d-%s.png", ++screen, name.replaceAll("\\W+", "_")));
        List<String> texts = Phone.shot(activity, png);
        System.out.println("[phone] " + png + ": " + texts);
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
