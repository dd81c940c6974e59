package app.todo.dao;

import android.database.Cursor;
import app.model2.TodoItem;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * The only state is the database and final statement wrappers, so one instance can serve every
 * caller of the same database.
 */
public final class RepeatDaoImpl implements TaskDao6 {
    /**
     * Database that every method runs against; its transactions wrap each write and its pooled
     * queries back each read.
     */
    public final RoomDatabase __db;
    /**
     * Insert adapter using InsertRepeat's column order; only insertTaskRecords drives it, passing
     * whole arrays.
     */
    public final InsertRepeat __insertAdapterOfTodoItem;
    /**
     * Update adapter keyed on userId and rowId; only updateTaskRecords drives it.
     */
    public final UpdateRepeat __updateAdapterOfTodoItem;
    /**
     * Purge statement with no arguments, run only by deleteStaleTasks.
     */
    public final DeleteStaleRepeats __preparedStmtOfDeleteStale;
    /**
     * Day-bounded soft delete across all cycles, run by updateTaskDeleted and not by
     * markDeletedByCycle.
     */
    public final MarkDeletedFromDay __preparedStmtOfMarkDeletedFromDay;
    /**
     * Cycle-bounded soft delete, run by markDeletedByCycle; it needs six arguments bound in SQL
     * order.
     */
    public final MarkDeletedByCycle __preparedStmtOfMarkDeletedByCycle;
    /**
     * Whole-task soft delete for rows with tag below 3, run by markDeletedByTask.
     */
    public final MarkDeletedByTask __preparedStmtOfMarkDeletedByTask;
    /**
     * taskId rewrite for rows with tag above 2, run by reassignTask.
     */
    public final ReassignTask __preparedStmtOfReassignTask;
    /**
     * Tag rewrite for one user and day, run by updateTaskFlags.
     */
    public final UpdateTag __preparedStmtOfUpdateTag;
    /**
     * State rewrite from a day on, run by updateTaskState.
     */
    public final UpdateState __preparedStmtOfUpdateState;
    /**
     * Hard delete of a user's rows, run by deleteTasksByUser.
     */
    public final DeleteByUser __preparedStmtOfDeleteByUser;

