/*
 * Reads and writes AppLog rows through Room, carrying each row in an AlarmSettings object. The
 * constructor builds an insert adapter and a clear-dirty statement from the database it is given,
 * and every later call goes through that same __db. Writes run inside a beginTransaction,
 * setTransactionSuccessful, endTransaction bracket. Reads acquire a pooled RoomSQLiteQuery, bind
 * arguments in placeholder order, run it with DBUtil.query, and close the cursor and release the
 * query in a finally. The three full-row reads copy the same nine columns into the same
 * AlarmSettings fields, so a change to the table's columns has to be made in all three.
 */
package app.todo.dao;

import android.database.Cursor;

import com.evteria.todo.database.MainDatabase;

import app.model2.AlarmSettings;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * DAO for the AppLog table; its only state is three final references set once in the constructor
 * and shared by every call.
 */
public final class AppLogDaoImpl implements AppLogDao {
    /**
     * Every query and transaction in this class runs against this database; only RoomDatabase
     * methods are called on it, though a MainDatabase is passed in.
     */
    public final RoomDatabase __db;

    /**
     * Built once over __db and reused by every insert call; the INSERT text and its conflict
     * handling live in AppLogInsertAdapter, not here.
     */
    public final AppLogInsertAdapter __insertionAdapterOfAppLog;

    /**
     * Shared compiled statement for clearDirty; each call acquires it and must hand it back before
     * returning, so no caller keeps it between calls.
     */
    public final AppLogClearDirtyStatement __clearDirtyStatement;



    /**
     * Builds each helper from the same database instance, so the statements those helpers run are
     * covered by the transactions this class opens on __db.
     */
    public AppLogDaoImpl(MainDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAppLog = new AppLogInsertAdapter(__db);
        // constructed but not kept
        new AppLogUpdateAdapter(__db);
        this.__clearDirtyStatement = new AppLogClearDirtyStatement(__db);
    }

