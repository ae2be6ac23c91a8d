/*
 * Keeps folder entries in the ExcludeAlbum table through Room: an insertion adapter and a deletion
 * adapter write and remove FileEntry rows, while getAll and findByPath read rows back into new
 * FileEntry objects. Writes take the key from getRowId(), and reads set the id field straight from
 * the id column. The columns id, path, name, coverAlbum and count appear in the insert text, the
 * bind positions and both readers, so they must change together. Each read closes its cursor and
 * releases its pooled statement in a finally block.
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

import app.model.FileEntry;

import java.util.ArrayList;
import java.util.List;

public final class ExcludeAlbumDaoImpl implements ExcludeAlbumDao {
    public final RoomDatabase __db;

    /**
     * Insert adapter built once; bind maps a FileEntry onto the five placeholders in column-list
     * order.
     */
    public final EntityInsertionAdapter<FileEntry> __insertionAdapterOfFileEntry;

    /**
     * Deletion adapter whose statement removes the one row whose id equals the entity's getRowId()
     * value; the entity's other fields play no part.
     */
    public final EntityDeletionOrUpdateAdapter<FileEntry> __deletionAdapterOfFileEntry;

    public ExcludeAlbumDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFileEntry = new EntityInsertionAdapter<FileEntry>(__db) {
            @Override
            public String createQuery() {
                // As with the other tables, an abort on constraint clash, and an id of 0 is sent
                // as NULL so an entry without a set id is inserted without an explicit key.
                return "INSERT OR ABORT INTO `ExcludeAlbum` (`id`,`path`,`name`,`coverAlbum`,`count`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileEntry value) {
                // The key comes from getRowId() here, while the readers below fill the id field
                // directly.
                stmt.bindLong(1, value.getRowId());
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
                if (value.coverPath == null) {
                    stmt.bindNull(4);
                } else {
                    // coverPath is written to the coverAlbum column, and both readers map that
                    // column back to coverPath.
                    stmt.bindString(4, value.coverPath);
                }
                stmt.bindLong(5, value.count);
            }
        };
        this.__deletionAdapterOfFileEntry = new EntityDeletionOrUpdateAdapter<FileEntry>(__db) {
            @Override
            public String createQuery() {
                // Matching only on id means an entry whose id does not equal a stored row deletes
                // nothing.
                return "DELETE FROM `ExcludeAlbum` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FileEntry value) {
                stmt.bindLong(1, value.getRowId());
            }
        };
    }

    /**
     * Returns every row with no filter or ORDER BY, so the list order is whatever SQLite yields;
     * an empty table gives an empty list, not null.
     */
    public List<FileEntry> getAll() {
        final String _sql = "SELECT * FROM ExcludeAlbum";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoverAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "coverAlbum");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            // The list is sized to the cursor's row count up front, so adding each row never has
            // to grow it.
            final List<FileEntry> _result = new ArrayList<FileEntry>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and stops
            // after the last.
            while(_cursor.moveToNext()) {
                final FileEntry _item;
                _item = new FileEntry();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.path = _cursor.getString(_cursorIndexOfPath);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.coverPath = _cursor.getString(_cursorIndexOfCoverAlbum);
                _item.count = _cursor.getInt(_cursorIndexOfCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public FileEntry findByPath(String path) {
        // A single bound value makes IN an equality test; a null path binds NULL, matches nothing
        // and leads to a null result.
        final String _sql = "SELECT * FROM ExcludeAlbum WHERE path IN(:path)";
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
            final int _cursorIndexOfCoverAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "coverAlbum");
            final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
            final FileEntry _result;
            // Only the first matching row is turned into an entry; later rows with the same path
            // are ignored.
            if (_cursor.moveToFirst()) {
                _result = new FileEntry();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.path = _cursor.getString(_cursorIndexOfPath);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.coverPath = _cursor.getString(_cursorIndexOfCoverAlbum);
                _result.count = _cursor.getInt(_cursorIndexOfCount);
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