    /**
     * Creates every wrapper up front against the same database. No SQL is compiled here; each
     * wrapper compiles its statement when it is first acquired.
     */
    public RepeatDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfTodoItem = new InsertRepeat(__db);
        this.__updateAdapterOfTodoItem = new UpdateRepeat(__db);
        this.__preparedStmtOfDeleteStale = new DeleteStaleRepeats(__db);
        this.__preparedStmtOfMarkDeletedFromDay = new MarkDeletedFromDay(__db);
        this.__preparedStmtOfMarkDeletedByCycle = new MarkDeletedByCycle(__db);
        this.__preparedStmtOfMarkDeletedByTask = new MarkDeletedByTask(__db);
        this.__preparedStmtOfReassignTask = new ReassignTask(__db);
        this.__preparedStmtOfUpdateTag = new UpdateTag(__db);
        this.__preparedStmtOfUpdateState = new UpdateState(__db);
        this.__preparedStmtOfDeleteByUser = new DeleteByUser(__db);
    }

    // Marks the task's rows of one cycle as deleted from targetDay on.
    @Override
    public void markDeletedByCycle(int userId, long taskId, String cycleStartDate, String cycleEndDate,
                                 String targetDay, long now) {
        // Room check run before any database work; it throws when a blocking call like this one
        // conflicts with an open suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement, or a fresh one if another caller already holds it.
        // It must go back through release in the outer finally below.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkDeletedByCycle.acquire();
        int _argIndex = 1;
        // Placeholders are filled in SQL order: appModified first from the SET clause, then the
        // userId, taskId and targetDay filters, then the two cycle-date prefixes.
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, taskId);
        _argIndex = 4;
        // A null day binds NULL, and targetDay>=NULL is never true in SQL, so the update then
        // changes no rows.
        if (targetDay == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, targetDay);
        }
        _argIndex = 5;
        // The stored cycle dates are cut to substr(...,1,10) before comparison while the argument
        // is compared whole, so an argument longer than ten characters matches nothing.
        if (cycleStartDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 6;
        if (cycleEndDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cycleEndDate);
        }
        try {
            // beginTransaction sits inside the try whose finally releases the statement, so the
            // statement goes back to the wrapper whether the transaction opens, commits or fails.
            this.__db.beginTransaction();
            try {
                // If executeUpdateDelete throws, setTransactionSuccessful is skipped and
                // endTransaction rolls the update back.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                // Commits only when the success mark above was set; otherwise this ends the
                // transaction with a rollback.
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfMarkDeletedByCycle.release(_stmt);
        }
    }

    // Updates the given rows.
    @Override
    public void updateTaskRecords(TodoItem... todo) {
        // The whole varargs batch shares one transaction, so a failure on any item also undoes the
        // items already updated in this call.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple runs the UpdateRepeat statement once per array element, each matched
            // by userId and rowId. An element whose pair matches no row changes nothing, and an
            // empty array runs no statement.
            this.__updateAdapterOfTodoItem.handleMultiple(todo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Lists one row per task and cycle for a user, one tag value and one targetDay, leaving out
     * rows with state 3 or higher and soft-deleted rows, ordered by taskId. The argument named
     * content fills the targetDay placeholder.
     */
    @Override
    public ArrayList getTasksByTitle(String content, int userId, int type) {
        // Grouping by taskId, cycleTimeType, cycleStartDate and cycleEndDate collapses the rows of
        // one cycle to one row. Because max() is the only aggregate, SQLite fills each group's
        // bare columns from the row holding the highest state. The alias reuses the name state, so
        // the cursor carries two columns called state.
        final String _sql = "select *,max(state) as state from Repeat where userId=? and tag=? and targetDay=? and state<3 and deleted=0 group by taskId,cycleTimeType,cycleStartDate,cycleEndDate order by taskId";
        // Takes a query object sized for three arguments from Room's pool; release in the finally
        // returns it, and it must not be touched after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // Binding follows the placeholders: userId first, then type as the tag, then the day.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, type);
        _argIndex = 3;
        // A null day binds NULL, and targetDay=NULL is never true, so the list comes back empty.
        if (content == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, content);
        }
        this.__db.assertNotSuspendingTransaction();
        // false means the cursor is used directly rather than copied into memory first; null
        // passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are resolved once before the loop so that each row is read by
            // index. Each lookup throws IllegalArgumentException if the result lacks that column.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Presized to the cursor's row count, so the list does not grow while it is filled.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                // Row mapping shared by every full-row reader in this class: userId goes to level,
                // rowId to startTime, taskId to createdTime, tag to priority and state to
                // colorIndex.
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                // isNull is checked first so that a SQL NULL reaches the setter as null rather
                // than being converted by getString.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                // targetDay goes to setRuleText, and the cycle dates go to setStartDateText and
                // setEndDateText. The insert and update adapters instead read the fields title,
                // startText and endText for these same columns.
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                // calendarSort, appModified and serverModified land in dueTime, endTime and
                // remindTime. calendarSort is read as an int, while the two timestamps are read as
                // longs.
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                // deleted and dirty are read as integers and turned into booleans, with any
                // nonzero value counting as true.
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released in this finally even when mapping throws
            // partway through the rows.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows for one tag and one day within a cycle, with each cycle date
     * matched on the first ten characters of the stored value. There is no ORDER BY, so row order
     * is whatever SQLite produces.
     */
    @Override
    public ArrayList getTasksInWindow(int userId, int type, long taskId, String targetDay,
                                      String cycleStartDate, String cycleEndDate) {
        // Example: a stored cycleStartDate of twelve characters matches an argument equal to its
        // first ten. An argument of eleven characters can never equal a ten-character substring.
        final String _sql = "select * from Repeat where userId=? and taskId=? and tag=? and targetDay=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and deleted=0";
        // Six placeholders in the SQL, so the pooled query is requested with six argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        // The placeholder order differs from the parameter list: taskId is the second placeholder
        // and type the third.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, type);
        _argIndex = 4;
        // Any null among the three strings binds NULL, and an equality with NULL is never true, so
        // the result is then empty.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        _argIndex = 5;
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 6;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        this.__db.assertNotSuspendingTransaction();
        // Same non-copying, uncancellable query call as the other readers; the cursor stays open
        // until the finally below.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column lookups repeat per method, so renaming a Repeat column means updating the
            // string here and in every other reader.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                // Same field assignments as getTasksByTitle, so both lists hold items of identical
                // shape.
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                // A NULL targetDay cannot reach this point, because the targetDay=? filter already
                // rejects NULLs; the isNull check matters only for the two cycle columns read
                // next.
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                // deleted is always 0 here because of the deleted=0 filter, so archived comes back
                // false for every item.
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing before release keeps the cursor from outliving the query object it came
            // from.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows on one day with tag fixed to 6 and cycleTimeType fixed to 0. Both
     * cycle dates must equal the stored values in full rather than by prefix.
     */
    @Override
    public ArrayList getTasksByDates(int userId, long taskId, String targetDay, String cycleStartDate,
                                     String cycleEndDate) {
        final String _sql = "select * from Repeat where userId=? and taskId=? and tag=? and targetDay=? and cycleTimeType=? and cycleStartDate=? and cycleEndDate=? and deleted=0";
        // Seven placeholders, two of which are filled with constants rather than parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // The tag is not a parameter, so every call sees only rows with tag 6.
        _statement.bindLong(_argIndex, 6);
        _argIndex = 4;
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            // A null day binds NULL and the query returns an empty list.
            _statement.bindString(_argIndex, targetDay);
        }
        _argIndex = 5;
        // cycleTimeType is pinned to 0 in the same way, so rows of other cycle types never appear
        // here.
        _statement.bindLong(_argIndex, 0);
        _argIndex = 6;
        // Unlike the substr-based readers, the whole stored cycleStartDate must equal the
        // argument, including any characters past the tenth.
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 7;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        this.__db.assertNotSuspendingTransaction();
        // Query over the pooled statement; it is released only after the cursor is closed in the
        // finally.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                // Every item here has priority 6 and repeatCount 0, because those are the fixed
                // tag and cycleTimeType filters.
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                // dirty may be 0 or 1; this reader filters only on deleted.
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Soft-deletes all of a task's live rows whose tag is below 3, on any day or cycle, setting
     * dirty to 1 and appModified to now so that getTaskPage picks the change up.
     */
    @Override
    public void markDeletedByTask(int userId, long taskId, long now) {
        // Room's blocking-call check, run before the shared statement is taken.
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkDeletedByTask.acquire();
        int _argIndex = 1;
        // now fills appModified in the SET clause; the userId and taskId filters follow.
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, taskId);
        try {
            // Rows already deleted are skipped by the deleted=0 filter, so repeating the call
            // leaves their appModified unchanged.
            this.__db.beginTransaction();
            try {
                // executeUpdateDelete returns the number of changed rows, but that count is
                // discarded, so callers cannot tell whether anything matched.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // The statement is released after endTransaction, so it is back with its wrapper
            // before any exception leaves the method.
            this.__preparedStmtOfMarkDeletedByTask.release(_stmt);
        }
    }

    /**
     * Uses the same grouping as getTasksByTitle, but without the state<3 filter, and the argument
     * named cycleStartDate fills the targetDay placeholder. max(state) carries no alias here, so
     * the state read below is the bare column. SQLite takes that column from each group's
     * highest-state row, so it equals the maximum.
     */
    @Override
    public ArrayList searchTasks(String cycleStartDate, int userId, int type) {
        final String _sql = "select *,max(state) from Repeat where userId=? and tag=? and targetDay=? and deleted=0 group by taskId,cycleTimeType,cycleStartDate,cycleEndDate order by taskId";
        // Three argument slots: userId, tag and day.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // type binds to the tag=? placeholder.
        _statement.bindLong(_argIndex, type);
        _argIndex = 3;
        // A null day binds NULL and yields an empty list.
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        this.__db.assertNotSuspendingTransaction();
        // The cursor also carries the unaliased max(state) column, which no mapping below reads.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            // Resolves the plain state column that comes from select *, not the aggregate column.
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // One entry per group, not per stored row. Example: three live rows of one task and
            // cycle on the day collapse into one item.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                // priority equals the bound type for every item, since tag is filtered exactly.
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Released only after the cursor is closed, as in every reader here.
            _statement.release();
        }
    }

    // Inserts the given rows.
    @Override
    public void insertTaskRecords(TodoItem... todo) {
        // All items go in under one transaction. If any insert aborts on a constraint,
        // setTransactionSuccessful is never reached and the earlier items of the batch roll back
        // too.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter runs InsertRepeat once per array element, in array order. Generated row
            // ids are not returned, and an empty array inserts nothing.
            this.__insertAdapterOfTodoItem.insert(todo);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the distinct targetDay strings, in ascending order, on which a task has live rows
     * with tag above 3, up to and including the given day.
     */
    @Override
    public ArrayList getTasksByStart(int userId, long taskId, String targetDay) {
        // targetDay<=? includes the given day itself. With text values SQLite compares character
        // by character, so '9' sorts after '10'; days must share one fixed-width form for this
        // bound to mean a date order.
        final String _sql = "select distinct targetDay from Repeat where userId=? and taskId=? and targetDay<=? and tag>3 and deleted=0 order by targetDay";
        // Three argument slots: userId, taskId and the upper day bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // A null bound binds NULL, and targetDay<=NULL is never true, so the list is then empty.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        this.__db.assertNotSuspendingTransaction();
        // The cursor has a single column, so no name lookups are needed.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    // Read by position 0, the only column in the select list.
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Pages through a user's dirty rows in rowId order, including deleted ones. The mark-deleted,
     * reassign, state and tag updates in this class all set dirty=1, so their rows show up here.
     */
    @Override
    public ArrayList getTaskPage(int userId, int limit, int offset) {
        // Example: limit 50 with offset 100 skips the first 100 dirty rows by rowId and returns at
        // most the next 50. Offsets count within the current dirty set, so rows that stop being
        // dirty between calls shift which rows later pages reach.
        final String _sql = "select * from Repeat where userId=? and dirty=1 order by rowId limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // SQLite treats a negative limit as no upper bound, so -1 returns every dirty row from the
        // offset on.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 3;
        // offset 0 starts at the lowest dirty rowId; an offset past the end yields an empty list.
        _statement.bindLong(_argIndex, offset);
        this.__db.assertNotSuspendingTransaction();
        // Same cursor handling as the other readers; no deleted filter applies here.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Sized from the cursor count, which is at most the limit.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                // archived can be true here, since deleted rows are included.
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                // pinned is always true in this list, because only dirty=1 rows match.
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the highest serverModified among all of a user's rows, deleted ones included, or
     * null when the user has no rows.
     */
    @Override
    public Long getLatestServerModified(int userId) {
        // Sorting descending with limit 1 gives the maximum in a single row. SQLite orders NULL
        // below every value, so NULLs sort last here and appear only when every value is NULL.
        final String _sql = "select serverModified from Repeat where userId=? order by serverModified desc limit 1";
        // One argument slot, for userId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final Long _result;
            // An empty cursor means the user has no rows, and null is returned rather than 0.
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                // A NULL in the column also yields null, so the two cases cannot be told apart
                // from the result.
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    // The boxed Long keeps null distinct from a stored 0.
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
     * Looks up a single row by the pair userId and rowId, the same pair UpdateRepeat uses as its
     * key. There is no deleted filter, so soft-deleted rows are returned too, and the result is
     * null when nothing matches.
     */
    @Override
    public TodoItem getTaskRecord(int userId, long rowId) {
        final String _sql = "select * from Repeat where userId=? and rowId=?";
        // Two argument slots: userId and rowId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, rowId);
        this.__db.assertNotSuspendingTransaction();
        // The cursor holds at most the rows sharing that pair.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TodoItem _result;
            // Only the first cursor row is mapped. If moveToFirst returns false there is no match,
            // and the result stays null.
            if (_cursor.moveToFirst()) {
                _result = new TodoItem();
                _result.level = _cursor.getInt(_cursorIndexOfUserId);
                // startTime receives the rowId that was searched for, so it equals the argument.
                _result.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _result.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _result.priority = _cursor.getInt(_cursorIndexOfTag);
                _result.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setRuleText(_tmpTitle);
                _result.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _result.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _result.setEndDateText(_tmpEndText);
                _result.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                // archived reflects the stored deleted flag, which may be 1 here.
                _result.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _result.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            } else {
                // A null result is the not-found signal; no exception is thrown.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the largest rowId stored for a user, across live and deleted rows, or null when the
     * user has none. The value is only read; nothing reserves it.
     */
    @Override
    public Long getLatestRowId(int userId) {
        // Descending order with limit 1 picks the maximum rowId.
        final String _sql = "select rowId from Repeat where userId =? order by rowId desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // userId is the only argument.
        _statement.bindLong(_argIndex, userId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final Long _result;
            // No rows gives null, not 0.
            if (_cursor.moveToFirst()) {
                final Long _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    // Read as a long into a boxed Long, matching the return type.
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
     * Sets state to reminder on a task's live rows whose tag is above 2 and whose targetDay is at
     * or after the given day, marking them dirty with appModified set to now.
     */
    @Override
    public void updateTaskState(int userId, long taskId, int reminder, String targetDay,
                                   long now) {
        this.__db.assertNotSuspendingTransaction();
        // Shared UpdateState statement; it is released in the outer finally.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateState.acquire();
        int _argIndex = 1;
        // The new state value comes first because the SET clause precedes the WHERE filters in the
        // SQL; now fills appModified second.
        _stmt.bindLong(_argIndex, reminder);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, now);
        _argIndex = 3;
        // userId and taskId narrow the update to one task of one user.
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, taskId);
        _argIndex = 5;
        // A null day binds NULL, and targetDay>=NULL is never true, so nothing is updated.
        if (targetDay == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, targetDay);
        }
        try {
            this.__db.beginTransaction();
            try {
                // Rows with tag 2 or lower keep their state; those are the rows the mark-deleted
                // statements act on.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateState.release(_stmt);
        }
    }

    /**
     * Returns a task's live rows with tag 4 or 5 on one day, all tag 4 rows before tag 5. Order
     * within a tag is not set by the query.
     */
    @Override
    public ArrayList getTasksForDay(int userId, long taskId, String targetDay) {
        // The parentheses keep the OR inside the other conditions; without them, tag 5 rows of any
        // user, task or day would match.
        final String _sql = "select * from Repeat where userId=? and taskId=? and (tag=4 or tag=5) and targetDay=? and deleted=0 order by tag";
        // Three argument slots: userId, taskId and day.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // A null day gives an empty list.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        this.__db.assertNotSuspendingTransaction();
        // Same non-copying cursor pattern as the other readers.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // The list is returned to the caller; the cursor and query are freed in the finally.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows with tag 4, 5 or 6 dated strictly before the given day, sorted by
     * tag and then by day ascending.
     */
    @Override
    public ArrayList getTasksBefore(int userId, long taskId, String targetDay) {
        // Example: a tag 5 row from the previous day comes after every tag 4 row whatever their
        // days, because tag is the first sort key.
        final String _sql = "select * from Repeat where userId=? and taskId=? and tag>3 and tag<7 and targetDay<? and deleted=0 order by tag,targetDay";
        // Three argument slots: userId, taskId and the exclusive day bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // A null bound binds NULL, and targetDay<NULL is never true, so the list is empty.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        this.__db.assertNotSuspendingTransaction();
        // The cursor is walked once; the rows are already ordered by the query.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // The list keeps the cursor order, so the grouping by tag survives for the caller.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // Returned only after every row has been mapped; the resources are freed in the
            // finally.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Physically removes every row of one user in one transaction, whether live, deleted or dirty.
     * Afterwards getTaskPage, getLatestRowId and getLatestServerModified find nothing for that
     * user.
     */
    @Override
    public void deleteTasksByUser(int userId) {
        this.__db.assertNotSuspendingTransaction();
        // Shared DeleteByUser statement; it must be released below.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUser.acquire();
        int _argIndex = 1;
        // userId is the single placeholder.
        _stmt.bindLong(_argIndex, userId);
        try {
            this.__db.beginTransaction();
            try {
                // A user with no rows is not an error; the delete simply changes nothing.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByUser.release(_stmt);
        }
    }

    // Purges deleted rows that are already synced or belong to user 0.
    @Override
    public void deleteStaleTasks() {
        // Takes no arguments and acts on all users at once: a row is removed when deleted=1 and
        // either userId=0 or dirty=0. Example: a row with userId 7, deleted 1 and dirty 1 stays,
        // while the same row with dirty 0, or with userId 0, is removed.
        this.__db.assertNotSuspendingTransaction();
        // The statement has no placeholders, so nothing is bound before execution.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteStale.acquire();
        try {
            this.__db.beginTransaction();
            try {
                // Live rows with deleted=0 are never removed by this statement.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteStale.release(_stmt);
        }
    }

    /**
     * Moves a task's live rows with tag above 2 from oldTaskId to newTaskId and marks them dirty.
     * Rows with tag below 3, which the mark-deleted statements act on, keep the old id.
     */
    @Override
    public void reassignTask(int userId, long oldTaskId, long newTaskId, long now) {
        this.__db.assertNotSuspendingTransaction();
        // Shared ReassignTask statement, released in the outer finally.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfReassignTask.acquire();
        int _argIndex = 1;
        // newTaskId fills the SET placeholder first, and oldTaskId is the last filter, so swapping
        // these two binds reverses the move.
        _stmt.bindLong(_argIndex, newTaskId);
        _argIndex = 2;
        // now becomes appModified on every moved row.
        _stmt.bindLong(_argIndex, now);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 4;
        // Passing the same id for both still sets dirty and appModified on the matching rows.
        _stmt.bindLong(_argIndex, oldTaskId);
        try {
            this.__db.beginTransaction();
            try {
                // Deleted rows keep oldTaskId because of the deleted=0 filter.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfReassignTask.release(_stmt);
        }
    }

    /**
     * Returns a task's live rows with tag above 1 on one day, highest tag first. Example: rows
     * tagged 2, 5 and 4 come back as 5, 4, 2, and a tag 1 row is left out.
     */
    @Override
    public ArrayList getTasksByGroupName(int userId, long taskId, String targetDay) {
        // Only tag is sorted, so rows sharing a tag come in no set order.
        final String _sql = "select * from Repeat where userId=? and taskId=? and tag>1 and targetDay=? and deleted=0 order by tag desc";
        // Three argument slots: userId, taskId and day.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // A null day binds NULL and returns an empty list.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Sized from the cursor count before the loop runs.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows of one tag on one day within a prefix-matched cycle, ordered by
     * tag and then state descending. Since tag is fixed, the state order decides the sequence.
     */
    @Override
    public ArrayList getTasksByRepeat(int userId, int type, long taskId, String targetDay,
                                      String cycleStartDate, String cycleEndDate) {
        // The placeholders run userId, taskId, start prefix, end prefix, day, tag, which differs
        // from the parameter order.
        final String _sql = "select * from Repeat where userId=? and taskId=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and targetDay=? and tag=? and deleted=0 order by tag desc,state desc";
        // Six argument slots, all of which are bound below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        // Indexes follow placeholder positions, not parameter order: targetDay is the fifth
        // placeholder, so it goes to index 5 before indexes 3 and 4 are filled. Reordering the SQL
        // conditions means renumbering these binds.
        _argIndex = 5;
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        // The cycle start prefix is the third placeholder.
        _argIndex = 3;
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        // The cycle end prefix is the fourth placeholder.
        _argIndex = 4;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        _argIndex = 6;
        // type fills tag=?, the last placeholder.
        _statement.bindLong(_argIndex, type);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Rows arrive with the highest state first, so index 0 holds the largest state value.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // An empty list means no live row of that tag in that cycle and day.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows with tag 4 to 6 on one day, highest tag first and, within a tag,
     * newest rowId first.
     */
    @Override
    public ArrayList getTasksByLevel(int userId, long taskId, String targetDay) {
        // Example: two tag 5 rows with rowIds 10 and 12 appear as 12 then 10, both after any tag 6
        // row.
        final String _sql = "select * from Repeat where userId=? and taskId=? and tag>3 and tag<7 and targetDay=? and deleted=0 order by tag desc,rowId desc";
        // Three argument slots: userId, taskId and day.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // A null day returns an empty list.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // Freed in the finally once the list is built.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows for one tag on one day, newest rowId first. The first parameter,
     * named cycleStartDate, fills the targetDay placeholder, and no cycle dates are compared.
     */
    @Override
    public ArrayList getTasksByServerState(String cycleStartDate, int userId, long taskId,
                                           int tag) {
        final String _sql = "select * from Repeat where userId=? and taskId=? and tag=? and targetDay=? and deleted=0 order by rowId desc";
        // Four argument slots: userId, taskId, tag and day.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // tag is taken straight from the argument.
        _statement.bindLong(_argIndex, tag);
        _argIndex = 4;
        // The cycleStartDate argument lands in the fourth placeholder, targetDay=?, so a null
        // value there returns an empty list.
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Index 0 holds the highest rowId among the matches.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // The list keeps descending rowId order.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts a task's live rows with tag 4 or 5 and state below 4 on one day whose cycle dates
     * equal the arguments in full, with no prefix cut.
     */
    @Override
    public int countMatchingTasks(String targetDay, String cycleStartDate, long taskId, int userId,
                                  String cycleEndDate) {
        // count(rowId) skips rows whose rowId is NULL, and an aggregate with no GROUP BY always
        // returns exactly one row.
        final String _sql = "select count(rowId) from Repeat where userId=? and taskId=? and tag>3 and tag<6 and state<4 and targetDay=? and cycleStartDate=? and cycleEndDate=? and deleted=0";
        // Five argument slots, bound in SQL order although the parameter list starts with
        // targetDay.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        // userId is the first placeholder even though it is the fourth parameter.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // A null day, start or end binds NULL and makes the count 0.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        _argIndex = 4;
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 5;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _result;
            // The count sits in column 0 of the single result row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // Returns 0 if the cursor is somehow empty, matching the no-match count.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all of a task's live rows, of any tag and any day, within one cycle matched on
     * ten-character prefixes, with no order set.
     */
    @Override
    public ArrayList getTasksBetween(int userId, long taskId, String cycleStartDate,
                                     String cycleEndDate) {
        // With no tag or day filter, this is the widest of the cycle-scoped readers here.
        final String _sql = "select * from Repeat where userId=? and taskId=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and deleted=0";
        // Four argument slots: userId, taskId and the two prefixes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // A null prefix binds NULL and yields an empty list.
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 4;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Can hold rows of many days and tags; the caller sees them in SQLite's row order.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // Returned after the loop has consumed every row.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows with tag 4 to 7 on one day within a prefix-matched cycle, in
     * ascending tag order. It differs from getTasksByKey only by admitting tag 7.
     */
    @Override
    public ArrayList getTasksMatching(String targetDay, String cycleStartDate, long taskId,
                                      int userId, String cycleEndDate) {
        // The signature lists targetDay first and userId fourth, yet the placeholders start with
        // userId, so the binds below follow the SQL and not the parameter list.
        final String _sql = "select * from Repeat where userId=? and taskId=? and tag>3 and tag<8 and targetDay=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and deleted=0 order by tag";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        // userId goes first.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // The day is the third placeholder.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        _argIndex = 4;
        // The start prefix is fourth and the end prefix fifth.
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 5;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Tag 4 rows come first and tag 7 rows last.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // Freed in the finally, as in the other readers.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows with tag exactly 2 on or after a day, with no sort order. The
     * oldTitle argument fills the targetDay>=? placeholder.
     */
    @Override
    public ArrayList getTasksByTitleAndUser(int userId, long taskId, String oldTitle) {
        // Tag 2 rows fall in the below-3 set that the mark-deleted statements act on.
        final String _sql = "select * from Repeat where userId=? and taskId=? and targetDay>=? and tag=2 and deleted=0";
        // Three argument slots: userId, taskId and the lower day bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // A null bound binds NULL, and targetDay>=NULL never matches, so the list is empty.
        if (oldTitle == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, oldTitle);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // One entry per stored row; no grouping applies.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // Returned unordered.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the distinct days strictly after the given one, in ascending order, on which a task
     * has live rows tagged 7. The content argument fills the targetDay>? placeholder, unlike
     * getTasksByStart, which uses <= and tags above 3.
     */
    @Override
    public ArrayList getTasksByContent(int userId, long taskId, String content) {
        // Example: with rows tagged 7 on the given day and on two later days, only the two later
        // days are returned, each once.
        final String _sql = "select distinct targetDay from Repeat where userId=? and taskId=? and targetDay>? and tag=7 and deleted=0 order by targetDay";
        // Three argument slots: userId, taskId and the exclusive lower bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // A null bound gives an empty list.
        if (content == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, content);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Holds String days, read by position from the single column.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the taskId of each live row of a user on one day whose tag is above 1 but not 3, as
     * Long values. Without distinct, a task with several such rows appears once per row. Example:
     * a task with tag 2 and tag 4 rows on that day is listed twice.
     */
    @Override
    public ArrayList getTasksByUserAndDate(int userId, String oldTitle) {
        // tag>1 and tag<>3 admits 2 and every tag from 4 up.
        final String _sql = "select taskId from Repeat where userId=? and tag>1 and tag<>3 and targetDay=? and deleted=0";
        // Two argument slots: userId and the day, passed as oldTitle.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // A null day returns an empty list.
        if (oldTitle == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, oldTitle);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A boxed Long lets a NULL taskId be added as null.
                final Long _item;
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getLong(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows of every tag on one day within a prefix-matched cycle, ordered by
     * tag and then state descending. It applies the same filter as getTasksByRepeat without the
     * tag condition.
     */
    @Override
    public ArrayList getTasksMatchingAny(String cycleStartDate, String cycleEndDate, long taskId,
                                         int userId, String targetDay) {
        // Placeholders run userId, taskId, start prefix, end prefix, day, which is not the
        // parameter order.
        final String _sql = "select * from Repeat where userId=? and taskId=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and targetDay=? and deleted=0 order by tag desc,state desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        // userId is the first placeholder although it is the fourth parameter.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // The start prefix fills the third placeholder.
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 4;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        _argIndex = 5;
        // The day is the last placeholder; null yields an empty list.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // The highest tag comes first; within a tag, the highest state comes first.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // Returned in the query's order.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows of one tag whose day lies between startDay and endDay inclusive,
     * ordered by tag and then state descending. If startDay sorts after endDay, or either bound is
     * null, the list is empty.
     */
    @Override
    public ArrayList getTasksInRange(int userId, int type, long taskId, String startDay,
                                     String endDay) {
        // Both bounds are inclusive; with text days the comparison is character by character, as
        // in getTasksByStart.
        final String _sql = "select * from Repeat where userId=? and taskId=? and (targetDay>=? and targetDay<=?) and tag=? and deleted=0 order by tag desc,state desc";
        // Five argument slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // startDay is the third placeholder and endDay the fourth.
        if (startDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, startDay);
        }
        _argIndex = 4;
        if (endDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, endDay);
        }
        _argIndex = 5;
        // type is bound last because tag=? follows the range in the SQL.
        _statement.bindLong(_argIndex, type);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Rows from several days can appear, with the highest state first, since tag is fixed.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // Freed after the loop in the finally.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows with tag 4 or 5 and state below 3 on one day in a prefix-matched
     * cycle, tag 5 first and then by state descending.
     */
    @Override
    public ArrayList getTasksByFilter(String cycleStartDate, String cycleEndDate, long taskId,
                                      int userId, String targetDay) {
        // The parentheses keep the tag alternatives inside the user, task and day filters.
        final String _sql = "select * from Repeat where userId=? and taskId=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and targetDay=? and (tag=4 or tag=5) and state<3 and deleted=0 order by tag desc,state desc";
        // Five argument slots, bound in SQL order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // The start prefix is third, the end prefix fourth and the day fifth.
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 4;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        _argIndex = 5;
        // A null in any of these strings yields an empty list.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Every item has priority 4 or 5 and colorIndex below 3.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // Returned after all rows are mapped.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Soft-deletes a task's live rows with tag below 3 from the given day on, across all cycles,
     * through the MarkDeletedFromDay statement; markDeletedByCycle does the same within one cycle.
     */
    @Override
    public void updateTaskDeleted(int userId, long taskId, String targetDay, long now) {
        this.__db.assertNotSuspendingTransaction();
        // This is the statement held in __preparedStmtOfMarkDeletedFromDay, released in the outer
        // finally.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfMarkDeletedFromDay.acquire();
        int _argIndex = 1;
        // now is the first placeholder because appModified is set in the SET clause.
        _stmt.bindLong(_argIndex, now);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, taskId);
        _argIndex = 4;
        // A null day binds NULL and nothing is marked.
        if (targetDay == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, targetDay);
        }
        try {
            this.__db.beginTransaction();
            try {
                // Marked rows become dirty, so getTaskPage returns them until their flag is
                // cleared.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfMarkDeletedFromDay.release(_stmt);
        }
    }

    /**
     * Finds the first live row matching all eight values exactly, cycle dates in full, and returns
     * null otherwise. type fills tag, reminder fills state and cyclePeriod fills cycleTimeType.
     */
    @Override
    public TodoItem findTaskRecord(int userId, long taskId, int type, int reminder,
                                   String targetDay, int cyclePeriod, String cycleStartDate,
                                   String cycleEndDate) {
        // Full equality on both cycle dates, unlike the substr-based readers.
        final String _sql = "select * from Repeat where userId=? and taskId=? and tag=? and state=? and targetDay=? and cycleTimeType=? and cycleStartDate=? and cycleEndDate=? and deleted=0";
        // Eight argument slots, in the same order as the parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // type and reminder are bound as longs for the tag and state filters.
        _statement.bindLong(_argIndex, type);
        _argIndex = 4;
        _statement.bindLong(_argIndex, reminder);
        _argIndex = 5;
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        _argIndex = 6;
        // cyclePeriod fills cycleTimeType, the sixth placeholder.
        _statement.bindLong(_argIndex, cyclePeriod);
        _argIndex = 7;
        // A null in any string argument binds NULL and guarantees a null result.
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 8;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            final TodoItem _result;
            // If several rows match, only the first the cursor yields is returned, and with no
            // ORDER BY which one comes first is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new TodoItem();
                _result.level = _cursor.getInt(_cursorIndexOfUserId);
                _result.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _result.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _result.priority = _cursor.getInt(_cursorIndexOfTag);
                _result.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _result.setRuleText(_tmpTitle);
                _result.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _result.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _result.setEndDateText(_tmpEndText);
                _result.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _result.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _result.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _result.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
            } else {
                // Null signals no match; no exception is thrown.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a task's live rows with tag 4 to 6 on one day in a prefix-matched cycle, in
     * ascending tag order.
     */
    @Override
    public ArrayList getTasksByKey(String targetDay, String cycleStartDate, long taskId, int userId,
                                   String cycleEndDate) {
        // Example: rows tagged 6, 4 and 7 return as 4 then 6, and the tag 7 row is left out.
        final String _sql = "select * from Repeat where userId=? and taskId=? and tag>3 and tag<7 and targetDay=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and deleted=0 order by tag";
        // Five argument slots, bound in SQL order rather than parameter order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        // userId comes first even though it is the fourth parameter.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 3;
        // The day is third, the start prefix fourth and the end prefix fifth.
        if (targetDay == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, targetDay);
        }
        _argIndex = 4;
        if (cycleStartDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleStartDate);
        }
        _argIndex = 5;
        if (cycleEndDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cycleEndDate);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            final int _cursorIndexOfCyclePeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            final int _cursorIndexOfCycleStart = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final int _cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "calendarSort");
            final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
            final int _cursorIndexOfRemindTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
            // Sized from the cursor count.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoItem _item;
                _item = new TodoItem();
                _item.level = _cursor.getInt(_cursorIndexOfUserId);
                _item.startTime = _cursor.getLong(_cursorIndexOfRowId);
                _item.createdTime = _cursor.getLong(_cursorIndexOfTaskId);
                _item.priority = _cursor.getInt(_cursorIndexOfTag);
                _item.colorIndex = _cursor.getInt(_cursorIndexOfState);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                _item.setRuleText(_tmpTitle);
                _item.repeatCount = _cursor.getInt(_cursorIndexOfCyclePeriod);
                final String _tmpStartText;
                if (_cursor.isNull(_cursorIndexOfCycleStart)) {
                    _tmpStartText = null;
                } else {
                    _tmpStartText = _cursor.getString(_cursorIndexOfCycleStart);
                }
                _item.setStartDateText(_tmpStartText);
                final String _tmpEndText;
                if (_cursor.isNull(_cursorIndexOfCycleEnd)) {
                    _tmpEndText = null;
                } else {
                    _tmpEndText = _cursor.getString(_cursorIndexOfCycleEnd);
                }
                _item.setEndDateText(_tmpEndText);
                _item.dueTime = _cursor.getInt(_cursorIndexOfSortIndex);
                _item.endTime = _cursor.getLong(_cursorIndexOfEndTime);
                _item.remindTime = _cursor.getLong(_cursorIndexOfRemindTime);
                _item.archived = _cursor.getInt(_cursorIndexOfArchived) != 0;
                _item.pinned = _cursor.getInt(_cursorIndexOfPinned) != 0;
                _result.add(_item);
            }
            // Returned in ascending tag order.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Moves all of a user's live rows on one day from tag from to tag to, across every task,
     * marking them dirty; the argument named cycleStartDate fills targetDay. Example: from 4 and
     * to 5 turns that day's tag 4 rows into tag 5 rows.
     */
    @Override
    public void updateTaskFlags(int userId, int from, int to, String cycleStartDate, long now) {
        this.__db.assertNotSuspendingTransaction();
        // Shared UpdateTag statement, released in the outer finally.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateTag.acquire();
        int _argIndex = 1;
        // to comes first because it is the SET value; from is the fourth placeholder, inside the
        // WHERE clause.
        _stmt.bindLong(_argIndex, to);
        _argIndex = 2;
        // now becomes appModified on every changed row.
        _stmt.bindLong(_argIndex, now);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, userId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, from);
        _argIndex = 5;
        // A null day binds NULL and updates nothing.
        if (cycleStartDate == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, cycleStartDate);
        }
        try {
            this.__db.beginTransaction();
            try {
                // If from equals to, the rows keep their tag but still get dirty and appModified
                // rewritten.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfUpdateTag.release(_stmt);
        }
    }
}
