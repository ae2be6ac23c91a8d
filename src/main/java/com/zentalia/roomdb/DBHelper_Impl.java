package com.zentalia.roomdb;

import android.content.Context;
import android.database.Cursor;

import b.x.f_2;
import b.x.i;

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

/**
 * getInstance loads this class by the name DBHelper_Impl through its no-argument constructor, so
 * both must stay.
 */
public final class DBHelper_Impl extends DBHelper {
    public volatile AlbumDao _albumDataDao;
    public volatile FavouriteDao _excludeAlbumDao;
    public volatile SearchDao _favouriteDao;
    public volatile ExcludeAlbumDao _albumDao;

    @Override // b.x.h
    public b.z.a.c_2 a(b.x.a_2 configuration) {
        // The first hash passed with these callbacks is the same literal that the create callback
        // writes into room_master_table. Change both together.
        i openHelper = new i(configuration, new i.a_2(7) {
            // Creates all four tables. IF NOT EXISTS makes a rerun harmless, and INSERT OR REPLACE
            // with a fixed id keeps a single row in room_master_table.
            @Override // b.x.i.a_2
            public void a(b.z.a.b_2 db) {
                ((b.z.a.g.a_2) db).b.execSQL("CREATE TABLE IF NOT EXISTS `AlbumData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `albumPath` TEXT, `albums_note` TEXT, `albums_location` TEXT, `albums_filter` INTEGER NOT NULL, `albums_sort` INTEGER NOT NULL, `albums_grid_size` INTEGER NOT NULL, `albums_order_type` INTEGER NOT NULL, `albums_show_label` INTEGER NOT NULL)");
                ((b.z.a.g.a_2) db).b.execSQL("CREATE TABLE IF NOT EXISTS `FavouriteData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT)");
                ((b.z.a.g.a_2) db).b.execSQL("CREATE TABLE IF NOT EXISTS `ExcludeAlbum` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT, `coverAlbum` TEXT, `count` INTEGER NOT NULL)");
                ((b.z.a.g.a_2) db).b.execSQL("CREATE TABLE IF NOT EXISTS `SearchData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `name` TEXT)");
                ((b.z.a.g.a_2) db).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                ((b.z.a.g.a_2) db).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb7dfe840d1133581821d4567fe4eeab')");
            }

            // Drops the four data tables and leaves room_master_table in place.
            @Override // b.x.i.a_2
            public void b(b.z.a.b_2 db) {
                ((b.z.a.g.a_2) db).b.execSQL("DROP TABLE IF EXISTS `AlbumData`");
                ((b.z.a.g.a_2) db).b.execSQL("DROP TABLE IF EXISTS `FavouriteData`");
                ((b.z.a.g.a_2) db).b.execSQL("DROP TABLE IF EXISTS `ExcludeAlbum`");
                ((b.z.a.g.a_2) db).b.execSQL("DROP TABLE IF EXISTS `SearchData`");
            }

            // Trigger names are read into a list and the cursor is closed before any DROP runs, so
            // no statement executes while the cursor is open. Only triggers with the
            // room_fts_content_sync_ prefix are dropped.
            @Override // b.x.i.a_2
            public void d(b.z.a.b_2 db) {
                List<String> triggerNames = new ArrayList<>();
                Cursor cursor = ((b.z.a.g.a_2) db).a("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggerNames.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String triggerName : triggerNames) {
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        ((b.z.a.g.a_2) db).b.execSQL(TextBuilder.concat("DROP TRIGGER IF EXISTS ", triggerName));
                    }
                }
            }

            @Override // b.x.i.a_2
            public void c(b.z.a.b_2 db) {
            }

            // Checks AlbumData, FavouriteData, ExcludeAlbum and SearchData in that order and
            // returns at the first mismatch, so one report names one table. Each column map must
            // match its CREATE TABLE above.
            @Override // b.x.i.a_2
            public i.b_2 e(b.z.a.b_2 db) {
                // Capacity 9 equals the nine AlbumData columns. The later maps use 2, 5 and 3 for
                // their tables the same way.
                HashMap<String, b.x.o.c_2.a_2> albumColumns = new HashMap<>(9);
                albumColumns.put("id", new b.x.o.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                albumColumns.put("albumPath", new b.x.o.c_2.a_2("albumPath", "TEXT", false, 0, null, 1));
                albumColumns.put("albums_note", new b.x.o.c_2.a_2("albums_note", "TEXT", false, 0, null, 1));
                albumColumns.put("albums_location", new b.x.o.c_2.a_2("albums_location", "TEXT", false, 0, null, 1));
                albumColumns.put("albums_filter", new b.x.o.c_2.a_2("albums_filter", "INTEGER", true, 0, null, 1));
                albumColumns.put("albums_sort", new b.x.o.c_2.a_2("albums_sort", "INTEGER", true, 0, null, 1));
                albumColumns.put("albums_grid_size", new b.x.o.c_2.a_2("albums_grid_size", "INTEGER", true, 0, null, 1));
                albumColumns.put("albums_order_type", new b.x.o.c_2.a_2("albums_order_type", "INTEGER", true, 0, null, 1));
                albumColumns.put("albums_show_label", new b.x.o.c_2.a_2("albums_show_label", "INTEGER", true, 0, null, 1));
                b.x.o.c_2 expectedAlbum = new b.x.o.c_2("AlbumData", albumColumns, new HashSet<b.x.o.c_2.b_2>(0), new HashSet<b.x.o.c_2.d_2>(0));
                b.x.o.c_2 existingAlbum = b.x.o.c_2.a(db, "AlbumData");
                if (!expectedAlbum.equals(existingAlbum)) {
                    return new i.b_2(false, "AlbumData(com.zentalia.roomdb.dataModel.AlbumData).\n Expected:\n" + expectedAlbum + "\n Found:\n" + existingAlbum);
                }
                HashMap<String, b.x.o.c_2.a_2> favouriteColumns = new HashMap<>(2);
                favouriteColumns.put("id", new b.x.o.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                favouriteColumns.put("path", new b.x.o.c_2.a_2("path", "TEXT", false, 0, null, 1));
                b.x.o.c_2 expectedFavourite = new b.x.o.c_2("FavouriteData", favouriteColumns, new HashSet<b.x.o.c_2.b_2>(0), new HashSet<b.x.o.c_2.d_2>(0));
                b.x.o.c_2 existingFavourite = b.x.o.c_2.a(db, "FavouriteData");
                if (!expectedFavourite.equals(existingFavourite)) {
                    return new i.b_2(false, "FavouriteData(com.zentalia.roomdb.dataModel.FavouriteData).\n Expected:\n" + expectedFavourite + "\n Found:\n" + existingFavourite);
                }
                HashMap<String, b.x.o.c_2.a_2> excludeColumns = new HashMap<>(5);
                excludeColumns.put("id", new b.x.o.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                excludeColumns.put("path", new b.x.o.c_2.a_2("path", "TEXT", false, 0, null, 1));
                excludeColumns.put("name", new b.x.o.c_2.a_2("name", "TEXT", false, 0, null, 1));
                excludeColumns.put("coverAlbum", new b.x.o.c_2.a_2("coverAlbum", "TEXT", false, 0, null, 1));
                excludeColumns.put("count", new b.x.o.c_2.a_2("count", "INTEGER", true, 0, null, 1));
                b.x.o.c_2 expectedExclude = new b.x.o.c_2("ExcludeAlbum", excludeColumns, new HashSet<b.x.o.c_2.b_2>(0), new HashSet<b.x.o.c_2.d_2>(0));
                b.x.o.c_2 existingExclude = b.x.o.c_2.a(db, "ExcludeAlbum");
                if (!expectedExclude.equals(existingExclude)) {
                    return new i.b_2(false, "ExcludeAlbum(com.zentalia.roomdb.dataModel.ExcludeAlbum).\n Expected:\n" + expectedExclude + "\n Found:\n" + existingExclude);
                }
                HashMap<String, b.x.o.c_2.a_2> searchColumns = new HashMap<>(3);
                searchColumns.put("id", new b.x.o.c_2.a_2("id", "INTEGER", true, 1, null, 1));
                searchColumns.put("path", new b.x.o.c_2.a_2("path", "TEXT", false, 0, null, 1));
                searchColumns.put("name", new b.x.o.c_2.a_2("name", "TEXT", false, 0, null, 1));
                b.x.o.c_2 expectedSearch = new b.x.o.c_2("SearchData", searchColumns, new HashSet<b.x.o.c_2.b_2>(0), new HashSet<b.x.o.c_2.d_2>(0));
                b.x.o.c_2 existingSearch = b.x.o.c_2.a(db, "SearchData");
                if (!expectedSearch.equals(existingSearch)) {
                    return new i.b_2(false, "SearchData(com.zentalia.roomdb.dataModel.SearchData).\n Expected:\n" + expectedSearch + "\n Found:\n" + existingSearch);
                }
                return new i.b_2(true, null);
            }
        }, "fb7dfe840d1133581821d4567fe4eeab", "6dda6a17f693392c0c874b31754117b7");
        // The context is checked only after the callbacks are built. A null context throws here
        // instead of reaching configuration.a.
        Context context = configuration.b;
        String name = configuration.c;
        if (context != null) {
            return configuration.a.a(new b.z.a.c_2.b_2(context, name, openHelper));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // b.x.h
    public f_2 d() {
        // Lists the same four table names that the create callback makes.
        return new f_2(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "AlbumData", "FavouriteData", "ExcludeAlbum", "SearchData");
    }

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked read see a finished DAO,
     * and the lock makes sure only one is created per database. This getter creates an
     * ExcludeAlbumDaoImpl.
     */
    @Override // com.zentalia.roomdb.DBHelper
    public ExcludeAlbumDao getAlbumDao() {
        ExcludeAlbumDao excludeAlbumDao;
        if (this._albumDao != null) {
            return this._albumDao;
        }
        synchronized (this) {
            if (this._albumDao == null) {
                this._albumDao = new ExcludeAlbumDaoImpl(this);
            }
            excludeAlbumDao = this._albumDao;
        }
        return excludeAlbumDao;
    }

    /**
     * Same pattern. This getter creates the FavouriteDaoImpl that DBHelper uses for excluded
     * paths.
     */
    @Override // com.zentalia.roomdb.DBHelper
    public FavouriteDao getExcludeAlbumDao() {
        FavouriteDao favouriteDao;
        if (this._excludeAlbumDao != null) {
            return this._excludeAlbumDao;
        }
        synchronized (this) {
            if (this._excludeAlbumDao == null) {
                this._excludeAlbumDao = new FavouriteDaoImpl(this);
            }
            favouriteDao = this._excludeAlbumDao;
        }
        return favouriteDao;
    }

    /**
     * Same pattern. This getter creates the AlbumDaoImpl used by getOrCreateAlbum.
     */
    @Override // com.zentalia.roomdb.DBHelper
    public AlbumDao getAlbumDataDao() {
        AlbumDao albumDao;
        if (this._albumDataDao != null) {
            return this._albumDataDao;
        }
        synchronized (this) {
            if (this._albumDataDao == null) {
                this._albumDataDao = new AlbumDaoImpl(this);
            }
            albumDao = this._albumDataDao;
        }
        return albumDao;
    }

    /**
     * Same pattern. This getter creates the SearchDaoImpl used for favourites.
     */
    @Override // com.zentalia.roomdb.DBHelper
    public SearchDao getFavouriteDao() {
        SearchDao searchDao;
        if (this._favouriteDao != null) {
            return this._favouriteDao;
        }
        synchronized (this) {
            if (this._favouriteDao == null) {
                this._favouriteDao = new SearchDaoImpl(this);
            }
            searchDao = this._favouriteDao;
        }
        return searchDao;
    }
}
