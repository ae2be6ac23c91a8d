package phone;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's media scanner, for runs and tests on the Robolectric host (whose own stand-in never calls
 * back): each path is "scanned" by looking its row up in the MediaStore stand-in, which computes rows from
 * the files on storage, and the listener hears of each path with its uri (null when no such file is there).
 */
@Implements(MediaScannerConnection.class)
public class MediaScanner {
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            Uri uri = null;
            try (Cursor c = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{"_id"}, "_data = ?", new String[]{path}, null)) {
                if (c != null && c.moveToFirst()) uri = MediaStore.Files.getContentUri("external", c.getLong(0));
            }
            if (callback != null) callback.onScanCompleted(path, uri);
        }
    }
}
