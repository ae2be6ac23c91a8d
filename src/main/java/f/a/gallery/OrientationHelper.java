/*
 * Queries MediaStore by exact file path first and reads EXIF only when that gives no value, so a
 * stored orientation takes precedence over the file's own tag.
 */
package f.a.gallery;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.provider.MediaStore;

import app.media.model.MediaItem;

/**
 * The rotation in degrees (0, 90, 180 or 270) an image must be drawn with to stand upright: the
 * orientation MediaStore holds for the file, else the one in its EXIF data, else 0.
 */
public class OrientationHelper {

    public static int getOrientation(Context context, MediaItem item) {
        if (item == null || item.path == null)
            return 0;

        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                MediaStore.Images.Media.DATA + " = ?",
                new String[]{item.path}, null)) {
            // An empty cursor or a null orientation column falls through to EXIF; a query failure
            // is printed and also falls through.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0))
                return normalize(cursor.getInt(0));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Videos and other non-images get 0 once MediaStore had no value.
        if (!item.isImage())
            return 0;

        try {
            ExifInterface exif = new ExifInterface(item.path);
            // Flipped and transposed orientations reach the default and give 0, as does a missing
            // tag.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static int normalize(int degrees) {
        // Wraps the value into 0 to 359, then rounds down to a multiple of 90, e.g. -90 gives 270
        // and 100 gives 90.
        degrees = ((degrees % 360) + 360) % 360;
        return (degrees / 90) * 90;
    }
}
