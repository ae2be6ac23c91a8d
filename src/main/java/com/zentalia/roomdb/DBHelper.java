/*
 * Room database for a gallery that stores album settings, favourite paths, excluded albums and
 * search entries, with helpers that look up an existing row by path before inserting or deleting.
 * Every helper goes through the static instance, so getInstance must have run first, and casts
 * each DAO to its Impl class, which holds because DBHelper_Impl builds exactly those classes.
 * Writes run in an explicit transaction on the DAO's database, and reads of favourites and
 * excluded albums drop rows whose path no longer exists on disk.
 */
package com.zentalia.roomdb;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.dao.AlbumDao;
import app.data.dao.AlbumDaoImpl;
import app.data.dao.ExcludeAlbumDao;
import app.data.dao.ExcludeAlbumDaoImpl;
import app.data.dao.FavouriteDao;
import app.data.dao.FavouriteDaoImpl;
import app.data.dao.SearchDao;
import app.data.dao.SearchDaoImpl;

import app.model.AlbumRecord;
import app.model.FileEntry;
import app.model.PathEntry;
import app.model.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class DBHelper extends RoomDatabase {
    public static DBHelper instance;

    /**
     * Builds the database lazily from the application context, so a passed Activity is not
     * retained, and allows queries on the main thread; later calls ignore the context argument.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), DBHelper.class, "databse_gallery").allowMainThreadQueries().build();
        }
        return instance;
    }

    /**
     * Returns the stored row for path, or inserts and returns a new one with filter 0, sort 1,
     * order 0, grid size 3 and labels shown.
     */
    public AlbumRecord getOrCreateAlbum(String path) {
        AlbumRecord existing = ((AlbumDaoImpl) instance.getAlbumDao()).findByPath(path);
        if (existing == null) {
            AlbumRecord albumRecord = new AlbumRecord();
            albumRecord.setPath(path);
            albumRecord.setFilterBy(0);
            albumRecord.setSortBy(1);
            albumRecord.setAlbumOrderBy(0);
            albumRecord.setGridSize(3);
            albumRecord.setShowLabel(true);
            // Insert inside a transaction
            AlbumDaoImpl albumDao = (AlbumDaoImpl) instance.getAlbumDao();
            // Same sequence as every write below: endTransaction in finally commits only after
            // setTransactionSuccessful was reached, so a throwing insert leaves the table
            // unchanged.
            albumDao.__db.assertNotSuspendingTransaction();
            albumDao.__db.beginTransaction();
            try {
                albumDao.__insertionAdapterOfAlbumRecord.insert(albumRecord);
                albumDao.__db.setTransactionSuccessful();
            } finally {
                albumDao.__db.endTransaction();
            }
            return albumRecord;
        }
        return existing;
    }

    /**
     * DBHelper_Impl supplies each getter, creating one DAO per getter on first use and reusing it.
     */
    public abstract ExcludeAlbumDao getExcludeAlbumDao();

    public abstract FavouriteDao getFavouriteDao();

    public abstract AlbumDao getAlbumDao();

    public abstract SearchDao getSearchDao();

    /**
     * Favourite paths are Tag rows whose label is the path, kept through getFavouriteDao. Does
     * nothing if the path is not stored.
     */
    public void removeFavourite(String path) {
        Tag tag = ((FavouriteDaoImpl) instance.getFavouriteDao()).findByPath(path);
        if (tag != null) {
            FavouriteDaoImpl favouriteDao = (FavouriteDaoImpl) instance.getFavouriteDao();
            favouriteDao.__db.assertNotSuspendingTransaction();
            favouriteDao.__db.beginTransaction();
            try {
                // Deletes using the Tag just read by path, so the row removed is the stored one.
                favouriteDao.__deletionAdapterOfTag.handle(tag);
                favouriteDao.__db.setTransactionSuccessful();
            } finally {
                favouriteDao.__db.endTransaction();
            }
        }
    }

    public void addFavourite(String path) {
        // Inserts only when no row has this path, so repeated calls keep one row; the new Tag
        // carries only the path.
        if (((FavouriteDaoImpl) instance.getFavouriteDao()).findByPath(path) == null) {
            Tag tag = new Tag();
            tag.path = path;
            FavouriteDaoImpl favouriteDao = (FavouriteDaoImpl) instance.getFavouriteDao();
            favouriteDao.__db.assertNotSuspendingTransaction();
            favouriteDao.__db.beginTransaction();
            try {
                favouriteDao.__insertionAdapterOfTag.insert(tag);
                favouriteDao.__db.setTransactionSuccessful();
            } finally {
                favouriteDao.__db.endTransaction();
            }
        }
    }

    public List<FileEntry> getExcludedAlbums() {
        List<FileEntry> entries = ((ExcludeAlbumDaoImpl) instance.getExcludeAlbumDao()).getAll();
        List<FileEntry> result = new ArrayList<>();
        for (FileEntry fileEntry : entries) {
            // Rows whose folder no longer exists are skipped here but stay in the table.
            if (new File(fileEntry.path).exists()) {
                result.add(fileEntry);
            }
        }
        return result;
    }

    /**
     * Same on-disk filter as getFavouritePaths, but returns File objects instead of labels.
     */
    public List<File> getFavouriteFiles() {
        List<Tag> tags = ((FavouriteDaoImpl) instance.getFavouriteDao()).getAll();
        List<File> result = new ArrayList<>();
        for (Tag tag : tags) {
            File file = new File(tag.path);
            if (file.exists()) {
                result.add(file);
            }
        }
        return result;
    }

    public List<String> getFavouritePaths() {
        List<Tag> tags = ((FavouriteDaoImpl) instance.getFavouriteDao()).getAll();
        List<String> result = new ArrayList<>();
        for (Tag tag : tags) {
            // Keeps the stored path string unchanged for entries that exist on disk.
            if (new File(tag.path).exists()) {
                result.add(tag.path);
            }
        }
        return result;
    }

    public boolean addExcludedAlbum(FileEntry fileEntry) {
        // Returns false without writing when the path is already stored or is empty;
        // equalsIgnoreCase with "" matches only the empty string.
        if (((ExcludeAlbumDaoImpl) instance.getExcludeAlbumDao()).findByPath(fileEntry.path) != null || fileEntry.path.equalsIgnoreCase("")) {
            return false;
        }
        ExcludeAlbumDaoImpl excludeAlbumDao = (ExcludeAlbumDaoImpl) instance.getExcludeAlbumDao();
        excludeAlbumDao.__db.assertNotSuspendingTransaction();
        excludeAlbumDao.__db.beginTransaction();
        try {
            excludeAlbumDao.__insertionAdapterOfFileEntry.insert(fileEntry);
            excludeAlbumDao.__db.setTransactionSuccessful();
        } finally {
            excludeAlbumDao.__db.endTransaction();
        }
        return true;
    }

    public boolean removeExcludedAlbum(FileEntry fileEntry) {
        // Mirror of addExcludedAlbum: false when the path is not stored or is empty. The delete is
        // given the caller's entry, not the row found by path.
        if (((ExcludeAlbumDaoImpl) instance.getExcludeAlbumDao()).findByPath(fileEntry.path) == null || fileEntry.path.equalsIgnoreCase("")) {
            return false;
        }
        ExcludeAlbumDaoImpl excludeAlbumDao = (ExcludeAlbumDaoImpl) instance.getExcludeAlbumDao();
        excludeAlbumDao.__db.assertNotSuspendingTransaction();
        excludeAlbumDao.__db.beginTransaction();
        try {
            excludeAlbumDao.__deletionAdapterOfFileEntry.handle(fileEntry);
            excludeAlbumDao.__db.setTransactionSuccessful();
        } finally {
            excludeAlbumDao.__db.endTransaction();
        }
        return true;
    }

    public void addSearchEntry(PathEntry pathEntry) {
        // Inserts only when no search row has this path; otherwise the call does nothing.
        if (((SearchDaoImpl) instance.getSearchDao()).findByPath(pathEntry.path) == null) {
            SearchDaoImpl searchDao = (SearchDaoImpl) instance.getSearchDao();
            searchDao.__db.assertNotSuspendingTransaction();
            searchDao.__db.beginTransaction();
            try {
                searchDao.__insertionAdapterOfPathEntry.insert(pathEntry);
                searchDao.__db.setTransactionSuccessful();
            } finally {
                searchDao.__db.endTransaction();
            }
        }
    }

    public List<PathEntry> getSearchEntries() {
        // Unlike favourites, search entries are returned without a disk check.
        return ((SearchDaoImpl) instance.getSearchDao()).getAll();
    }
}
