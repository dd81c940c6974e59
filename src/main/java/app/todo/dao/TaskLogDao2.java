/*
 * Reads and writes TaskLog rows as TaskEvent objects on one Room database. Writes go through
 * helpers built in the constructor: insert and update pass whole arrays to an adapter inside one
 * transaction, and markDeletedByTask runs a shared statement that soft-deletes by setting deleted
 * and dirty. Each read binds its arguments to a pooled RoomSQLiteQuery, maps the cursor, and in a
 * finally block closes the cursor and returns the query to the pool; the row readers look up
 * column indexes by name and copy each row into a new TaskEvent. listByTask, listRange and
 * listByRecordId skip deleted rows, while getByRowId, getMaxRowId, getLastServerModified and
 * listDirty include them.
 */
package app.todo.dao;

import android.database.Cursor;
import app.model2.TaskEvent;
import com.evteria.todo.database.MainDatabase;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

public final class TaskLogDao2 implements TaskLogDao {
    /**
     * The database that every method asserts against and runs its transactions and queries on; the
     * constructor stores the MainDatabase it was given.
     */
    public final RoomDatabase database;

    /**
     * Inserts TaskEvent arrays; only insert uses it.
     */
    public final TaskLogInsertAdapter insertAdapter;

    /**
     * Matches records by userId and rowId and rewrites them; only update uses it.
     */
    public final TaskLogUpdateAdapter updateAdapter;

    /**
     * Shared UPDATE statement that markDeletedByTask acquires and releases on each call.
     */
    public final TaskLogMarkDeletedQuery markDeletedQuery;

    /**
     * All three helpers are bound to the same database passed in here, so their statements run
     * inside the transactions this class opens on it.
     */
    public TaskLogDao2(MainDatabase database) {
        this.database = database;
        this.insertAdapter = new TaskLogInsertAdapter(database);
        this.updateAdapter = new TaskLogUpdateAdapter(database);
        this.markDeletedQuery = new TaskLogMarkDeletedQuery(database);
    }

