package app.todo.dao;

import android.database.Cursor;

import com.evteria.todo.database.MainDatabase;

import app.model2.TodoHeader;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

/**
 * DAO for the VirtualCallRecord table; its only state is the database and two adapters fixed in
 * the constructor.
 */
public final class VirtualCallRecordDaoImpl implements PlanDao {
    /**
     * Every query and transaction in this class runs against this database.
     */
    public final RoomDatabase __db;

    /**
     * Reused by every insert call; the INSERT text lives in VirtualCallRecordInsertAdapter.
     */
    public final VirtualCallRecordInsertAdapter __insertionAdapterOfVirtualCallRecord;

    /**
     * Reused by every update call; the UPDATE text and how rows are matched live in
     * VirtualCallRecordUpdateAdapter.
     */
    public final VirtualCallRecordUpdateAdapter __updateAdapterOfVirtualCallRecord;

    /**
     * Builds both adapters from the same database, so their statements run inside the transactions
     * this class opens on __db.
     */
    public VirtualCallRecordDaoImpl(MainDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVirtualCallRecord = new VirtualCallRecordInsertAdapter(__db);
        this.__updateAdapterOfVirtualCallRecord = new VirtualCallRecordUpdateAdapter(__db);
    }

    /**
     * The adapter call sits inside the try, so __db.endTransaction() in the finally runs whether it returns or
     * throws. __db.setTransactionSuccessful() is reached only when the whole entities array was passed without an
     * exception.
     */
    @Override
    public final void insert(TodoHeader... entities) {
        __db.assertNotSuspendingTransaction();
        // beginTransaction sits before the try, so a failed begin skips the finally and
        // endTransaction is never called without a matching begin.
        __db.beginTransaction();
        try {
            // A failure on any entity ends the transaction without the success mark, which rolls
            // back the entities already written in this call.
            __insertionAdapterOfVirtualCallRecord.insert(entities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Uses the same bracketing as insert: __db.setTransactionSuccessful() runs only after the update adapter returns
     * normally, and __db.endTransaction() runs on every path.
     */
    @Override
    public final void update(TodoHeader... todoHeaders) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple's row count is discarded, so a header that matches no stored row is
            // not reported and the transaction still commits.
            __updateAdapterOfVirtualCallRecord.handleMultiple(todoHeaders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns one page of dirty rows for a user in rowId order, deleted rows included; lastRowId
     * is bound to LIMIT and offset to OFFSET. Example: lastRowId 20 and offset 40 skip the first
     * 40 dirty rows and return up to the next 20. SQLite treats a negative LIMIT as no limit.
     */
    @Override
    public final ArrayList findPlans(int userId, int lastRowId, int offset) {
        final String _sql = "select * from VirtualCallRecord where userId=? and dirty=1 order by rowId limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, lastRowId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        // The false flag asks for the cursor without copying it and null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once before the loop; a missing column throws here and
            // the finally still cleans up.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfIncomeDay = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeDay");
            final int _cursorIndexOfIncomeMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeMinute");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTaskIds = CursorUtil.getColumnIndexOrThrow(_cursor, "taskIds");
            final int _cursorIndexOfTargetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "targetMinute");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Capacity comes from the row count; no match yields an empty list, not null.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoHeader _item;
                _item = new TodoHeader();
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item.priority = _tmpUserId;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _item.startTime = _tmpRowId;
                final String _tmpIncomeDay;
                // incomeDay and taskIds are the two text columns and the only ones checked for
                // NULL; a NULL in either becomes a null field.
                if (_cursor.isNull(_cursorIndexOfIncomeDay)) {
                    _tmpIncomeDay = null;
                } else {
                    _tmpIncomeDay = _cursor.getString(_cursorIndexOfIncomeDay);
                }
                _item.title = _tmpIncomeDay;
                final int _tmpIncomeMinute;
                _tmpIncomeMinute = _cursor.getInt(_cursorIndexOfIncomeMinute);
                _item.colorIndex = _tmpIncomeMinute;
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _item.level = _tmpState;
                final String _tmpTaskIds;
                if (_cursor.isNull(_cursorIndexOfTaskIds)) {
                    _tmpTaskIds = null;
                } else {
                    _tmpTaskIds = _cursor.getString(_cursorIndexOfTaskIds);
                }
                _item.label = _tmpTaskIds;
                final int _tmpTargetMinute;
                _tmpTargetMinute = _cursor.getInt(_cursorIndexOfTargetMinute);
                _item.repeatCount = _tmpTargetMinute;
                final long _tmpAppModified;
                _tmpAppModified = _cursor.getLong(_cursorIndexOfAppModified);
                _item.remindTime = _tmpAppModified;
                final long _tmpServerModified;
                _tmpServerModified = _cursor.getLong(_cursorIndexOfServerModified);
                _item.dueTime = _tmpServerModified;
                final boolean _tmpDeleted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
                // deleted and dirty are integers: 0 reads as false and any other value reads as
                // true.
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
     * Looks up a row by user and rowId whether it is deleted or not, and returns null when nothing
     * matches; only the cursor's first row is read.
     */
    @Override
    public final TodoHeader findPlan(int userId, long rowId) {
        final String _sql = "select * from VirtualCallRecord where userId =? and rowId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, rowId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfIncomeDay = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeDay");
            final int _cursorIndexOfIncomeMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeMinute");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTaskIds = CursorUtil.getColumnIndexOrThrow(_cursor, "taskIds");
            final int _cursorIndexOfTargetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "targetMinute");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TodoHeader _result;
            if (_cursor.moveToFirst()) {
                // Same column-to-field mapping as findPlans.
                _result = new TodoHeader();
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _result.priority = _tmpUserId;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _result.startTime = _tmpRowId;
                final String _tmpIncomeDay;
                if (_cursor.isNull(_cursorIndexOfIncomeDay)) {
                    _tmpIncomeDay = null;
                } else {
                    _tmpIncomeDay = _cursor.getString(_cursorIndexOfIncomeDay);
                }
                _result.title = _tmpIncomeDay;
                final int _tmpIncomeMinute;
                _tmpIncomeMinute = _cursor.getInt(_cursorIndexOfIncomeMinute);
                _result.colorIndex = _tmpIncomeMinute;
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.level = _tmpState;
                final String _tmpTaskIds;
                if (_cursor.isNull(_cursorIndexOfTaskIds)) {
                    _tmpTaskIds = null;
                } else {
                    _tmpTaskIds = _cursor.getString(_cursorIndexOfTaskIds);
                }
                _result.label = _tmpTaskIds;
                final int _tmpTargetMinute;
                _tmpTargetMinute = _cursor.getInt(_cursorIndexOfTargetMinute);
                _result.repeatCount = _tmpTargetMinute;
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

    /**
     * Returns the highest rowId stored for the user, deleted rows included, or null when the user
     * has no VirtualCallRecord rows.
     */
    @Override
    public final Long findMaxRowId(int userId) {
        final String _sql = "select rowId from VirtualCallRecord where userId =? order by rowId desc limit 1";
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
     * Returns the largest serverModified among all of the user's rows, deleted ones included, or
     * null if the user has none. SQLite sorts NULL lowest, so with descending order a NULL comes
     * back only when every such row has a NULL serverModified.
     */
    @Override
    public final Long findLatestServerModified(int userId) {
        final String _sql = "select serverModified from VirtualCallRecord where userId=? order by serverModified desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if(_cursor.moveToFirst()) {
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
     * Counts the user's live rows on the given day that have state=1 and whose targetMinute equals
     * the taskId argument. Example: taskId 30, with that day's rows at targetMinute 30 with state
     * 1, 30 with state 0, and 45 with state 1, gives 1.
     */
    @Override
    public final int countPlans(String day, int userId, int taskId) {
        final String _sql = "select count(*) from VirtualCallRecord where userId=? and incomeDay=? and targetMinute=? and state=1 and deleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // A null day binds NULL, and incomeDay=NULL is never true in SQL, so the count is 0.
        if (day == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, day);
        }
        _argIndex = 3;
        // The third placeholder is targetMinute, so taskId is compared with that column.
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count(*) without GROUP BY returns exactly one row, so the 0 fallback only covers a
            // cursor with no rows.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like countPlans but without the state filter; the same three example rows with taskId 30
     * give 2.
     */
    @Override
    public final int countPlansAnyState(String day, int userId, int taskId) {
        final String _sql = "select count(*) from VirtualCallRecord where userId=? and incomeDay=? and targetMinute=? and deleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        if (day == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, day);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the user's live rows on the day whose taskIds matches the tasks pattern and whose
     * targetMinute equals taskId, in any state. tasks is used as given: % and _ act as wildcards
     * and nothing is added around the pattern, so without wildcards it must match the whole
     * column. SQLite's default LIKE ignores case for ASCII letters. Example: '%7%' matches '3,7'
     * and also '17'.
     */
    @Override
    public final int countByTaskAndDayAnyState(String tasks, int userId, int taskId, String day) {
        final String _sql = "select count(*) from VirtualCallRecord where userId=? and taskIds like ? and incomeDay=? and targetMinute=? and deleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // A null tasks binds NULL, and LIKE NULL is never true, so the count is 0.
        if (tasks == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tasks);
        }
        _argIndex = 3;
        if (day == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, day);
        }
        // The fourth placeholder is targetMinute, so taskId binds here even though day comes last
        // in the Java parameters; the Java order and the SQL order differ.
        _argIndex = 4;
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same count as countByTaskAndDayAnyState with state=1 added. No row is changed.
     */
    @Override
    public final int countByTaskAndDay(String tasks, int userId, int taskId, String day) {
        final String _sql = "select count(*) from VirtualCallRecord where userId=? and taskIds like ? and incomeDay=? and targetMinute=? and state=1 and deleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // As in countByTaskAndDayAnyState, a null tasks or a null day makes the count 0.
        if (tasks == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tasks);
        }
        _argIndex = 3;
        if (day == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, day);
        }
        // taskId fills the targetMinute placeholder; day was bound third as incomeDay.
        _argIndex = 4;
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same count as countByTaskAndDayAnyState, but targetMinute must be strictly greater than taskId. A row
     * whose targetMinute equals taskId is not counted.
     */
    @Override
    public final int countAfterTargetMinute(String tasks, int userId, int taskId, String day) {
        // Example: taskId 30, with matching rows at targetMinute 30, 31 and 60, counts 2.
        final String _sql = "select count(*) from VirtualCallRecord where userId=? and taskIds like ? and incomeDay=? and targetMinute>? and deleted=0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        if (tasks == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tasks);
        }
        _argIndex = 3;
        if (day == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, day);
        }
        _argIndex = 4;
        // The bound value is the exclusive lower limit for targetMinute.
        _statement.bindLong(_argIndex, taskId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the single live row for the user and day with the largest targetMinute, with ties
     * broken by the largest incomeMinute, or null if there is none. Example: rows with
     * targetMinute and incomeMinute of 30 and 10, 30 and 20, and 15 and 50 give the row with 30
     * and 20. A null day binds NULL, which matches nothing, so the result is null.
     */
    @Override
    public final TodoHeader findPlanByDay(int userId, String day) {
        final String _sql = "select * from VirtualCallRecord where userId=? and incomeDay=? and deleted=0 order by targetMinute desc,incomeMinute desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        if (day == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, day);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfIncomeDay = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeDay");
            final int _cursorIndexOfIncomeMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeMinute");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTaskIds = CursorUtil.getColumnIndexOrThrow(_cursor, "taskIds");
            final int _cursorIndexOfTargetMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "targetMinute");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TodoHeader _result;
            // Only the first row is read, and LIMIT 1 leaves at most one; the mapping is the same
            // as in findPlans.
            if (_cursor.moveToFirst()) {
                _result = new TodoHeader();
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _result.priority = _tmpUserId;
                final long _tmpRowId;
                _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                _result.startTime = _tmpRowId;
                final String _tmpIncomeDay;
                if (_cursor.isNull(_cursorIndexOfIncomeDay)) {
                    _tmpIncomeDay = null;
                } else {
                    _tmpIncomeDay = _cursor.getString(_cursorIndexOfIncomeDay);
                }
                _result.title = _tmpIncomeDay;
                final int _tmpIncomeMinute;
                _tmpIncomeMinute = _cursor.getInt(_cursorIndexOfIncomeMinute);
                _result.colorIndex = _tmpIncomeMinute;
                final int _tmpState;
                _tmpState = _cursor.getInt(_cursorIndexOfState);
                _result.level = _tmpState;
                final String _tmpTaskIds;
                if (_cursor.isNull(_cursorIndexOfTaskIds)) {
                    _tmpTaskIds = null;
                } else {
                    _tmpTaskIds = _cursor.getString(_cursorIndexOfTaskIds);
                }
                _result.label = _tmpTaskIds;
                final int _tmpTargetMinute;
                _tmpTargetMinute = _cursor.getInt(_cursorIndexOfTargetMinute);
                _result.repeatCount = _tmpTargetMinute;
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
            // The cursor and the query are both cleaned up on every path, including when a column
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
