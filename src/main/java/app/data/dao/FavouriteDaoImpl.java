/*
 * Stores favourite paths in the FavouriteData table as Tag rows of id and path, using Room. An
 * insertion adapter and a deletion adapter add and remove rows, getAll returns every row, and
 * findByPath returns the first row for one path or null. Each read closes its cursor and releases
 * its pooled statement in a finally block.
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

import app.model.Tag;

import java.util.ArrayList;
import java.util.List;

public final class FavouriteDaoImpl implements FavouriteDao {
    public final RoomDatabase __db;

    /**
     * Insert adapter built once; bind puts the id in position 1 and the path in position 2.
     */
    public final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;

    /**
     * Deletion adapter that removes the row whose id equals the Tag's id; its path is not
     * consulted.
     */
    public final EntityDeletionOrUpdateAdapter<Tag> __deletionAdapterOfTag;

    public FavouriteDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is sent as NULL through nullif, so a Tag with no id set is inserted
                // without an explicit key; a constraint clash aborts with an error.
                return "INSERT OR ABORT INTO `FavouriteData` (`id`,`path`) VALUES (nullif(?, 0),?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tag value) {
                stmt.bindLong(1, value.id);
                if (value.path == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.path);
                }
            }
        };
        this.__deletionAdapterOfTag = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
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

    /**
     * Reads every row with no ordering clause; an empty table yields an empty list rather than
     * null.
     */
    public List<Tag> getAll() {
        final String _sql = "SELECT * FROM FavouriteData";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            // Presized to the cursor's row count so the loop never has to grow the list.
            final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Tag _item;
                _item = new Tag();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.path = _cursor.getString(_cursorIndexOfPath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public Tag findByPath(String path) {
        // IN with one value acts as equality; a null path binds NULL, matches no row and yields
        // null.
        final String _sql = "SELECT * FROM FavouriteData WHERE path IN(:path)";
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
            final Tag _result;
            // Only the first row is read; with no match the method returns null.
            if (_cursor.moveToFirst()) {
                _result = new Tag();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.path = _cursor.getString(_cursorIndexOfPath);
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
