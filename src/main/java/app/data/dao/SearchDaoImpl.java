/*
 * Saves search entries in the SearchData table as PathEntry rows of id, path and name, using Room.
 * The insertion adapter writes rows; getAll and findByPath read them back, building each PathEntry
 * through its constructor and then setting id. Each read closes its cursor and releases its pooled
 * statement in a finally block, and the column list in the insert text must match the names the
 * readers look up.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.PathEntry;
import app.model.Tag;

import java.util.ArrayList;
import java.util.List;

public final class SearchDaoImpl implements SearchDao {
    public final RoomDatabase __db;

    /**
     * Insert adapter built once; bind fills id, path and name in column-list order.
     */
    public final EntityInsertionAdapter<PathEntry> __insertionAdapterOfPathEntry;

    public SearchDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPathEntry = new EntityInsertionAdapter<PathEntry>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so an entry without a set id is inserted
                // without an explicit key; a constraint clash aborts with an error.
                return "INSERT OR ABORT INTO `SearchData` (`id`,`path`,`name`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PathEntry value) {
                // Null path or name values are stored as SQL NULL rather than text.
                stmt.bindLong(1, value.id);
                if (value.path == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.path);
                }
                if (value.name == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.name);
                }
            }
        };
        // Deletion adapter for FavouriteData; created but never kept.
        new EntityDeletionOrUpdateAdapter<Tag>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `FavouriteData` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tag value) {
                stmt.bindLong(1, value.id);
            }
        };
    }

    public List<PathEntry> getAll() {
        final String _sql = "SELECT * FROM SearchData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // Presized to the row count; the table is read with no filter or ordering, and an
            // empty table gives an empty list.
            final List<PathEntry> _result = new ArrayList<PathEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final PathEntry _item;
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                // The constructor takes the name before the path, the reverse of column order, so
                // both are read into locals first and id is set afterwards.
                _item = new PathEntry(_tmpName, _tmpPath);
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public PathEntry findByPath(String path) {
        // LIMIT 10 caps the rows fetched, but only the first one becomes the result; a null path
        // binds NULL, matches nothing and yields null.
        final String _sql = "SELECT * FROM SearchData WHERE path IN(:path) limit 10";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final PathEntry _result;
            // With no matching row the method returns null; otherwise the first row is built the
            // same way as in getAll.
            if (_cursor.moveToFirst()) {
                final String _tmpPath;
                _tmpPath = _cursor.getString(_cursorIndexOfPath);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result = new PathEntry(_tmpName, _tmpPath);
                _result.id = _cursor.getInt(_cursorIndexOfId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
