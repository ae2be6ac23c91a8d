package com.zentalia.roomdb;

import android.content.Context;

import b.x.h;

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

import app.common.text.format.TextBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Database singleton whose concrete subclass is found by name at run time. All helper methods
 * below go through the static instance, so getInstance must have been called first.
 */
public abstract class DBHelper extends h {
    public static DBHelper instance;

    /**
     * Builds only on the first call. Later calls ignore context and return the same object.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            if ("databse_gallery".trim().length() == 0) {
                throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
            }
            h.b_2 journalMode = h.b_2.AUTOMATIC;
            h.c_2 migrationContainer = new h.c_2();
            b.x.n.a_2[] migrations = new b.x.n.a_2[0];
            Set migrationVersions = new HashSet<>();
            for (b.x.n.a_2 migration : migrations) {
                migrationVersions.add(migration.a);
                migrationVersions.add(migration.b);
            }
            migrationContainer.a(migrations);
            if (applicationContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            Executor executor = b.c.a.a.a_2.d;
            b.z.a.g.c_2 openHelperFactory = new b.z.a.g.c_2();
            b.x.a_2 configuration = new b.x.a_2(applicationContext, "databse_gallery", openHelperFactory, migrationContainer, null, true,
                    journalMode.a(applicationContext), executor, executor, false, true, false, null, null, null);
            // The generated implementation is looked up by its "<Name>_Impl" class name
            String packageName = DBHelper.class.getPackage().getName();
            String canonicalName = DBHelper.class.getCanonicalName();
            // Example: package com.zentalia.roomdb and canonical name
            // com.zentalia.roomdb.DBHelper give DBHelper_Impl; a nested A.B would give A_B_Impl.
            String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName).replace('.', '_')
                    + "_Impl";
            Object implementation;
            try {
                // Needs an accessible no-argument constructor. Renaming or moving DBHelper_Impl
                // fails here at run time, not at compile time.
                implementation = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName).newInstance();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(TextBuilder.start("cannot find implementation for ")
                        .append(DBHelper.class.getCanonicalName()).append(". ").append(implName).append(" does not exist")
                        .toString());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(TextBuilder.start("Cannot access the constructor")
                        .append(DBHelper.class.getCanonicalName()).toString());
            } catch (InstantiationException e) {
                throw new RuntimeException(TextBuilder.start("Failed to create an instance of ")
                        .append(DBHelper.class.getCanonicalName()).toString());
            }
            h database = (h) implementation;
            database.b(configuration);
            // Assigned only after b(configuration) returns. If that throws, instance stays null
            // and the next call tries again.
            instance = (DBHelper) database;
        }
        return instance;
    }

    /**
     * Returns the stored record for path, or inserts one with the defaults below and returns that
     * same object.
     */
    public AlbumRecord getOrCreateAlbum(String path) {
        AlbumRecord existing = ((AlbumDaoImpl) instance.getAlbumDataDao()).findByPath(path);
        if (existing == null) {
            AlbumRecord albumRecord = new AlbumRecord();
            albumRecord.setPath(path);
            albumRecord.setSortingMode(0);
            albumRecord.setExcluded(1);
            albumRecord.setSocialAlbum(0);
            albumRecord.setAlbumViewType(3);
            albumRecord.setSortAscending(true);
            // Insert inside a transaction
            AlbumDaoImpl albumDao = (AlbumDaoImpl) instance.getAlbumDataDao();
            albumDao.database.b();
            albumDao.database.c();
            try {
                albumDao.insertionAdapter.a(albumRecord);
                albumDao.database.k();
            } finally {
                albumDao.database.e();
            }
            return albumRecord;
        }
        return existing;
    }

    public abstract ExcludeAlbumDao getAlbumDao();

    public abstract FavouriteDao getExcludeAlbumDao();

    public abstract AlbumDao getAlbumDataDao();

    public abstract SearchDao getFavouriteDao();

    /**
     * Excluded paths are Tag rows whose label is the path, kept through getExcludeAlbumDao. Does
     * nothing if the path is not stored.
     */
    public void removeExcludeAlbum(String path) {
        Tag tag = ((FavouriteDaoImpl) instance.getExcludeAlbumDao()).findByPath(path);
        if (tag != null) {
            FavouriteDaoImpl excludeAlbumDao = (FavouriteDaoImpl) instance.getExcludeAlbumDao();
            excludeAlbumDao.database.b();
            excludeAlbumDao.database.c();
            try {
                excludeAlbumDao.deletionAdapter.a(tag);
                excludeAlbumDao.database.k();
            } finally {
                excludeAlbumDao.database.e();
            }
        }
    }

