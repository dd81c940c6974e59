package app.todo.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evteria.todo.database.MainDatabase;

import app.model2.TodoRange;

import java.util.ArrayList;

public final class RepeatCycleDaoImpl implements RepeatCycleDao {
    /**
     * The database that every query and transaction below runs against; it is set once in the
     * constructor.
     */
    public final RoomDatabase __db;
    public final RepeatCycleInsertAdapter __insertAdapterOfRepeatCycle;
    public final RepeatCycleUpdateAdapter __updateAdapterOfRepeatCycle;
    /**
     * Statement holders: each hands out a statement through acquire and must get it back through
     * release. The write methods release in an outer finally, so the statement returns even if the
     * transaction fails.
     */
    public final RepeatCycleDeleteAllQuery __deleteStaleQuery;
    public final RepeatCycleMarkDeletedStatement __updateQueryRowId;
    public final RepeatCycleDeleteByUserStatement __deleteQueryUserId;

    /**
     * Builds each adapter and statement holder against the same database, so their work joins the
     * transactions this class opens on __db.
     */
    public RepeatCycleDaoImpl(MainDatabase database) {
        this.__db = database;
        this.__insertAdapterOfRepeatCycle = new RepeatCycleInsertAdapter(database);
        this.__updateAdapterOfRepeatCycle = new RepeatCycleUpdateAdapter(database);
        this.__deleteStaleQuery = new RepeatCycleDeleteAllQuery(database);
        this.__updateQueryRowId = new RepeatCycleMarkDeletedStatement(database);
        this.__deleteQueryUserId = new RepeatCycleDeleteByUserStatement(database);
    }

