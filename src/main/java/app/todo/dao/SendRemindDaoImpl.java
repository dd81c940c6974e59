/*
 * Reads and writes SendRemind rows as NoteRecord objects through a Room database. Writes go
 * through the two adapters built in the constructor, with each batch wrapped in one transaction.
 * Reads bind their parameters to a pooled RoomSQLiteQuery and run it with DBUtil.query. They copy
 * each row field by field into a new NoteRecord, then close the cursor and release the statement
 * in a finally block. Single-row lookups return null when nothing matches and list lookups return
 * an empty list. A row is identified by owner user, goal user and target day, the same triple the
 * update adapter matches on.
 */
package app.todo.dao;

import android.database.Cursor;

import app.model2.NoteRecord;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

public final class SendRemindDaoImpl implements ReminderDao {
    /**
     * The database that every query and transaction runs on. It is shared with both adapters, so
     * their statements join the transactions opened here.
     */
    public final RoomDatabase __db;
    /**
     * Built once against the same database, so its prepared INSERT is reused across insertAll
     * calls.
     */
    public final SendRemindInsertAdapter __insertionAdapterOfSendRemind;
    /**
     * Used by updateAll; it matches rows on owner user, goal user and target day.
     */
    public final SendRemindUpdateAdapter __updateAdapterOfSendRemind;

