package app.todo.dao;

import android.database.Cursor;

import app.model2.TodoSettings;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;

public final class AlarmRecordDaoImpl implements EventDao {
    /**
     * Every query and transaction in this class runs on this database, and both adapters are built
     * on the same instance, so their statements take part in the transactions opened here.
     */
    public final androidx.room.RoomDatabase db;

    /**
     * Used only by insertAll, which wraps it in a transaction.
     */
    public final AlarmRecordInsertAdapter insertAdapter;

    /**
     * Used only by updateAll; the adapter matches each record to its row by userId and rowId.
     */
    public final AlarmRecordUpdateAdapter updateAdapter;

    /**
     * The adapters are created once and reused for every write, so their prepared statements stay
     * tied to __db.
     */
    public AlarmRecordDaoImpl(final MainDatabase __db) {
        this.db = __db;
        this.insertAdapter = new AlarmRecordInsertAdapter(__db);
        this.updateAdapter = new AlarmRecordUpdateAdapter(__db);
    }

    /**
     * Takes the first row of rowIds sorted descending, so rowIds 3, 7 and 5 give 7. The result is
     * null when the user has no rows, because moveToFirst fails, or when the top rowId is NULL.
     */
    @Override
    public final Long getMaxRowId(final int userId) {
        final String _sql = "select rowId from AlarmRecord where userId =? order by rowId desc limit 1";
        // The second argument is the placeholder count and must match the number of question marks
        // in _sql, here one.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        // Room's check that this blocking query is not running inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        // With false and null the cursor is used as returned, without copying and without a
        // cancellation signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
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
            // Closing the cursor and releasing the statement in finally returns the statement to
            // Room even when reading the cursor throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Long getMaxServerModified(final int userId) {
        // max() always yields a single row, so a user with no rows comes back as a NULL column
        // rather than an empty cursor. isNull then turns it into a null Long; for values 100 and
        // 250 the result is 250.
        final String _sql = "select max(serverModified) from AlarmRecord where userId=?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, userId);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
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

    @Override
    public final TodoSettings getByRowId(final int userId, final long rowId) {
        // Returns the first matching row or null. Column positions are looked up by name below, so
        // the order of columns in select * does not matter, and a missing column throws.
        final String _sql = "select * from AlarmRecord where userId =? and rowId=?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, rowId);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfAlarmDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "alarmDay");
            final int _cursorIndexOfAlarmMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "alarmMinute");
            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTaskIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "taskIds");
            final int _cursorIndexOfTargetMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "targetMinute");
            final int _cursorIndexOfAppModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TodoSettings _result;
            if (_cursor.moveToFirst()) {
                _result = new TodoSettings();
                // The userId column is stored in priority and rowId in startTime, the pair
                // AlarmRecordUpdateAdapter later uses to find the row again.
                _result.priority = _cursor.getInt(_cursorIndexOfUserId);
                _result.startTime = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmp;
                // alarmDay may be NULL and is kept as a null title rather than read with
                // getString.
                if (_cursor.isNull(_cursorIndexOfAlarmDay)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfAlarmDay);
                }
                _result.title = _tmp;
                // alarmMinute goes into colorIndex and state into repeatCount.
                _result.colorIndex = _cursor.getInt(_cursorIndexOfAlarmMinute);
                _result.repeatCount = _cursor.getInt(_cursorIndexOfState);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTaskIds)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfTaskIds);
                }
                _result.note = _tmp_1;
                // targetMinute goes into level, appModified into remindTime and serverModified
                // into dueTime.
                _result.level = _cursor.getInt(_cursorIndexOfTargetMinute);
                _result.remindTime = _cursor.getLong(_cursorIndexOfAppModified);
                _result.dueTime = _cursor.getLong(_cursorIndexOfServerModified);
                // Integer flags become booleans, and any non-zero value counts as true: deleted
                // feeds archived and dirty feeds pinned.
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.archived = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
                _result.pinned = _tmp_3 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int countByTaskAndDay(final String taskId, final int userId, final int targetMinute,
            final String day) {
        // Counts non-deleted rows in state 3 on the given day at exactly targetMinute whose
        // taskIds matches taskId under LIKE. taskId is used as the pattern unchanged, so a
        // substring match needs the caller to add % wildcards; SQLite LIKE also ignores ASCII
        // case.
        final String _sql = "select count(*) from AlarmRecord where userId=? and taskIds like ? and alarmDay=? and targetMinute=? and state=3 and deleted=0";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 4);
        // Binding follows placeholder order (userId, taskId, day, targetMinute), not the order of
        // the method's parameters, where targetMinute comes before day.
        _statement.bindLong(1, userId);
        // A null taskId binds NULL, and LIKE NULL is never true, so the count is then 0; a null
        // day gives 0 the same way through alarmDay=NULL.
        if (taskId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, taskId);
        }
        if (day == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, day);
        }
        _statement.bindLong(4, targetMinute);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _result;
            // count(*) returns one row even when nothing matches, so the result is 0 in that case.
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

    @Override
    public final void insertAll(final TodoSettings... records) {
        // All records are inserted in one transaction. If the adapter throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so none of the
        // records are kept. An empty varargs array commits an empty transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(records);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final void updateAll(final TodoSettings... records) {
        // Every record is updated in one transaction that rolls back as a whole on failure. A
        // record whose userId and rowId match no row changes nothing.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.updateAdapter.handleMultiple(records);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final ArrayList<TodoSettings> getDirtyPage(final int userId, final int limit,
            final int offset) {
        // Returns one page of the user's dirty=1 rows in rowId order. With limit 50 and offset 100
        // it returns the 101st to 150th dirty rows. The offset counts only rows that are still
        // dirty when the query runs, so rows cleared between pages shift later pages forward.
        final String _sql = "select * from AlarmRecord where userId=? and dirty=1 order by rowId limit ? offset ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, limit);
        _statement.bindLong(3, offset);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfAlarmDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "alarmDay");
            final int _cursorIndexOfAlarmMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "alarmMinute");
            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTaskIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "taskIds");
            final int _cursorIndexOfTargetMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "targetMinute");
            final int _cursorIndexOfAppModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // getCount sizes the list up front, and the moveToNext loop starts before the first
            // row, so every row is visited exactly once.
            final ArrayList<TodoSettings> _result = new ArrayList<TodoSettings>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TodoSettings _item = new TodoSettings();
                _item.priority = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfAlarmDay)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfAlarmDay);
                }
                _item.title = _tmp;
                _item.colorIndex = _cursor.getInt(_cursorIndexOfAlarmMinute);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfState);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTaskIds)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfTaskIds);
                }
                _item.note = _tmp_1;
                _item.level = _cursor.getInt(_cursorIndexOfTargetMinute);
                _item.remindTime = _cursor.getLong(_cursorIndexOfAppModified);
                _item.dueTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                _item.archived = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
                _item.pinned = _tmp_3 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int countByDay(final String day, final int userId, final int targetMinute) {
        // Matches countByTaskAndDay without the taskIds filter: non-deleted rows in state 3 on day
        // at exactly targetMinute. A null day gives 0.
        final String _sql = "select count(*) from AlarmRecord where userId=? and alarmDay=? and targetMinute=? and state=3 and deleted=0";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 3);
        // Placeholder order is userId, day, targetMinute, which differs from the parameter order
        // day, userId, targetMinute.
        _statement.bindLong(1, userId);
        if (day == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, day);
        }
        _statement.bindLong(3, targetMinute);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _result;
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

    @Override
    public final int countAfterTargetMinute(final String taskId, final int userId,
            final int targetMinute, final String day) {
        // Counts non-deleted rows for the task pattern and day whose targetMinute is strictly
        // greater, in any state. For targetMinute 600, a row at 601 counts but one at 600 does
        // not. taskId is a LIKE pattern as in countByTaskAndDay.
        final String _sql = "select count(*) from AlarmRecord where userId=? and taskIds like ? and alarmDay=? and targetMinute>? and deleted=0";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 4);
        _statement.bindLong(1, userId);
        if (taskId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, taskId);
        }
        if (day == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, day);
        }
        _statement.bindLong(4, targetMinute);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _result;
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

    @Override
    public final TodoSettings getLatestByDay(final int userId, final String day) {
        // Picks the non-deleted row on day with the largest targetMinute, breaking ties by the
        // largest alarmMinute. From rows (600, 30), (600, 45) and (540, 59) it returns (600, 45).
        // The result is null when no row matches or day is null.
        final String _sql = "select * from AlarmRecord where userId=? and alarmDay=? and deleted=0 order by targetMinute desc,alarmMinute desc limit 1";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, userId);
        if (day == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, day);
        }
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfAlarmDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "alarmDay");
            final int _cursorIndexOfAlarmMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "alarmMinute");
            final int _cursorIndexOfState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTaskIds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "taskIds");
            final int _cursorIndexOfTargetMinute = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "targetMinute");
            final int _cursorIndexOfAppModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TodoSettings _result;
            if (_cursor.moveToFirst()) {
                _result = new TodoSettings();
                _result.priority = _cursor.getInt(_cursorIndexOfUserId);
                _result.startTime = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfAlarmDay)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfAlarmDay);
                }
                _result.title = _tmp;
                _result.colorIndex = _cursor.getInt(_cursorIndexOfAlarmMinute);
                _result.repeatCount = _cursor.getInt(_cursorIndexOfState);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTaskIds)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfTaskIds);
                }
                _result.note = _tmp_1;
                _result.level = _cursor.getInt(_cursorIndexOfTargetMinute);
                _result.remindTime = _cursor.getLong(_cursorIndexOfAppModified);
                _result.dueTime = _cursor.getLong(_cursorIndexOfServerModified);
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
                _result.archived = _tmp_2 != 0;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
                _result.pinned = _tmp_3 != 0;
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
