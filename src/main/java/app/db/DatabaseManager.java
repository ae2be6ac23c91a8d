/*
 * Passes each album, favourite, exclusion and search request straight to the DBHelper singleton,
 * looked up from the given context on every call. Its own instance holds no state, so results and
 * persistence depend entirely on DBHelper.
 */
package app.db;

import android.content.Context;

import app.model.AlbumRecord;
import app.model.FileEntry;
import app.model.PathEntry;

import com.zentalia.roomdb.DBHelper;

import java.io.File;
import java.util.List;

public class DatabaseManager {

    public static DatabaseManager instance;

    /**
     * The context is unused here; it only matters to the per-call DBHelper lookups.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public List<FileEntry> getExcludedAlbums(Context context) {

        return DBHelper.getInstance(context).getExcludedAlbums();
    }

    public void removeFavourite(Context context, String path) {

        // Only this method checks for a null context, and it then does nothing instead of failing.
        if (context == null) {
            return;
        }
        DBHelper.getInstance(context).removeFavourite(path);
    }

    public void addSearchEntry(Context context, String albumName, String path) {
        // The album name and path are wrapped in a new PathEntry before being stored.
        DBHelper.getInstance(context).addSearchEntry(new PathEntry(albumName, path));

    }

    public boolean removeExcludedAlbum(Context context, FileEntry fileEntry) {
        return DBHelper.getInstance(context).removeExcludedAlbum(fileEntry);
    }

    public List<File> getFavouriteFiles(Context context) {
        return DBHelper.getInstance(context).getFavouriteFiles();
    }

    public void addFavourite(Context context, String path) {
        DBHelper.getInstance(context).addFavourite(path);
    }

    public boolean addExcludedAlbum(Context context, FileEntry fileEntry) {
        return DBHelper.getInstance(context).addExcludedAlbum(fileEntry);
    }

    public AlbumRecord getAlbumRecord(Context context, String path) {
        // The record comes from DBHelper's getOrCreateAlbum for this path.
        return DBHelper.getInstance(context).getOrCreateAlbum(path);
    }

    public List<String> getFavouritePaths(Context context) {
        return DBHelper.getInstance(context).getFavouritePaths();
    }

    public List<PathEntry> getSearchEntries(Context context) {
        return DBHelper.getInstance(context).getSearchEntries();
    }

}