    @Override
    public void insert(TodoRange... entities) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        // It runs before any work, so a misuse fails without touching data.
        this.__db.assertNotSuspendingTransaction();
        // One transaction covers the whole array. If inserting any entity throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back the inserts already
        // made in this call.
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfRepeatCycle.insert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure; without it the transaction would stay open on this
            // thread.
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(TodoRange... entities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple applies the adapter's update to each entity and returns the number of
            // rows changed, which is discarded here.
            this.__updateAdapterOfRepeatCycle.handleMultiple(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void markDeletedByTask(int userId, long taskId, long now) {
        this.__db.assertNotSuspendingTransaction();
        // Bind indexes must follow the placeholder order of the SQL held by __updateQueryRowId:
        // now first, then userId, then taskId. If the arguments are reordered here but that SQL
        // is not, the statement targets other rows.
        SupportSQLiteStatement _stmt = this.__updateQueryRowId.acquire();
        _stmt.bindLong(1, now);
        _stmt.bindLong(2, userId);
        _stmt.bindLong(3, taskId);
        // The statement is released in the outer finally, after endTransaction. It goes back to
        // its holder whether the update succeeds, throws, or beginTransaction itself fails.
        try {
            this.__db.beginTransaction();
            try {
                // executeUpdateDelete returns the affected row count, which is ignored; zero
                // matching rows is not treated as an error.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__updateQueryRowId.release(_stmt);
        }
    }

    @Override
    public void deleteByUser(int userId) {
        this.__db.assertNotSuspendingTransaction();
        // The held statement gets userId as its only bound argument and runs in its own
        // transaction, so its changes are kept or rolled back as one.
        SupportSQLiteStatement _stmt = this.__deleteQueryUserId.acquire();
        _stmt.bindLong(1, userId);
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__deleteQueryUserId.release(_stmt);
        }
    }

    @Override
    public void deleteStale() {
        this.__db.assertNotSuspendingTransaction();
        // No arguments are bound, so the held statement runs the same way on every call, inside
        // its own transaction.
        SupportSQLiteStatement _stmt = this.__deleteStaleQuery.acquire();
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__deleteStaleQuery.release(_stmt);
        }
    }

    @Override
    public TodoRange getByRowId(int userId, long rowId) {
        // Acquires a pooled query sized for two arguments; that count must match the placeholders
        // bound below. This lookup does not filter on the deleted flag.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from RepeatCycle where userId =? and rowId=?", 2);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, rowId);
        this.__db.assertNotSuspendingTransaction();
        // DBUtil.query runs the query without copying the cursor and with no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if the result lacks the column. A table missing any of
            // these nine columns makes the read fail instead of returning partial data.
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            TodoRange _result = null;
            // Only the first row is mapped; with no match the method returns null. Columns land in
            // fields with other names: userId in level, rowId in startTime, taskId in createdTime,
            // appModified in endTime, serverModified in remindTime, deleted in archived, and dirty
            // in pinned.
            if (_cursor.moveToFirst()) {
                TodoRange _result2 = new TodoRange();
                _result2.level = _cursor.getInt(_cursorIndexOfUserId);
                _result2.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _result2.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                // Date columns go through the text setters, and a SQL NULL stays null instead of
                // being read as a string.
                _result2.setStartDateText(_cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate));
                _result2.setEndDateText(_cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate));
                _result2.endTime = _cursor.getLong(_cursorIndexOfAppModified);
                _result2.remindTime = _cursor.getLong(_cursorIndexOfServerModified);
                // Integer flags become booleans by comparison with zero: 0 gives false, and any
                // other value, such as 1 or 2, gives true.
                _result2.archived = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _result2.pinned = _cursor.getInt(_cursorIndexOfDirty) != 0;
                _result = _result2;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public TodoRange getByRange(int userId, long taskId, String startDate, String endDate) {
        // Unlike getByRowId, this lookup skips rows whose deleted flag is nonzero.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from RepeatCycle where userId =? and taskId=? and startDate=? and endDate=? and deleted=0", 4);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, taskId);
        // A null date is bound as SQL NULL. Because startDate=NULL is never true in SQL, a null
        // startDate or endDate always gives a null result.
        if (startDate == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, startDate);
        }
        if (endDate == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, endDate);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            TodoRange _result = null;
            // If several live rows share the same user, task and both dates, only the first row
            // the cursor yields is mapped. The query sets no order, so which row that is has no
            // guarantee.
            if (_cursor.moveToFirst()) {
                TodoRange _result2 = new TodoRange();
                _result2.level = _cursor.getInt(_cursorIndexOfUserId);
                _result2.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _result2.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _result2.setStartDateText(_cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate));
                _result2.setEndDateText(_cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate));
                _result2.endTime = _cursor.getLong(_cursorIndexOfAppModified);
                _result2.remindTime = _cursor.getLong(_cursorIndexOfServerModified);
                _result2.archived = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _result2.pinned = _cursor.getInt(_cursorIndexOfDirty) != 0;
                _result = _result2;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Long getMaxRowId(int userId) {
        // Sorting descending with limit 1 gives the user's largest rowId; for example, rows 3, 9
        // and 5 give 9. Deleted rows are not filtered out, so they count too. With no rows for the
        // user the result is null.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select rowId from RepeatCycle where userId =? order by rowId desc limit 1", 1);
        _statement.bindLong(1, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            Long _result = null;
            if (_cursor.moveToFirst()) {
                // The null check keeps a SQL NULL from being read as 0 by getLong.
                if (!_cursor.isNull(0)) {
                    _result = Long.valueOf(_cursor.getLong(0));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Long getLastServerModified(int userId) {
        // Takes the highest serverModified across all the user's rows, including deleted and dirty
        // ones. SQLite sorts NULL below every value, so a descending sort puts NULL first only
        // when every row's value is NULL. The method then returns null, as it also does when the
        // user has no rows.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select serverModified from RepeatCycle where userId=? order by serverModified desc limit 1", 1);
        _statement.bindLong(1, userId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            Long _result = null;
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    _result = Long.valueOf(_cursor.getLong(0));
                }
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArrayList<TodoRange> listByTask(int userId, long taskId) {
        // Returns live rows for one task, ordered by the stored startDate values.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from RepeatCycle where userId=? and taskId=? and deleted=0 order by startDate", 2);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, taskId);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // The list is pre-sized from the row count. With no matching rows an empty list is
            // returned, never null.
            ArrayList<TodoRange> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                TodoRange _item = new TodoRange();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setStartDateText(_cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDateText(_cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate));
                _item.endTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.remindTime = _cursor.getLong(_cursorIndexOfServerModified);
                _item.archived = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfDirty) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArrayList<TodoRange> listByStartDate(int userId, long taskId, String startDate) {
        // substr(startDate,1,10) takes the first ten characters of startDate and keeps rows whose
        // prefix is strictly greater than the argument, so a prefix equal to the argument is left
        // out. The argument is not cut to ten characters. An argument longer than ten characters
        // that begins with a row's prefix makes that prefix compare smaller, so the row drops out.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from RepeatCycle where userId=? and taskId=? and substr(startDate,1,10)>? and deleted=0 order by startDate", 3);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, taskId);
        // A null argument is bound as SQL NULL. A comparison with NULL is never true, so the
        // result is then an empty list.
        if (startDate == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, startDate);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            ArrayList<TodoRange> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                TodoRange _item = new TodoRange();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setStartDateText(_cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDateText(_cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate));
                _item.endTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.remindTime = _cursor.getLong(_cursorIndexOfServerModified);
                _item.archived = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfDirty) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArrayList<TodoRange> listDirty(int userId, int limit, int offset) {
        // Pages through the user's dirty rows in rowId order; with limit 50 and offset 100, the
        // call returns the 101st to 150th dirty rows. Dirty rows are included even if deleted. If
        // rows stop being dirty between calls, later offsets shift and rows can be skipped.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from RepeatCycle where userId=? and dirty=1 order by rowId limit ? offset ?", 3);
        _statement.bindLong(1, userId);
        // SQLite treats a negative limit as no upper bound, so a negative value returns every row
        // after the offset.
        _statement.bindLong(2, limit);
        _statement.bindLong(3, offset);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
            int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
            int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            ArrayList<TodoRange> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                TodoRange _item = new TodoRange();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.setStartDateText(_cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDateText(_cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate));
                _item.endTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.remindTime = _cursor.getLong(_cursorIndexOfServerModified);
                _item.archived = _cursor.getInt(_cursorIndexOfDeleted) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfDirty) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
