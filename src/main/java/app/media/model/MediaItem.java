/*
 * Describes one photo or video by its file path or uri string, MIME type, size and date taken. It
 * turns these into what loaders need: a MediaStore content Uri, Glide request options keyed to the
 * file's modification time, a display name, and kind checks by MIME type. selected holds the
 * item's selection state for Album's selection methods.
 */
package app.media.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.Serializable;

/**
 * Represents a media item which is a photo or a video
 */
public class MediaItem implements Serializable {
    /**
     * Stays -1 until set; the Cursor constructor reads it from the DATE_TAKEN column.
     */
    public long dateTaken = -1L;
    public String mimeType = null;
    public long size = 0;

    public String path = null;
    public String uriString = null;
    // extra parameters
    public boolean selected = false;
    public Serializable extra;

    /**
     * Returns the Uri for the given file
     *
     * @param c the context
     * @return the Uri
     */
    public Uri getUri(Context c) {
        Uri uri = null;

        // A stored uri string wins over path; with neither set, or with a path whose file does not
        // exist, null is returned.
        if (uriString != null)// if uri string is set, use it
            uri = Uri.parse(uriString);
        else if (path != null) {
            if (new File(path).exists()) {
                String filePath = path;
                // A path that already starts with content is parsed as it is.
                if (!filePath.startsWith("content")) {
                    ContentResolver resolver = c.getContentResolver();
                    // Looks up the MediaStore Files row whose DATA column equals the path, newest
                    // DATE_ADDED first, so the first row is used when several match.
                    Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"),
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + " = ?",
                            new String[]{filePath},
                            MediaStore.Images.Media.DATE_ADDED + " desc");
                    // A null cursor falls back to a uri parsed from the raw path.
                    if (cursor == null)
                        uri = Uri.parse(filePath);
                    else {
                        cursor.moveToFirst();
                        // With no matching row, a new Files row is inserted for the path and the
                        // uri returned by insert is used, which may be null.
                        if (cursor.isAfterLast()) {
                            cursor.close();
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
                        } else {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            // Builds the Files content uri with the row id appended as its last
                            // path segment.
                            uri = MediaStore.Files.getContentUri("external").buildUpon().appendPath(Integer.toString(id)).build();
                            cursor.close();
                        }
                    }
                } else
                    uri = Uri.parse(filePath);
            }
        }

        return uri;
    }

    public MediaItem() {
    }

    /**
     * Columns are read by fixed position, 0 for path, 2 for MIME type and 3 for size, so the
     * cursor's projection must keep that order; date taken is looked up by column name.
     */
    public MediaItem(Cursor cursor) {
        path = cursor.getString(0);
        dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
        mimeType = cursor.getString(2);
        size = cursor.getLong(3);

        int id = cursor.getInt(4);
        long albumId = cursor.getLong(5);
    }

    public Long getDateTaken() {
        return this.dateTaken;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

    public File getFile() {
        if (this.path != null)
            return new File(this.path);

        return null;
    }

    public RequestOptions getGlideOptions() {
        RequestOptions options = new RequestOptions();
        // DATA caches the source data on disk; the signature below makes a changed file miss that
        // cache.
        options = options.diskCacheStrategy(DiskCacheStrategy.DATA);

        com.bumptech.glide.signature.ObjectKey key;
        try {
            // The file's last-modified time becomes the cache key, so editing the file invalidates
            // cached images; any exception falls back to a constant key.
            String stamp = String.valueOf(new File(path).lastModified());
            key = new com.bumptech.glide.signature.ObjectKey(stamp);
        } catch (Exception e) {
            key = new com.bumptech.glide.signature.ObjectKey("");
        }

        options = options.signature(key);

        return options;
    }

    public Serializable getTag() {
        return extra;
    }

    public String getName() {
        String name;

        if (path != null && new File(path).exists()) {
            name = new File(path).getName();
            if (name.isEmpty())
                name = "a";
        } else
            name = "a";

        return name;
    }

    public boolean isGif() {
        if (mimeType == null)
            return false;

        // Matches any MIME type that ends in gif, for example image/gif.
        return mimeType.endsWith("gif");
    }

    public boolean isImage() {
        if (mimeType == null)
            return false;

        return mimeType.startsWith("image");
    }

    public boolean isVideo() {
        if (mimeType == null)
            return false;

        return mimeType.startsWith("video");
    }
}
