/*
 * Room implementation of DBHelper: createOpenHelper wires a RoomOpenHelper whose delegate creates,
 * drops, validates and opens four tables, AlbumData, FavouriteData, ExcludeAlbum and SearchData,
 * plus room_master_table. The invalidation tracker watches the same four tables, clearAllTables
 * empties them in one transaction, and each DAO getter builds its DAO once and caches it in a
 * volatile field. The CREATE statements and the expected columns in onValidateSchema describe the
 * same tables, so a change to one needs the same change in the other.
 */
package com.zentalia.roomdb;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AlbumDao;
import app.data.dao.AlbumDaoImpl;
import app.data.dao.ExcludeAlbumDao;
import app.data.dao.ExcludeAlbumDaoImpl;
import app.data.dao.FavouriteDao;
import app.data.dao.FavouriteDaoImpl;
import app.data.dao.SearchDao;
import app.data.dao.SearchDaoImpl;

import app.common.text.format.TextBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DBHelper_Impl extends DBHelper {
    /**
     * Volatile so a DAO written under the lock is seen whole by threads that read the field
     * without locking.
     */
    public volatile AlbumDao _albumDao;
    public volatile FavouriteDao _favouriteDao;
    public volatile SearchDao _searchDao;
    public volatile ExcludeAlbumDao _excludeAlbumDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for schema version 7; the first hash passed after it matches the
        // value createAllTables stores in room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets this run on a file that already has the tables; each id is an
                // autoincrementing primary key, and the NOT NULL integer columns are the ones
                // onValidateSchema marks true.
                db.execSQL("CREATE TABLE IF NOT EXISTS `AlbumData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `albumPath` TEXT, `albums_note` TEXT, `albums_location` TEXT, `albums_filter` INTEGER NOT NULL, `albums_sort` INTEGER NOT NULL, `albums_grid_size` INTEGER NOT NULL, `albums_order_type` INTEGER NOT NULL, `albums_show_label` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `FavouriteData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ExcludeAlbum` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `coverAlbum` TEXT, `count` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `SearchData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row there, overwriting any earlier hash.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb7dfe840d1133581821d4567fe4eeab')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the four data tables are dropped; room_master_table is left and rewritten
                // by createAllTables.
                db.execSQL("DROP TABLE IF EXISTS `AlbumData`");
                db.execSQL("DROP TABLE IF EXISTS `FavouriteData`");
                db.execSQL("DROP TABLE IF EXISTS `ExcludeAlbum`");
                db.execSQL("DROP TABLE IF EXISTS `SearchData`");
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Names are collected and the cursor closed before any DROP runs, so sqlite_master
                // is not changed while it is still being read.
                List<String> triggerNames = new ArrayList<>();
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggerNames.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String triggerName : triggerNames) {
                    // Only triggers with this prefix are dropped; other triggers stay.
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        db.execSQL(TextBuilder.concat("DROP TRIGGER IF EXISTS ", triggerName));
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // The null check lets creation finish when no callback list was set.
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker initialised before any
                // callback runs, so callbacks see both in place.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives name, type, a NOT NULL flag and the primary-key position:
                // albums_filter, created INTEGER NOT NULL, is INTEGER, true, 0, and only id has
                // position 1. The map capacity equals the column count.
                HashMap<String, TableInfo.Column> albumColumns = new HashMap<>(9);
                albumColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                albumColumns.put("albumPath", new TableInfo.Column("albumPath", "TEXT", false, 0, null, 1));
                albumColumns.put("albums_note", new TableInfo.Column("albums_note", "TEXT", false, 0, null, 1));
                albumColumns.put("albums_location", new TableInfo.Column("albums_location", "TEXT", false, 0, null, 1));
                albumColumns.put("albums_filter", new TableInfo.Column("albums_filter", "INTEGER", true, 0, null, 1));
                albumColumns.put("albums_sort", new TableInfo.Column("albums_sort", "INTEGER", true, 0, null, 1));
                albumColumns.put("albums_grid_size", new TableInfo.Column("albums_grid_size", "INTEGER", true, 0, null, 1));
                albumColumns.put("albums_order_type", new TableInfo.Column("albums_order_type", "INTEGER", true, 0, null, 1));
                albumColumns.put("albums_show_label", new TableInfo.Column("albums_show_label", "INTEGER", true, 0, null, 1));
                TableInfo expectedAlbum = new TableInfo("AlbumData", albumColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read describes the live table so the expected and found descriptions
                // can be compared with equals.
                TableInfo existingAlbum = TableInfo.read(db, "AlbumData");
                // The first mismatching table ends validation with a message showing expected and
                // found; later tables are not checked.
                if (!expectedAlbum.equals(existingAlbum)) {
                    return new RoomOpenHelper.ValidationResult(false, "AlbumData(com.zentalia.roomdb.dataModel.AlbumData).\n Expected:\n" + expectedAlbum + "\n Found:\n" + existingAlbum);
                }
                // FavouriteData: id plus a nullable path, as created above.
                HashMap<String, TableInfo.Column> favouriteColumns = new HashMap<>(2);
                favouriteColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                favouriteColumns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                TableInfo expectedFavourite = new TableInfo("FavouriteData", favouriteColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existingFavourite = TableInfo.read(db, "FavouriteData");
                if (!expectedFavourite.equals(existingFavourite)) {
                    return new RoomOpenHelper.ValidationResult(false, "FavouriteData(com.zentalia.roomdb.dataModel.FavouriteData).\n Expected:\n" + expectedFavourite + "\n Found:\n" + existingFavourite);
                }
                // ExcludeAlbum: count is the only NOT NULL column besides id.
                HashMap<String, TableInfo.Column> excludeColumns = new HashMap<>(5);
                excludeColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                excludeColumns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                excludeColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                excludeColumns.put("coverAlbum", new TableInfo.Column("coverAlbum", "TEXT", false, 0, null, 1));
                excludeColumns.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
                TableInfo expectedExclude = new TableInfo("ExcludeAlbum", excludeColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existingExclude = TableInfo.read(db, "ExcludeAlbum");
                if (!expectedExclude.equals(existingExclude)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExcludeAlbum(com.zentalia.roomdb.dataModel.ExcludeAlbum).\n Expected:\n" + expectedExclude + "\n Found:\n" + existingExclude);
                }
                // SearchData: id, path and name, with path and name nullable.
                HashMap<String, TableInfo.Column> searchColumns = new HashMap<>(3);
                searchColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                searchColumns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                searchColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                TableInfo expectedSearch = new TableInfo("SearchData", searchColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existingSearch = TableInfo.read(db, "SearchData");
                if (!expectedSearch.equals(existingSearch)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchData(com.zentalia.roomdb.dataModel.SearchData).\n Expected:\n" + expectedSearch + "\n Found:\n" + existingSearch);
                }
                // Reached only when all four tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "fb7dfe840d1133581821d4567fe4eeab", "6dda6a17f693392c0c874b31754117b7");
        // The RoomOpenHelper is installed as the callback of the SQLite open helper, under the
        // database name from the configuration.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build());
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The empty maps add no extra table or view mappings; the four table names are what the
        // tracker watches.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "AlbumData", "FavouriteData", "ExcludeAlbum", "SearchData");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so a failure part way rolls back the rest.
            super.beginTransaction();
            // DELETE keeps the tables and room_master_table, and AUTOINCREMENT counters in
            // sqlite_sequence are not reset, so new ids continue after the highest one used
            // before.
            db.execSQL("DELETE FROM `AlbumData`");
            db.execSQL("DELETE FROM `FavouriteData`");
            db.execSQL("DELETE FROM `ExcludeAlbum`");
            db.execSQL("DELETE FROM `SearchData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    /**
     * Double-checked locking: the unlocked read returns a cached DAO quickly, and the recheck
     * under this object's lock lets only one thread create it; DBHelper's casts to
     * ExcludeAlbumDaoImpl rely on this type.
     */
    @Override
    public ExcludeAlbumDao getExcludeAlbumDao() {
        if (this._excludeAlbumDao != null) {
            return this._excludeAlbumDao;
        }
        synchronized (this) {
            if (this._excludeAlbumDao == null) {
                this._excludeAlbumDao = new ExcludeAlbumDaoImpl(this);
            }
            return this._excludeAlbumDao;
        }
    }

    /**
     * Same pattern. This getter creates the FavouriteDaoImpl that DBHelper uses for favourite
     * paths.
     */
    @Override
    public FavouriteDao getFavouriteDao() {
        if (this._favouriteDao != null) {
            return this._favouriteDao;
        }
        synchronized (this) {
            if (this._favouriteDao == null) {
                this._favouriteDao = new FavouriteDaoImpl(this);
            }
            return this._favouriteDao;
        }
    }

    /**
     * Same pattern, giving the AlbumDaoImpl that getOrCreateAlbum casts to.
     */
    @Override
    public AlbumDao getAlbumDao() {
        if (this._albumDao != null) {
            return this._albumDao;
        }
        synchronized (this) {
            if (this._albumDao == null) {
                this._albumDao = new AlbumDaoImpl(this);
            }
            return this._albumDao;
        }
    }

    /**
     * Same pattern. This getter creates the SearchDaoImpl used for the search history.
     */
    @Override
    public SearchDao getSearchDao() {
        if (this._searchDao != null) {
            return this._searchDao;
        }
        synchronized (this) {
            if (this._searchDao == null) {
                this._searchDao = new SearchDaoImpl(this);
            }
            return this._searchDao;
        }
    }
}
