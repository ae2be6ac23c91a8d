package f.a.gallery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;
import java.util.Locale;

/**
 * Mime type helpers for files and content uris.
 */
public class MediaUtils {
    public static final String[] VIDEO_EXTENSIONS = new String[]{"mp4", "3gp", "3gpp", "mkv", "webm", "avi", "mov", "m4v", "ts", "flv", "wmv", "mpg", "mpeg"};

    // Used when the platform's table does not know the extension.
    private static final String[][] KNOWN_TYPES = new String[][]{
            {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
            {"webp", "image/webp"}, {"bmp", "image/bmp"}, {"heic", "image/heic"}, {"heif", "image/heif"},
            {"mp4", "video/mp4"}, {"m4v", "video/mp4"}, {"3gp", "video/3gpp"}, {"3gpp", "video/3gpp"},
            {"mkv", "video/x-matroska"}, {"webm", "video/webm"}, {"avi", "video/avi"}, {"mov", "video/quicktime"},
            {"ts", "video/mp2ts"}, {"flv", "video/x-flv"}, {"wmv", "video/x-ms-wmv"}, {"mpg", "video/mpeg"}, {"mpeg", "video/mpeg"}};

    /**
     * A content uri string is asked from its provider; a file path is typed by its extension.
     *
     * @return the mime type, or null if unknown
     */
    public static String getMimeType(Context context, String path) {
        if (path == null)
            return null;

        if (path.startsWith("content"))
            return getMimeTypeFromUri(context, Uri.parse(path));

        return getMimeTypeFromExtension(getExtension(path));
    }

    public static String getMimeTypeFromUri(Context context, Uri uri) {
        if (uri == null)
            return null;

        if ("content".equals(uri.getScheme())) {
            String type = null;
            try {
                type = context.getContentResolver().getType(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type != null && type.contains("/") && !type.startsWith("vnd.android"))
                return type;

            // Fall back on the row's own columns.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String mime = cursor.getString(0);
                    if (mime != null)
                        return mime;
                    String data = cursor.getString(1);
                    if (data != null)
                        return getMimeTypeFromExtension(getExtension(data));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        return getMimeTypeFromExtension(getExtension(uri.getPath()));
    }

    public static boolean isGif(Context context, String path) {
        String mimeType = getMimeType(context, path);
        if (mimeType != null)
            return mimeType.endsWith("gif");

        return hasExtension(path, new String[]{"gif"});
    }

    /**
     * @return true if the path ends with "." and one of the extensions, ignoring case
     */
    public static boolean hasExtension(String path, String[] extensions) {
        if (path == null)
            return false;

        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions)
            if (lower.endsWith("." + extension.toLowerCase(Locale.ROOT)))
                return true;

        return false;
    }

    private static String getExtension(String path) {
        if (path == null)
            return null;

        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1)
            return null;

        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String getMimeTypeFromExtension(String extension) {
        if (extension == null)
            return null;

        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (type == null)
            for (String[] known : KNOWN_TYPES)
                if (known[0].equals(extension))
                    type = known[1];
        if (type == null)
            type = URLConnection.guessContentTypeFromName("a." + extension);

        return type;
    }
}