    /**
     * If writing throws, database.setTransactionSuccessful() is skipped but database.endTransaction() still runs in the finally block
     * before the exception propagates.
     */
    @Override
    public void insert(TaskEvent... records) {
        // Fails fast when called from inside a coroutine-based suspending transaction, before a
        // blocking transaction is begun on this thread.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All records share one transaction, so if any record fails, none of the array is
            // kept: endTransaction rolls back because the success mark was never set. An empty
            // array commits an empty transaction.
            insertAdapter.insert(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Each record is matched by userId and rowId. A record with no stored match changes nothing
     * and raises no error. A failure skips database.setTransactionSuccessful() but still runs database.endTransaction().
     */
    @Override
    public void update(TaskEvent... records) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple returns the number of rows it changed, but the count is discarded
            // here, so callers cannot tell how many records matched.
            updateAdapter.handleMultiple(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    // Soft delete: the task's logs are flagged deleted and dirty so the change gets synced
    @Override
    public void markDeletedByTask(int userId, long taskId, long appModified) {
        this.database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, or a fresh one if the shared one is in
        // use, so it must be given back through release. The bindings below replace whatever an
        // earlier call left.
        final SupportSQLiteStatement _stmt = markDeletedQuery.acquire();
        int _argIndex = 1;
        // Arguments are bound in placeholder order: appModified fills the SET clause, then userId
        // and taskId fill the WHERE clause. Example: userId 5, taskId 88 and appModified 1700 mark
        // every live log of task 88 for user 5 with appModified 1700.
        _stmt.bindLong(_argIndex, appModified);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, taskId);
        // The outer finally runs markDeletedQuery.release(_stmt) whether or not the update or the steps
        // around it throw.
        try {
            database.beginTransaction();
            try {
                // Rows that are already deleted are not touched, because the statement requires
                // deleted=0, so a repeat call leaves their earlier appModified alone. The row
                // count this returns is dropped.
                _stmt.executeUpdateDelete();
                // Without this mark, endTransaction would roll the update back.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            markDeletedQuery.release(_stmt);
        }
    }

    /**
     * Returns the user's live logs for one task, highest rowId first; with no match the list is
     * empty, never null.
     */
    @Override
    public ArrayList<TaskEvent> listByTask(int userId, long taskId) {
        final String _sql = "select * from TaskLog where userId=? and taskId=? and deleted=0 order by rowId desc";
        // Takes a query from Room's pool sized for two arguments; the release in the finally block
        // gives it back, so it must not be used after the method returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        // Checked after binding but before querying, so a call from inside a suspending
        // transaction throws before the database is read.
        this.database.assertNotSuspendingTransaction();
        // No copy of the cursor is made and no cancellation signal is passed; the cursor is read
        // in place and closed before the method returns.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Each index is looked up by name once, before the loop; a column missing from the
            // result throws IllegalArgumentException instead of reading the wrong value.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContentOld = CursorUtil.getColumnIndexOrThrow(_cursor, "content_old");
            final int _cursorIndexOfContentNew = CursorUtil.getColumnIndexOrThrow(_cursor, "content_new");
            final int _cursorIndexOfSubmitUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "submitUserId");
            final int _cursorIndexOfSubmitNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "submitNickName");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Presized with the cursor's row count, so the list does not grow while rows are
            // added.
            final ArrayList<TaskEvent> _result = new ArrayList<TaskEvent>(_cursor.getCount());
            // The cursor starts before the first row, so the loop visits each row once and does
            // nothing on an empty result.
            while (_cursor.moveToNext()) {
                final TaskEvent _item;
                _item = new TaskEvent();
                // userId, tag and submitUserId are read as int, and the other numeric columns as
                // long.
                _item.userId = _cursor.getInt(_cursorIndexOfUserId);
                _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.taskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.tag = _cursor.getInt(_cursorIndexOfTag);
                // Each nullable text column is tested with isNull and left null when the stored
                // value is NULL; the numeric columns are read without that check.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfContentOld)) {
                    _item.contentOld = null;
                } else {
                    _item.contentOld = _cursor.getString(_cursorIndexOfContentOld);
                }
                if (_cursor.isNull(_cursorIndexOfContentNew)) {
                    _item.contentNew = null;
                } else {
                    _item.contentNew = _cursor.getString(_cursorIndexOfContentNew);
                }
                _item.submitUserId = _cursor.getInt(_cursorIndexOfSubmitUserId);
                if (_cursor.isNull(_cursorIndexOfSubmitNickName)) {
                    _item.submitNickName = null;
                } else {
                    _item.submitNickName = _cursor.getString(_cursorIndexOfSubmitNickName);
                }
                _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
                _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                // Flags stored as integers map back to booleans: 0 is false and any other value is
                // true.
                _item.deleted = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _item.dirty = _tmp_1 != 0;
                _result.add(_item);
            }
            // The list is returned from inside the try block, and the finally block still runs
            // before the caller receives it.
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen both on a normal return and on any
            // exception thrown while mapping.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the user's live logs for one task that were either submitted by that same user or
     * have appModified at or after the given value, highest rowId first. Example: for userId 7 and
     * appModified 1000, a row with submitUserId 3 and appModified 900 is left out, while one with
     * submitUserId 7 and appModified 10 is kept.
     */
    @Override
    public ArrayList<TaskEvent> listRange(int userId, long taskId, long appModified) {
        // The parentheses keep the or inside; without them, appModified>=? alone would admit rows
        // of any user and any task.
        final String _sql = "select * from TaskLog where userId=? and taskId=? and (submitUserId=? or appModified>=?) and deleted=0 order by rowId desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // userId is bound a second time, for the submitUserId test, so the SQL has four
        // placeholders for three parameters.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 4;
        // The bound is inclusive: a row whose appModified equals the argument passes.
        _statement.bindLong(_argIndex, appModified);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContentOld = CursorUtil.getColumnIndexOrThrow(_cursor, "content_old");
            final int _cursorIndexOfContentNew = CursorUtil.getColumnIndexOrThrow(_cursor, "content_new");
            final int _cursorIndexOfSubmitUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "submitUserId");
            final int _cursorIndexOfSubmitNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "submitNickName");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList<TaskEvent> _result = new ArrayList<TaskEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TaskEvent _item;
                _item = new TaskEvent();
                _item.userId = _cursor.getInt(_cursorIndexOfUserId);
                _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.taskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.tag = _cursor.getInt(_cursorIndexOfTag);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfContentOld)) {
                    _item.contentOld = null;
                } else {
                    _item.contentOld = _cursor.getString(_cursorIndexOfContentOld);
                }
                if (_cursor.isNull(_cursorIndexOfContentNew)) {
                    _item.contentNew = null;
                } else {
                    _item.contentNew = _cursor.getString(_cursorIndexOfContentNew);
                }
                _item.submitUserId = _cursor.getInt(_cursorIndexOfSubmitUserId);
                if (_cursor.isNull(_cursorIndexOfSubmitNickName)) {
                    _item.submitNickName = null;
                } else {
                    _item.submitNickName = _cursor.getString(_cursorIndexOfSubmitNickName);
                }
                _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
                _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                _item.deleted = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _item.dirty = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the user's live logs that the same user submitted, highest rowId first, with the
     * recordId argument matched against the taskId column.
     */
    @Override
    public ArrayList<TaskEvent> listByRecordId(int userId, long recordId) {
        final String _sql = "select * from TaskLog where userId=? and taskId=? and submitUserId=? and deleted=0 order by rowId desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // Example: listByRecordId(5, 88) returns the live rows with userId 5, taskId 88 and
        // submitUserId 5.
        _statement.bindLong(_argIndex, recordId);
        _argIndex = 3;
        // The third placeholder repeats userId for submitUserId, so rows that other users
        // submitted are never returned.
        _statement.bindLong(_argIndex, userId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContentOld = CursorUtil.getColumnIndexOrThrow(_cursor, "content_old");
            final int _cursorIndexOfContentNew = CursorUtil.getColumnIndexOrThrow(_cursor, "content_new");
            final int _cursorIndexOfSubmitUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "submitUserId");
            final int _cursorIndexOfSubmitNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "submitNickName");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList<TaskEvent> _result = new ArrayList<TaskEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TaskEvent _item;
                _item = new TaskEvent();
                _item.userId = _cursor.getInt(_cursorIndexOfUserId);
                _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.taskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.tag = _cursor.getInt(_cursorIndexOfTag);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfContentOld)) {
                    _item.contentOld = null;
                } else {
                    _item.contentOld = _cursor.getString(_cursorIndexOfContentOld);
                }
                if (_cursor.isNull(_cursorIndexOfContentNew)) {
                    _item.contentNew = null;
                } else {
                    _item.contentNew = _cursor.getString(_cursorIndexOfContentNew);
                }
                _item.submitUserId = _cursor.getInt(_cursorIndexOfSubmitUserId);
                if (_cursor.isNull(_cursorIndexOfSubmitNickName)) {
                    _item.submitNickName = null;
                } else {
                    _item.submitNickName = _cursor.getString(_cursorIndexOfSubmitNickName);
                }
                _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
                _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                _item.deleted = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _item.dirty = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one log by userId and rowId, whether or not it is deleted, and returns null when no
     * row matches.
     */
    @Override
    public TaskEvent getByRowId(int userId, long rowId) {
        final String _sql = "select * from TaskLog where userId=? and rowId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, rowId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContentOld = CursorUtil.getColumnIndexOrThrow(_cursor, "content_old");
            final int _cursorIndexOfContentNew = CursorUtil.getColumnIndexOrThrow(_cursor, "content_new");
            final int _cursorIndexOfSubmitUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "submitUserId");
            final int _cursorIndexOfSubmitNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "submitNickName");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TaskEvent _result;
            // moveToFirst returns false on an empty result, which selects the null branch; if more
            // than one row matches, only the first is read.
            if (_cursor.moveToFirst()) {
                _result = new TaskEvent();
                _result.userId = _cursor.getInt(_cursorIndexOfUserId);
                _result.rowId = _cursor.getLong(_cursorIndexOfRowId);
                _result.taskId = _cursor.getLong(_cursorIndexOfTaskId);
                _result.recordId = _cursor.getLong(_cursorIndexOfRecordId);
                _result.tag = _cursor.getInt(_cursorIndexOfTag);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfContentOld)) {
                    _result.contentOld = null;
                } else {
                    _result.contentOld = _cursor.getString(_cursorIndexOfContentOld);
                }
                if (_cursor.isNull(_cursorIndexOfContentNew)) {
                    _result.contentNew = null;
                } else {
                    _result.contentNew = _cursor.getString(_cursorIndexOfContentNew);
                }
                _result.submitUserId = _cursor.getInt(_cursorIndexOfSubmitUserId);
                if (_cursor.isNull(_cursorIndexOfSubmitNickName)) {
                    _result.submitNickName = null;
                } else {
                    _result.submitNickName = _cursor.getString(_cursorIndexOfSubmitNickName);
                }
                _result.appModified = _cursor.getLong(_cursorIndexOfAppModified);
                _result.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                _result.deleted = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _result.dirty = _tmp_1 != 0;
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
     * Returns the highest rowId stored for the user, counting deleted rows, or null when the user
     * has none. Example: rows 3, 9 and 12 give 12.
     */
    @Override
    public Long getMaxRowId(int userId) {
        // Sorting by rowId in descending order with limit 1 picks the maximum without an
        // aggregate, so an empty result gives no row rather than a NULL row.
        final String _sql = "select rowId from TaskLog where userId =? order by rowId desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                // A NULL in the one selected column also yields null, so callers must handle null
                // even when rows exist.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(0);
                }
                _result = _tmp;
            } else {
                // No row at all yields null as well, so a null result does not tell the two cases
                // apart.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the largest serverModified among all the user's logs, deleted ones included, or
     * null. Example: values 100, 250 and 180 give 250.
     */
    @Override
    public Long getLastServerModified(int userId) {
        // SQLite sorts NULL below every number, so a descending order returns NULL only when no
        // row has a value.
        final String _sql = "select serverModified from TaskLog where userId=? order by serverModified desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                final Long _tmp;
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
     * Returns one page of the user's rows with dirty set, deleted ones included, in ascending
     * rowId order. Example: limit 50 and offset 100 give the 101st to the 150th dirty rows.
     */
    @Override
    public ArrayList<TaskEvent> listDirty(int userId, int limit, int offset) {
        // SQLite treats a negative limit as no limit, so a limit of -1 returns every dirty row
        // from the offset on.
        final String _sql = "select * from TaskLog where userId=? and dirty=1 order by rowId limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // The offset counts within the dirty rows as they stand at query time, so rows whose dirty
        // flag is cleared between calls shift later rows toward the front.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 3;
        _statement.bindLong(_argIndex, offset);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfContentOld = CursorUtil.getColumnIndexOrThrow(_cursor, "content_old");
            final int _cursorIndexOfContentNew = CursorUtil.getColumnIndexOrThrow(_cursor, "content_new");
            final int _cursorIndexOfSubmitUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "submitUserId");
            final int _cursorIndexOfSubmitNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "submitNickName");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList<TaskEvent> _result = new ArrayList<TaskEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TaskEvent _item;
                _item = new TaskEvent();
                _item.userId = _cursor.getInt(_cursorIndexOfUserId);
                _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.taskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
                _item.tag = _cursor.getInt(_cursorIndexOfTag);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfContentOld)) {
                    _item.contentOld = null;
                } else {
                    _item.contentOld = _cursor.getString(_cursorIndexOfContentOld);
                }
                if (_cursor.isNull(_cursorIndexOfContentNew)) {
                    _item.contentNew = null;
                } else {
                    _item.contentNew = _cursor.getString(_cursorIndexOfContentNew);
                }
                _item.submitUserId = _cursor.getInt(_cursorIndexOfSubmitUserId);
                if (_cursor.isNull(_cursorIndexOfSubmitNickName)) {
                    _item.submitNickName = null;
                } else {
                    _item.submitNickName = _cursor.getString(_cursorIndexOfSubmitNickName);
                }
                _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
                _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                _item.deleted = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
                _item.dirty = _tmp_1 != 0;
                _result.add(_item);
            }
            // An empty page gives an empty list, never null.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