    public void addExcludeAlbum(String path) {
        // Looking the path up first keeps it from being stored twice.
        if (((FavouriteDaoImpl) instance.getExcludeAlbumDao()).findByPath(path) == null) {
            Tag tag = new Tag();
            tag.label = path;
            FavouriteDaoImpl excludeAlbumDao = (FavouriteDaoImpl) instance.getExcludeAlbumDao();
            excludeAlbumDao.database.b();
            excludeAlbumDao.database.c();
            try {
                excludeAlbumDao.insertionAdapter.a(tag);
                excludeAlbumDao.database.k();
            } finally {
                excludeAlbumDao.database.e();
            }
        }
    }

    /**
     * Rows whose path no longer exists on disk are left out of the result but stay in the table.
     */
    public List<FileEntry> getExistingAlbums() {
        List<FileEntry> entries = ((ExcludeAlbumDaoImpl) instance.getAlbumDao()).getAll();
        List<FileEntry> result = new ArrayList<>();
        for (FileEntry fileEntry : entries) {
            if (new File(fileEntry.path).exists()) {
                result.add(fileEntry);
            }
        }
        return result;
    }

    /**
     * Same on-disk filter as getExcludedAlbumPaths, but returns File objects instead of labels.
     */
    public List<File> getExcludedAlbumFiles() {
        List<Tag> tags = ((FavouriteDaoImpl) instance.getExcludeAlbumDao()).getAll();
        List<File> result = new ArrayList<>();
        for (Tag tag : tags) {
            File file = new File(tag.label);
            if (file.exists()) {
                result.add(file);
            }
        }
        return result;
    }

    public List<String> getExcludedAlbumPaths() {
        List<Tag> tags = ((FavouriteDaoImpl) instance.getExcludeAlbumDao()).getAll();
        List<String> result = new ArrayList<>();
        for (Tag tag : tags) {
            if (new File(tag.label).exists()) {
                result.add(tag.label);
            }
        }
        return result;
    }

    public boolean insertAlbum(FileEntry fileEntry) {
        // Rejects a path that is already stored or exactly empty. A whitespace-only path still
        // passes.
        if (((ExcludeAlbumDaoImpl) instance.getAlbumDao()).findByPath(fileEntry.path) != null || fileEntry.path.equalsIgnoreCase("")) {
            return false;
        }
        ExcludeAlbumDaoImpl albumDao = (ExcludeAlbumDaoImpl) instance.getAlbumDao();
        albumDao.database.b();
        albumDao.database.c();
        try {
            albumDao.insertionAdapter.a(fileEntry);
            albumDao.database.k();
        } finally {
            albumDao.database.e();
        }
        return true;
    }

    public boolean updateAlbum(FileEntry fileEntry) {
        // Only a path that is already stored can be updated; false means nothing was written.
        if (((ExcludeAlbumDaoImpl) instance.getAlbumDao()).findByPath(fileEntry.path) == null || fileEntry.path.equalsIgnoreCase("")) {
            return false;
        }
        ExcludeAlbumDaoImpl albumDao = (ExcludeAlbumDaoImpl) instance.getAlbumDao();
        albumDao.database.b();
        albumDao.database.c();
        try {
            albumDao.updateAdapter.a(fileEntry);
            albumDao.database.k();
        } finally {
            albumDao.database.e();
        }
        return true;
    }

    public void addFavourite(PathEntry pathEntry) {
        // Skips paths already in favourites, so repeated calls add at most one row.
        if (((SearchDaoImpl) instance.getFavouriteDao()).findByPath(pathEntry.path) == null) {
            SearchDaoImpl favouriteDao = (SearchDaoImpl) instance.getFavouriteDao();
            favouriteDao.database.b();
            favouriteDao.database.c();
            try {
                favouriteDao.insertionAdapter.a(pathEntry);
                favouriteDao.database.k();
            } finally {
                favouriteDao.database.e();
            }
        }
    }

    public List<PathEntry> getFavourites() {
        // Unlike the album lists, these rows are returned without checking that the files still
        // exist.
        return ((SearchDaoImpl) instance.getFavouriteDao()).getAll();
    }
}