    public SendRemindDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSendRemind = new SendRemindInsertAdapter(__db);
        this.__updateAdapterOfSendRemind = new SendRemindUpdateAdapter(__db);
    }

    /**
     * Applies every record's update inside one transaction. If any statement throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. A record
     * whose key triple matches no row changes nothing and raises no error, and the row count that
     * handleMultiple returns is discarded.
     */
    @Override
    public void updateAll(final NoteRecord... remindRecords) {
        // This Room check rejects the call while a suspending transaction is open, because this
        // method does blocking work on the calling thread.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfSendRemind.handleMultiple(remindRecords);
            __db.setTransactionSuccessful();
        } finally {
            // Runs whether or not the body threw; without a prior setTransactionSuccessful it
            // rolls the transaction back.
            __db.endTransaction();
        }
    }

    /**
     * Inserts all records in one transaction. Because the statement is INSERT OR ABORT, a record
     * that breaks a constraint throws, and the records already inserted in this call are rolled
     * back with it.
     */
    @Override
    public void insertAll(final NoteRecord... remindRecords) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfSendRemind.insert(remindRecords);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Finds the non-deleted row for this owner user, owner task and goal user that has the highest
     * stored targetDay, or returns null if there is none.
     */
    @Override
    public NoteRecord getLatestByOwnerTask(final long taskOwnerTaskId, final int taskOwnerUserId,
                                 final int taskGoalUserId) {
        final String _sql = "select * from SendRemind where taskOwnerUserId=? and taskOwnerTaskId=? and taskGoalUserId=? and deleted=0 order by targetDay desc limit 1";
        // acquire takes a pooled statement sized for three arguments; the finally block releases
        // it back to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        // Arguments are bound in the order the placeholders appear in the SQL, not the order of
        // the method parameters, so the user id goes first and the task id second.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskOwnerUserId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskOwnerTaskId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, taskGoalUserId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name because the query selects *. A renamed or missing
            // column throws IllegalArgumentException here instead of reading the wrong data.
            final int _cursorIndexOfUserIdSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerTaskId");
            final int _cursorIndexOfUserIdOther = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalTaskId");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeMinute");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final NoteRecord _result;
            // Only the first row is read; limit 1 means at most one row comes back.
            if (_cursor.moveToFirst()) {
                _result = new NoteRecord();
                _result.taskOwnerUserId = _cursor.getInt(_cursorIndexOfUserIdSelf);
                _result.taskOwnerTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _result.taskGoalUserId = _cursor.getInt(_cursorIndexOfUserIdOther);
                _result.taskGoalTaskId = _cursor.getLong(_cursorIndexOfFriendId);
                // targetDay is the only column checked for NULL, so a stored NULL stays null
                // instead of becoming a string.
                if (_cursor.isNull(_cursorIndexOfDay)) {
                    _result.targetDay = null;
                } else {
                    _result.targetDay = _cursor.getString(_cursorIndexOfDay);
                }
                _result.incomeMinute = _cursor.getInt(_cursorIndexOfMinute);
                _result.state = _cursor.getInt(_cursorIndexOfState);
                _result.appModified = _cursor.getLong(_cursorIndexOfAppModified);
                _result.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
                // deleted and dirty are stored as integers, and any non-zero value reads as true.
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
     * Returns the largest serverModified among rows where the user is either owner or goal, with
     * deleted rows included. For matching rows holding 100 and 250 it returns 250. An empty result
     * gives null. SQLite sorts NULL below every number, so the top row is NULL, and the result
     * null, only when every matching serverModified is NULL.
     */
    @Override
    public Long getMaxModified(final int taskOwnerUserId) {
        final String _sql = "select serverModified from SendRemind where taskOwnerUserId=? or taskGoalUserId=? order by serverModified desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The same id fills both placeholders, which matches rows where the user is on either
        // side.
        _statement.bindLong(_argIndex, taskOwnerUserId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskOwnerUserId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getLong(0);
                }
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
     * Returns one page of rows still marked dirty where the user is owner or goal, with deleted
     * rows included. The sort on owner, goal and targetDay keeps pages in a fixed order while the
     * set does not change. With limit 50 and offset 100 it returns the 101st to 150th such rows,
     * and past the end it returns an empty list.
     */
    @Override
    public ArrayList<NoteRecord> getDirtyPage(final int taskOwnerUserId, final int limit,
            final int offset) {
        final String _sql = "select * from SendRemind where dirty=1 and (taskOwnerUserId=? or taskGoalUserId=?) order by taskOwnerUserId,taskGoalUserId,targetDay limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskOwnerUserId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskOwnerUserId);
        _argIndex = 3;
        // SQLite treats a negative limit as no limit, so -1 returns every remaining row.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 4;
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserIdSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerTaskId");
            final int _cursorIndexOfUserIdOther = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalTaskId");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeMinute");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Presized to the row count so that adding rows never reallocates the list.
            final ArrayList<NoteRecord> _result = new ArrayList<NoteRecord>(_cursor.getCount());
            // moveToNext starts before the first row, visits each row once and returns false at
            // the end; no rows leaves the list empty.
            while (_cursor.moveToNext()) {
                final NoteRecord _item;
                _item = new NoteRecord();
                _item.taskOwnerUserId = _cursor.getInt(_cursorIndexOfUserIdSelf);
                _item.taskOwnerTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.taskGoalUserId = _cursor.getInt(_cursorIndexOfUserIdOther);
                _item.taskGoalTaskId = _cursor.getLong(_cursorIndexOfFriendId);
                if (_cursor.isNull(_cursorIndexOfDay)) {
                    _item.targetDay = null;
                } else {
                    _item.targetDay = _cursor.getString(_cursorIndexOfDay);
                }
                _item.incomeMinute = _cursor.getInt(_cursorIndexOfMinute);
                _item.state = _cursor.getInt(_cursorIndexOfState);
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
     * Lists the goal user's rows for one day that have state 0 and are not deleted, with the
     * lowest appModified first.
     */
    @Override
    public ArrayList<NoteRecord> getByDay(final int taskGoalUserId, final String day) {
        final String _sql = "select * from SendRemind where taskGoalUserId=? and targetDay=? and state=0 and deleted=0 order by appModified";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskGoalUserId);
        _argIndex = 2;
        // A null day binds SQL NULL, and targetDay=NULL is never true, so a null day always yields
        // an empty list.
        if (day == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, day);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserIdSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerTaskId");
            final int _cursorIndexOfUserIdOther = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalTaskId");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeMinute");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList<NoteRecord> _result = new ArrayList<NoteRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NoteRecord _item;
                _item = new NoteRecord();
                _item.taskOwnerUserId = _cursor.getInt(_cursorIndexOfUserIdSelf);
                _item.taskOwnerTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _item.taskGoalUserId = _cursor.getInt(_cursorIndexOfUserIdOther);
                _item.taskGoalTaskId = _cursor.getLong(_cursorIndexOfFriendId);
                if (_cursor.isNull(_cursorIndexOfDay)) {
                    _item.targetDay = null;
                } else {
                    _item.targetDay = _cursor.getString(_cursorIndexOfDay);
                }
                _item.incomeMinute = _cursor.getInt(_cursorIndexOfMinute);
                _item.state = _cursor.getInt(_cursorIndexOfState);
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
     * Looks up the row for an owner, goal and day triple, the key the update adapter uses. It does
     * not filter on deleted or state, so a soft-deleted row is still returned. It returns null
     * when nothing matches.
     */
    @Override
    public NoteRecord getByUsersAndDay(final String day, final int taskOwnerUserId,
            final int taskGoalUserId) {
        final String _sql = "select * from SendRemind where taskOwnerUserId=? and taskGoalUserId=? and targetDay=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskOwnerUserId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskGoalUserId);
        _argIndex = 3;
        // As in getByDay, a null day matches nothing, so the method then returns null.
        if (day == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, day);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserIdSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerUserId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskOwnerTaskId");
            final int _cursorIndexOfUserIdOther = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalUserId");
            final int _cursorIndexOfFriendId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskGoalTaskId");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfMinute = CursorUtil.getColumnIndexOrThrow(_cursor, "incomeMinute");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final NoteRecord _result;
            if (_cursor.moveToFirst()) {
                _result = new NoteRecord();
                _result.taskOwnerUserId = _cursor.getInt(_cursorIndexOfUserIdSelf);
                _result.taskOwnerTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                _result.taskGoalUserId = _cursor.getInt(_cursorIndexOfUserIdOther);
                _result.taskGoalTaskId = _cursor.getLong(_cursorIndexOfFriendId);
                if (_cursor.isNull(_cursorIndexOfDay)) {
                    _result.targetDay = null;
                } else {
                    _result.targetDay = _cursor.getString(_cursorIndexOfDay);
                }
                _result.incomeMinute = _cursor.getInt(_cursorIndexOfMinute);
                _result.state = _cursor.getInt(_cursorIndexOfState);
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
}
