/*
 * Reads and writes album settings rows in the AlbumData table through Room. The constructor builds
 * an insertion adapter whose SQL and bind step turn an AlbumRecord into one row, and findByPath
 * does the reverse, filling a new AlbumRecord from the first matching row. Both directions share
 * one column list, so a column added to the table must be added to the insert text, the bind
 * positions and the cursor reads together. The query acquires a pooled statement and releases it,
 * with its cursor, in a finally block.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.AlbumRecord;

public final class AlbumDaoImpl implements AlbumDao {
    /**
     * Database handle given at construction; the adapters and the query all run against it.
     */
    public final RoomDatabase __db;

    /**
     * Insert adapter built once in the constructor; its bind method fills the nine placeholders in
     * the order the column list names them.
     */
    public final EntityInsertionAdapter<AlbumRecord> __insertionAdapterOfAlbumRecord;

    public AlbumDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAlbumRecord = new EntityInsertionAdapter<AlbumRecord>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint clash fail with an error instead of replacing
                // the existing row, and nullif(?, 0) sends an id of 0 as NULL, so a record whose
                // id was never set is inserted without an explicit key value.
                return "INSERT OR ABORT INTO `AlbumData` (`id`,`albumPath`,`albums_note`,`albums_location`,`albums_filter`,`albums_sort`,`albums_grid_size`,`albums_order_type`,`albums_show_label`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AlbumRecord value) {
                // Positions 1 to 9 follow the column list in the insert text; shifting one would
                // store a value in the wrong column.
                stmt.bindLong(1, value.id);
                // A null string field is stored as SQL NULL rather than as text.
                if (value.path == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.path);
                }
                if (value.getNote() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNote());
                }
                if (value.getLocation() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getLocation());
                }
                stmt.bindLong(5, value.getFilterBy());
                stmt.bindLong(6, value.sortBy);
                stmt.bindLong(7, value.gridSize);
                stmt.bindLong(8, value.albumOrderBy);
                // The boolean is stored as 1 or 0; findByPath reads any non-zero value back as
                // true.
                stmt.bindLong(9, value.showLabel ? 1L : 0L);
            }
        };
        // The update statements below are created but never kept.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE AlbumData SET albumPath=:newPath, albums_note = :note, albums_location = :location WHERE albumPath =:oldPath";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE AlbumData SET albums_filter = :filterBy WHERE albumPath =:path";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE AlbumData SET albums_sort = :sortBy WHERE albumPath =:path";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE AlbumData SET albums_order_type = :value WHERE albumPath =:path";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE AlbumData SET albums_grid_size = :value WHERE albumPath =:path";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE AlbumData SET albums_show_label = :value WHERE albumPath =:path";
            }
        };
    }

    public AlbumRecord findByPath(String path) {
        // IN with one bound value acts as an equality test; a null path binds NULL, which matches
        // no row, so the method then returns null.
        final String _sql = "SELECT * FROM AlbumData WHERE albumPath IN (:path)";
        // The second argument is the number of bind arguments, here one; the pooled query object
        // must be released after use.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        // Room's guard against running this blocking query inside a suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            // Column positions are looked up by name once before reading; a missing column throws
            // instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAlbumPath = CursorUtil.getColumnIndexOrThrow(_cursor, "albumPath");
            final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "albums_note");
            final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "albums_location");
            final int _cursorIndexOfFilterBy = CursorUtil.getColumnIndexOrThrow(_cursor, "albums_filter");
            final int _cursorIndexOfSortBy = CursorUtil.getColumnIndexOrThrow(_cursor, "albums_sort");
            final int _cursorIndexOfGridSize = CursorUtil.getColumnIndexOrThrow(_cursor, "albums_grid_size");
            final int _cursorIndexOfAlbumOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "albums_order_type");
            final int _cursorIndexOfShowLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "albums_show_label");
            final AlbumRecord _result;
            // Only the first row is used: if several rows share the path the rest are ignored, and
            // with no row the result is null.
            if (_cursor.moveToFirst()) {
                _result = new AlbumRecord();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.path = _cursor.getString(_cursorIndexOfAlbumPath);
                _result.note = _cursor.getString(_cursorIndexOfNote);
                _result.location = _cursor.getString(_cursorIndexOfLocation);
                _result.filterBy = _cursor.getInt(_cursorIndexOfFilterBy);
                _result.sortBy = _cursor.getInt(_cursorIndexOfSortBy);
                _result.gridSize = _cursor.getInt(_cursorIndexOfGridSize);
                _result.albumOrderBy = _cursor.getInt(_cursorIndexOfAlbumOrderBy);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfShowLabel);
                _result.showLabel = _tmp == 0 ? false : true;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement here returns the pooled query even
            // when a read throws.
            _cursor.close();
            _statement.release();
        }
    }
}
