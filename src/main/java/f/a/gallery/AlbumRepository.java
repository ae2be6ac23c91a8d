package f.a.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import app.db.DatabaseManager;
import app.media.model.Album;
import app.media.model.MediaGroup;
import app.media.model.MediaItem;
import app.model.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the albums from the MediaStore. Folders the user excluded (Room table ExcludeAlbum) are
 * left out: folderCache holds their paths and is rebuilt by the tasks before every scan.
 */
public class AlbumRepository {
    /**
     * Recents holds what was added in the last 30 days.
     */
    public static final long RECENT_MILLIS = 30L * DateUtils.DAY_IN_MILLIS;

    // path, date taken, mime type, size, id, parent: the column order MediaItem(Cursor) reads
    private static final String[] ITEM_COLUMNS = new String[]{
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_TAKEN,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.PARENT};

    /**
     * Paths of the excluded folders.
     */
    public static Set<String> folderCache = new HashSet<>();

    public static Set<String> buildFolderCache(Context context) {
        Set<String> paths = new HashSet<>();
        if (context == null)
            return paths;

        for (FileEntry entry : getExcludedAlbums(context))
            if (entry.path != null)
                paths.add(entry.path);
        return paths;
    }

    /**
     * @param parentPath a folder path
     * @return false if the user excluded the folder
     */
    public static boolean isMediaFolder(String parentPath) {
        return folderCache == null || !folderCache.contains(parentPath);
    }

    /**
     * The excluded folders that still exist.
     */
    public static List<FileEntry> getExcludedAlbums(Context context) {
        List<FileEntry> entries = DatabaseManager.getInstance(context).getExcludedAlbums(context);
        if (entries == null)
            return new ArrayList<>();
        return entries;
    }

    /**
     * The "sub_heading" setting: whether the photo lists show date labels.
     */
    public static boolean showsDateLabels(Context context) {
        return PrefsManager.getInstance(context).prefs.getBoolean("sub_heading", true);
    }

    /**
     * The images and videos of one folder.
     *
     * @param parentId    the MediaStore id of the folder (column parent)
     * @param limit       the most items to return; 0 or less returns all
     * @param newestFirst true for newest first by date taken, false for oldest first
     */
    public static ArrayList<MediaItem> getItemsInFolder(Context context, long parentId, int limit, boolean newestFirst) {
        String selection = "( " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
                " or " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? ) and " +
                MediaStore.Files.FileColumns.PARENT + "=?";
        String[] args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO), String.valueOf(parentId)};
        return query(context, selection, args, newestFirst, limit);
    }

    public static MediaGroup getVideosAlbum(Context context, boolean showLabels) {
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
        String[] args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        ArrayList<MediaItem> items = new ArrayList<>();
        for (MediaItem item : query(context, selection, args, true, 0))
            if (isShown(item))
                items.add(item);
        return toGroup(context, "Videos", "//videos", items, showLabels);
    }

    /**
     * The favourite files (Room table FavouriteData) that still exist, newest first.
     */
    public static MediaGroup getFavouritesAlbum(Context context, boolean showLabels) {
        ArrayList<MediaItem> items = new ArrayList<>();
        List<String> paths = DatabaseManager.getInstance(context).getFavouritePaths(context);
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                if (!file.exists())
                    continue;
                MediaItem item = new MediaItem();
                item.path = path;
                item.mimeType = MediaUtils.getMimeType(context, path);
                item.size = file.length();
                item.dateTaken = file.lastModified();
                items.add(item);
            }
        }
        Collections.sort(items, (o1, o2) -> Long.compare(o2.dateTaken, o1.dateTaken));
        return toGroup(context, "Favourites", "//favourites", items, showLabels);
    }

    /**
     * The images and videos added in the last 30 days, newest first.
     */
    public static MediaGroup getRecentsAlbum(Context context, boolean showLabels) {
        String selection = "( " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
                " or " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=? )";
        String[] args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        long since = System.currentTimeMillis() - RECENT_MILLIS;
        ArrayList<MediaItem> items = new ArrayList<>();
        for (MediaItem item : query(context, selection, args, true, 0))
            if (isShown(item) && item.getFile().lastModified() >= since)
                items.add(item);
        return toGroup(context, "Recents", "//recents", items, showLabels);
    }

    /**
     * Same rule as the folder scans: the file exists, its folder is not hidden (no dot in the
     * path) and not excluded.
     */
    private static boolean isShown(MediaItem item) {
        if (item.path == null || !item.getFile().exists())
            return false;
        String parent = item.getFile().getParent();
        return parent != null && !parent.contains(".") && isMediaFolder(parent);
    }

    private static ArrayList<MediaItem> query(Context context, String selection, String[] args, boolean newestFirst, int limit) {
        ArrayList<MediaItem> items = new ArrayList<>();
        if (context == null)
            return items;

        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), ITEM_COLUMNS,
                selection, args, MediaStore.Files.FileColumns.DATE_TAKEN + (newestFirst ? " DESC" : " ASC"));
        if (cursor == null)
            return items;

        try {
            while (cursor.moveToNext() && (limit <= 0 || items.size() < limit)) {
                MediaItem item = new MediaItem(cursor);
                if (item.path != null)
                    items.add(item);
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * @return null when there are no items
     */
    private static MediaGroup toGroup(Context context, String title, String id, ArrayList<MediaItem> items, boolean showLabels) {
        if (items.isEmpty())
            return null;

        int images = 0;
        int videos = 0;
        for (MediaItem item : items) {
            if (item.isVideo())
                videos++;
            else images++;
        }
        Album album = new Album(id, items, ItemGrouper.groupByDate(context, items, showLabels), images, videos, context);
        album.albumName = title;
        album.lastModified = items.get(0).dateTaken;
        return new MediaGroup(title, items.size(), album);
    }
}