    /**
     * The adapter call is inside the try, so __db.endTransaction() runs on every path. __db.setTransactionSuccessful() is reached only
     * when the call returns normally.
     */
    @Override
    public final void insert(AlarmSettings... entities) {
        // This check runs before any transaction is opened, so if it throws there is nothing to
        // end and no endTransaction is owed.
        __db.assertNotSuspendingTransaction();
        // beginTransaction sits before the try: if it throws, the finally is skipped, so
        // endTransaction is only ever paired with a begin that succeeded.
        __db.beginTransaction();
        try {
            // If the adapter throws partway through the array, ending the transaction without the
            // success mark rolls back every row written in this call, not only the one that
            // failed.
            __insertionAdapterOfAppLog.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The statement is taken before the inner try. The outer finally hands it to d() even when
     * __db.beginTransaction(), p() or __db.setTransactionSuccessful() throws. userId is its only bound argument.
     */
    @Override
    public final void clearDirty(int userId) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction opens; position 1 is its only placeholder.
        final SupportSQLiteStatement _stmt = __clearDirtyStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        try {
            // The transaction is nested inside the statement's try so that a failed begin still
            // returns the statement, while endTransaction only runs after a begin has succeeded.
            __db.beginTransaction();
            try {
                // The count of changed rows is discarded, so a userId that matches nothing
                // finishes normally and commits an empty transaction.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __clearDirtyStatement.release(_stmt);
        }
    }

    /**
     * Returns the non-deleted rows with the given tag whose rowId is at least the time argument,
     * in ascending rowId order; the time value is bound to the rowId comparison. Example: tag 3
     * and time 40, with tag-3 rows at rowId 38, 40 and 41, gives the rows 40 and 41. No match
     * gives an empty list.
     */
    @Override
    public final ArrayList findLogsSince(int tag, long time) {
        final String _sql = "select * from AppLog where tag=? and rowId>=? and deleted=0 order by rowId";
        // Takes a pooled query sized for two arguments; it must be released exactly once, which
        // the finally below does on every path.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Binding follows placeholder order: 1 is tag and 2 is the rowId lower bound.
        _statement.bindLong(_argIndex, tag);
        _argIndex = 2;
        _statement.bindLong(_argIndex, time);
        __db.assertNotSuspendingTransaction();
        // The false flag asks for the cursor without copying it and null passes no cancellation
        // signal; the cursor stays open until the finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are found by name once, before the loop; a missing column throws
            // here, and the finally still closes the cursor and releases the query.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Capacity is taken from the row count, and an empty result returns an empty list
            // rather than null.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AlarmSettings _item;
                // Columns go into AlarmSettings fields as assigned below: userId to level, rowId
                // to startTime, timestamp to endTime, tag to colorIndex, message to label,
                // appModified to remindTime, serverModified to dueTime, deleted to archived, dirty
                // to pinned.
                _item = new AlarmSettings();
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item.level = _tmpUserId;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.startTime = _tmpRowId;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.endTime = _tmpTimestamp;
                final int _tmpTag;
                _tmpTag = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _tmpTag;
                final String _tmpMessage;
                // message is the only column checked for NULL, so a NULL message becomes a null
                // label; the numeric columns are read with no null check.
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                _item.label = _tmpMessage;
                final long _tmpAppModified;
                _tmpAppModified = _cursor.getLong(_cursorIndexOfAppModified);
                _item.remindTime = _tmpAppModified;
                final long _tmpServerModified;
                _tmpServerModified = _cursor.getLong(_cursorIndexOfServerModified);
                _item.dueTime = _tmpServerModified;
                final boolean _tmpDeleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                // deleted and dirty are stored as integers: 0 reads as false and any other value,
                // such as 1 or 2, reads as true.
                _tmpDeleted = _tmp != 0;
                _item.archived = _tmpDeleted;
                final boolean _tmpDirty;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp_1 != 0;
                _item.pinned = _tmpDirty;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both calls run on every path, including a throw from a column lookup or a read
            // inside the loop.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one page of dirty rows for a user in rowId order, deleted rows included; lastRowId
     * is bound to LIMIT and offset to OFFSET. Example: lastRowId 50 and offset 100 skip the first
     * 100 dirty rows and return up to the next 50. A negative lastRowId removes the upper bound,
     * since SQLite treats a negative LIMIT as none.
     */
    @Override
    public final ArrayList findLogs(int userId, int lastRowId, int offset) {
        final String _sql = "select * from AppLog where userId=? and dirty=1 order by rowId limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // The placeholder order is userId, then LIMIT, then OFFSET, so the second and third
        // arguments must not be swapped.
        _statement.bindLong(_argIndex, lastRowId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AlarmSettings _item;
                _item = new AlarmSettings();
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                // Same column-to-field mapping as findLogsSince.
                _item.level = _tmpUserId;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.startTime = _tmpRowId;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.endTime = _tmpTimestamp;
                final int _tmpTag;
                _tmpTag = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _tmpTag;
                final String _tmpMessage;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                _item.label = _tmpMessage;
                final long _tmpAppModified;
                _tmpAppModified = _cursor.getLong(_cursorIndexOfAppModified);
                _item.remindTime = _tmpAppModified;
                final long _tmpServerModified;
                _tmpServerModified = _cursor.getLong(_cursorIndexOfServerModified);
                _item.dueTime = _tmpServerModified;
                final boolean _tmpDeleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp != 0;
                _item.archived = _tmpDeleted;
                final boolean _tmpDirty;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp_1 != 0;
                _item.pinned = _tmpDirty;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the highest rowId stored for the user, over deleted and live rows alike, or null
     * when the user has no AppLog rows.
     */
    @Override
    public final Long findMaxRowId(int userId) {
        final String _sql = "select rowId from AppLog where userId =? order by rowId desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if(_cursor.moveToFirst()) {
                final Long _tmp;
                // The boxed Long lets a NULL column come back as null instead of a number.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the newest non-deleted row for a tag, newest meaning largest rowId, across all
     * users, or null when none exists. Example: live rows at rowId 5 and 9 and a deleted one at 12
     * give the row with rowId 9.
     */
    @Override
    public final AlarmSettings findLog(int tag) {
        final String _sql = "select * from AppLog where tag=? and deleted=0 order by rowId desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, tag);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final AlarmSettings _result;
            // Only the first row is read; LIMIT 1 leaves at most one.
            if (_cursor.moveToFirst()) {
                _result = new AlarmSettings();
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _result.level = _tmpUserId;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _result.startTime = _tmpRowId;
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.endTime = _tmpTimestamp;
                final int _tmpTag;
                _tmpTag = _cursor.getInt(_cursorIndexOfTag);
                _result.colorIndex = _tmpTag;
                final String _tmpMessage;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                _result.label = _tmpMessage;
                final long _tmpAppModified;
                _tmpAppModified = _cursor.getLong(_cursorIndexOfAppModified);
                _result.remindTime = _tmpAppModified;
                final long _tmpServerModified;
                _tmpServerModified = _cursor.getLong(_cursorIndexOfServerModified);
                _result.dueTime = _tmpServerModified;
                final boolean _tmpDeleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                _tmpDeleted = _tmp != 0;
                _result.archived = _tmpDeleted;
                final boolean _tmpDirty;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _tmpDirty = _tmp_1 != 0;
                _result.pinned = _tmpDirty;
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
