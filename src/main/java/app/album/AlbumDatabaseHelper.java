/*
 * Keeps album settings, favourite paths and recent paths in three SQLite tables under schema
 * version 26, shared through one lazily created instance. getFavouriteFiles reads stored favourite
 * paths, filters them by video flag and returns only files still on disk. Any version change drops
 * all three tables and rebuilds them empty.
 */
package app.album;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

public class AlbumDatabaseHelper extends SQLiteOpenHelper {
    public static AlbumDatabaseHelper instance;

    public AlbumDatabaseHelper(Context context) {
        // Raising this version number runs onUpgrade, which discards every stored row.
        super(context, "album_database.db", null, 26);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE albums(path TEXT,excluded INTEGER,isSocialalbum INTEGER,cover_path TEXT, sorting_mode INTEGER, sort_ascending INTEGER, count TEXT, album_view_type INTEGER)");
        database.execSQL("CREATE TABLE favourite_albums(favourite_is_video INTEGER, favourite_path TEXT)");
        database.execSQL("CREATE TABLE recent_albums(recent_is_video INTEGER, recent_path TEXT)");
    }

    /**
     * Only the first caller's context builds the instance; later contexts are ignored.
     */
    public static synchronized AlbumDatabaseHelper getInstance(Context context) {


        if (instance == null) {
            synchronized (AlbumDatabaseHelper.class) {
                   if (instance == null) {

                       instance = new AlbumDatabaseHelper(context);


                   }
            }
        }

        return instance;
    }





    public ArrayList<File> getFavouriteFiles(int videoFlag) {
        ArrayList<File> arrayList = new ArrayList<>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            String whereClause = null;
            // A flag of 1 selects videos and 0 selects non-videos; any other value, such as -1,
            // leaves the where clause null, so every favourite row is returned.
            if (videoFlag == 1) {
                whereClause = "favourite_is_video=1";
            } else if (videoFlag == 0) {
                whereClause = "favourite_is_video=0";
            }
            cursor = database.query("favourite_albums", new String[]{"favourite_path"}, whereClause, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    // A null stored path makes the File constructor throw; the catch below then
                    // returns the files gathered so far.
                    File file = new File(cursor.getString(cursor.getColumnIndex("favourite_path")));
                    // Paths of deleted files are skipped here but stay in the table.
                    if (file.exists()) {
                        arrayList.add(file);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any Exception is swallowed: resources are closed and the partial list is returned,
            // so callers never see the failure.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            return arrayList;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            throw th;
        }
        cursor.close();
        database.close();
        return arrayList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Existing favourites, recents and album settings are lost on upgrade.
        database.execSQL("DROP TABLE IF EXISTS albums");
        database.execSQL("DROP TABLE IF EXISTS favourite_albums");
        database.execSQL("DROP TABLE IF EXISTS recent_albums");
        onCreate(database);
    }
}
