package f.a.gallery;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Mime type helpers for files and content uris.
 */
public class MediaUtils {
    public static final String[] VIDEO_EXTENSIONS = new String[]{"mp4", "3gp", "3gpp", "mkv", "webm", "avi", "mov", "m4v", "ts", "flv", "wmv", "mpg", "mpeg"};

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

        if ("content".equals(uri.getScheme()))
            return context.getContentResolver().getType(uri);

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

        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
