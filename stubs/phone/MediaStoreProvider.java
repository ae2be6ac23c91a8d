/*
 * Answers MediaStore queries by scanning external storage into a fresh SQLite table on each call,
 * with per-path updates and ids kept in static maps for the process.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the phone's MediaStore provider (authority "media"), which the Robolectric host does not
 * have. It plays the phone's part: every query is answered from the image and video files really on
 * external storage at that moment. The rows go into a throw-away in-memory SQLite table with MediaStore's
 * column names, and the caller's own selection, arguments and sort order run on it, wrapped in brackets
 * as MediaStore wraps them. Ids stay the same for a path while the process lives.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
            + " parent INTEGER, bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER, mime_type TEXT,"
            + " _size INTEGER, datetaken INTEGER, date_added INTEGER, date_modified INTEGER, orientation INTEGER,"
            + " width INTEGER, height INTEGER, duration INTEGER";
    private static final Map<String, Long> IDS = new HashMap<>();
    private static final Map<String, ContentValues> UPDATES = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike the platform's MediaStore, which keeps a lasting database, this stub rebuilds
        // every row from the files on each query, so a file written or removed shows at once
        // without a scan.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
            File root = Environment.getExternalStorageDirectory();
            addFolder(db, root, 0);
            StringBuilder sql = new StringBuilder("SELECT ")
                    .append(projection == null ? "*" : String.join(", ", projection))
                    .append(" FROM files WHERE (").append(typeFilter(uri)).append(")");
            if (selection != null && !selection.isEmpty()) sql.append(" AND (").append(selection).append(")");
            if (sortOrder != null && !sortOrder.isEmpty()) sql.append(" ORDER BY ").append(sortOrder);
            try (Cursor c = db.rawQuery(sql.toString(), selectionArgs)) {
                MatrixCursor copy = new MatrixCursor(c.getColumnNames());
                while (c.moveToNext()) {
                    Object[] row = new Object[c.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        int type = c.getType(i);
                        row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i)
                                : type == Cursor.FIELD_TYPE_NULL ? null : c.getString(i);
                    }
                    copy.addRow(row);
                }
                return copy;
            }
        } finally {
            db.close();
        }
    }

    /** Which rows a MediaStore uri stands for: images, videos, audio, or the whole files table; an id narrows it. */
    private static String typeFilter(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // The volume segment is ignored here, so internal and external uris give the same rows,
        // unlike the platform.
        String filter = segments.contains("images") ? "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : segments.contains("video") ? "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : segments.contains("audio") ? "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : "1";
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) filter += " AND _id=" + last;
        return filter;
    }

    private static void addFolder(SQLiteDatabase db, File folder, long parentId) {
        long folderId = idOf(folder);
        if (parentId != 0) db.insert("files", null, row(folder, parentId, MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, null));
        File[] children = folder.listFiles();
        if (children == null || new File(folder, ".nomedia").exists()) return;
        for (File child : children) {
            if (child.isDirectory()) {
                addFolder(db, child, folderId);
            } else {
                String mime = mimeType(child.getName());
                if (mime == null) continue;
                ContentValues values = row(child, folderId, mime.startsWith("video")
                        ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, mime);
                ContentValues updated = UPDATES.get(child.getPath());
                if (updated != null) values.putAll(updated);
                db.insert("files", null, values);
            }
        }
    }

    private static ContentValues row(File file, long parentId, int mediaType, String mime) {
        ContentValues v = new ContentValues();
        File parent = file.getParentFile();
        v.put("_id", idOf(file));
        v.put("_data", file.getPath());
        v.put("_display_name", file.getName());
        int dot = file.getName().lastIndexOf('.');
        v.put("title", dot > 0 ? file.getName().substring(0, dot) : file.getName());
        v.put("parent", parentId);
        v.put("bucket_id", parent.getPath().toLowerCase(Locale.ROOT).hashCode());
        v.put("bucket_display_name", parent.getName());
        v.put("media_type", mediaType);
        v.put("mime_type", mime);
        v.put("_size", file.length());
        v.put("datetaken", file.lastModified());
        v.put("date_added", file.lastModified() / 1000);
        v.put("date_modified", file.lastModified() / 1000);
        v.put("orientation", 0);
        // Orientation and duration are always 0 and videos get no width or height, unlike the
        // platform, which reads them from the media.
        v.put("duration", 0);
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), o);
            v.put("width", o.outWidth);
            v.put("height", o.outHeight);
        }
        return v;
    }

    private static synchronized long idOf(File file) {
        Long id = IDS.get(file.getPath());
        if (id == null) {
            id = (long) IDS.size() + 1;
            IDS.put(file.getPath(), id);
        }
        return id;
    }

    /** The type the platform's table gives the file's extension, for images and videos only. */
    static String mimeType(String name) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        return mime != null && (mime.startsWith("image/") || mime.startsWith("video/")) ? mime : null;
    }

    /** The path of each row the uri and selection match. */
    private List<String> paths(Uri uri, String selection, String[] selectionArgs) {
        List<String> paths = new ArrayList<>();
        try (Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) paths.add(c.getString(0));
        }
        return paths;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only _data is used: the other values are not stored, and a path with no file gives null
        // rather than a new row.
        String path = values.getAsString("_data");
        if (path == null || !new File(path).exists()) return null;
        return ContentUris.withAppendedId(Uri.parse("content://media/external/file"), idOf(new File(path)));
    }

    /** Deleting a row deletes its file, as on the phone. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (String path : paths(uri, selection, selectionArgs)) {
            File file = new File(path);
            if (!file.exists() || file.delete()) count++;
            UPDATES.remove(path);
        }
        return count;
    }

    /** Updated columns are kept per path and laid over the computed row from then on. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> paths = paths(uri, selection, selectionArgs);
        for (String path : paths) {
            ContentValues kept = UPDATES.get(path);
            if (kept == null) UPDATES.put(path, kept = new ContentValues());
            kept.putAll(values);
        }
        return paths.size();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> paths = paths(uri, null, null);
        if (paths.isEmpty()) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(paths.get(0)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // For a collection uri this stub gives the type of its first file, not the directory type
        // the platform returns.
        List<String> paths = paths(uri, null, null);
        return paths.isEmpty() ? null : mimeType(paths.get(0));
    }
}
