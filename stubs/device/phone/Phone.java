package phone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The phone's part for runs and tests on the Robolectric host: storage permission granted, the MediaStore
 * stand-in registered, pictures written to external storage, background tasks run on one worker thread
 * that settle() waits for, activities started as the app starts them, and screens drawn to PNG files.
 */
public final class Phone {
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static ExecutorService worker;

    private Phone() {
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        freshInstall();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        worker = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            PENDING.incrementAndGet();
            worker.execute(() -> {
                try {
                    task.run();
                } finally {
                    PENDING.decrementAndGet();
                }
            });
        });
        return app;
    }

    /**
     * A fresh install: the app's singletons are static fields, which outlive a run in the host's sandbox, so
     * each is dropped (and its database closed) before the next run.
     */
    private static void freshInstall() {
        for (String name : new String[]{"f.a.gallery.PrefsManager", "f.a.gallery.AlbumStore", "com.zentalia.roomdb.DBHelper",
                "app.db.DatabaseManager", "app.album.AlbumDatabaseHelper", "app.album2.AlbumsViewModel"}) {
            try {
                java.lang.reflect.Field field = Class.forName(name).getDeclaredField("instance");
                field.setAccessible(true);
                Object old = field.get(null);
                if (old instanceof AutoCloseable) ((AutoCloseable) old).close();
                if (old instanceof androidx.room.RoomDatabase) ((androidx.room.RoomDatabase) old).close();
                field.set(null, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        f.a.gallery.AlbumRepository.folderCache = new java.util.HashSet<>();
    }

    /** Writes count pictures of distinct colours into the folder (relative to external storage). */
    public static List<File> writePictures(String folder, int count) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "IMG_" + dir.getName() + "_" + i + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.HSVToColor(new float[]{(i * 67 + folder.length() * 31) % 360, 0.7f, 0.9f}));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            file.setLastModified(1_600_000_000_000L + (folder.hashCode() % 1000) * DateUtils.DAY_IN_MILLIS + i * DateUtils.MINUTE_IN_MILLIS);
            files.add(file);
        }
        return files;
    }

    /** Runs the main looper and the background worker until both are idle (or a condition holds). */
    public static void settle(BooleanSupplier until) {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until != null && until.getAsBoolean()) return;
            quiet = PENDING.get() == 0 ? quiet + 1 : 0;
            if (until == null && quiet > 5) return;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static void settle() {
        settle(null);
    }

    /** Starts the activity the intent names, as the system would for the app. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Draws the activity's window into a PNG and returns the texts shown on it. */
    public static List<String> shot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
