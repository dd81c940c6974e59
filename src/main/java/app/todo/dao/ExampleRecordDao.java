/*
 * Reads and writes ExampleRecord rows through one Room database handle. Inserts and updates go
 * through two adapters built on that same database, and each batch runs inside a transaction, so
 * it either commits whole or rolls back. Every read acquires a pooled RoomSQLiteQuery, binds its
 * arguments, runs it through DBUtil.query and maps the cursor. A finally block then closes the
 * cursor and releases the statement, even when the mapping throws. The two single-row lookups use
 * the same column-to-field mapping, so a change to the ExampleRecord columns must be made in both.
 */
package app.todo.dao;

import android.database.Cursor;

import com.evteria.todo.database.MainDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.model2.ExampleRecordEntity;
import v2.DateUtils;

import java.util.ArrayList;

public final class ExampleRecordDao implements TaskDao5 {
    /**
     * Typed as the base RoomDatabase; each method calls assertNotSuspendingTransaction on it
     * before running any SQL.
     */
    public final RoomDatabase database;
    /**
     * Built on the same database as the field above, so its writes join the transaction that
     * update opens.
     */
    public final ExampleRecordUpdateAdapter updateAdapter;
    public final ExampleRecordInsertAdapter insertAdapter;

    public ExampleRecordDao(MainDatabase database2) {
        this.database = database2;
        this.updateAdapter = new ExampleRecordUpdateAdapter(database2);
        this.insertAdapter = new ExampleRecordInsertAdapter(database2);
    }

    @Override
    public final void insert(ExampleRecordEntity... entities) {
        // Room's check that this blocking call is not made inside a suspending transaction; it
        // runs before the transaction opens.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(entities);
            // Reached only if the adapter did not throw; without this mark, endTransaction rolls
            // the whole batch back.
            this.database.setTransactionSuccessful();
        } finally {
            // In finally so the transaction is always closed; it commits only when it was marked
            // successful above, so a failure on the third of five entities leaves none of them
            // written.
            this.database.endTransaction();
        }
    }

    @Override
    public final void update(ExampleRecordEntity... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Writes each entity in the array inside the single transaction opened above.
            this.updateAdapter.handleMultiple(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the row whose rowId equals the argument, or null when none matches.
     */
    @Override
    public final ExampleRecordEntity getByRowId(long rowId) {
        ExampleRecordEntity item;
        // The second argument is the number of placeholders, here one, which bindLong fills next.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ExampleRecord where rowId=?", 1);
        _statement.bindLong(1, rowId);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Columns are found by name, so their order in select * does not matter; a missing
            // column makes getColumnIndexOrThrow throw before any row is read.
            int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfTargetDay = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            int _cursorIndexOfCycleTimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            int _cursorIndexOfCycleStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            int _cursorIndexOfCycleEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_cursor, "star");
            int _cursorIndexOfSubmitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "submitDate");
            int _cursorIndexOfSubmitUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "submitUserId");
            int _cursorIndexOfSubmitNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "submitNickName");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // An empty result makes moveToFirst return false, and the method then returns null
            // rather than an empty entity.
            if (_cursor.moveToFirst()) {
                item = new ExampleRecordEntity();
                item.rowId = _cursor.getLong(_cursorIndexOfRowId);
                item.taskId = _cursor.getLong(_cursorIndexOfTaskId);
                String content = null;
                // targetDay goes through its setter, while the other columns are assigned straight
                // to fields; a NULL column is passed on as null.
                item.setTargetDay(_cursor.isNull(_cursorIndexOfTargetDay) ? null : _cursor.getString(_cursorIndexOfTargetDay));
                // getInt is used without an isNull check, so a NULL cycleTimeType is read as 0;
                // the same holds for state, star and submitUserId.
                item.cycleTimeType = _cursor.getInt(_cursorIndexOfCycleTimeType);
                String cycleStartDate = _cursor.isNull(_cursorIndexOfCycleStartDate) ? null : _cursor.getString(_cursorIndexOfCycleStartDate);
                item.cycleStartDate = cycleStartDate;
                DateUtils.parseCalendar(cycleStartDate);
                String cycleEndDate = _cursor.isNull(_cursorIndexOfCycleEndDate) ? null : _cursor.getString(_cursorIndexOfCycleEndDate);
                item.cycleEndDate = cycleEndDate;
                DateUtils.parseCalendar(cycleEndDate);
                item.state = _cursor.getInt(_cursorIndexOfState);
                item.star = _cursor.getInt(_cursorIndexOfStar);
                // submitDate is kept both as the stored text and as the Calendar parsed from it in
                // submitTime.
                String submitDate = _cursor.isNull(_cursorIndexOfSubmitDate) ? null : _cursor.getString(_cursorIndexOfSubmitDate);
                item.submitDate = submitDate;
                item.submitTime = DateUtils.parseCalendar(submitDate);
                item.submitUserId = _cursor.getInt(_cursorIndexOfSubmitUserId);
                item.submitNickName = _cursor.isNull(_cursorIndexOfSubmitNickName) ? null : _cursor.getString(_cursorIndexOfSubmitNickName);
                if (!_cursor.isNull(_cursorIndexOfContent)) {
                    content = _cursor.getString(_cursorIndexOfContent);
                }
                item.content = content;
                item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
                // Stored as an integer flag; any nonzero value, e.g. 1, maps to true and 0 maps to
                // false.
                item.deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            } else {
                item = null;
            }
            return item;
        } finally {
            _cursor.close();
            // Returns the statement to Room's pool; it must not be bound or run again after this.
            _statement.release();
        }
    }

    /**
     * Returns the largest serverModified in the table, or null when there is nothing to report.
     */
    @Override
    public final Long getLastServerModified() {
        Long l;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select max(serverModified) from ExampleRecord", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // An aggregate always yields one row, even on an empty table, so the null test below
            // is what detects that case. Rows with 5 and 9 give 9; no rows give a SQL NULL and the
            // method returns null.
            if (_cursor.moveToFirst()) {
                if (!_cursor.isNull(0)) {
                    l = Long.valueOf(_cursor.getLong(0));
                    return l;
                }
            }
            l = null;
            return l;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Collects content from every row that is not soft-deleted, in the order SQLite returns them.
     */
    @Override
    public final ArrayList<String> listAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select content from ExampleRecord where deleted=0", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Sized from the cursor's row count so the list does not grow while filling.
            ArrayList<String> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A row with NULL content adds a null entry, so the list size always equals the
                // number of matching rows.
                _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Picks, for one task, the non-deleted row with the highest targetDay among rows whose state
     * is above 1. A row with state 1 is skipped, and of two rows with state 2 and 3 the one with
     * the larger targetDay wins.
     */
    @Override
    public final ExampleRecordEntity findLatestByTaskId(long taskId) {
        ExampleRecordEntity item;
        // The order and limit are done in SQL, so at most one row comes back; ties on targetDay
        // return whichever row SQLite yields first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from ExampleRecord where taskId=? and state>1 and deleted=0 order by targetDay desc limit 1", 1);
        _statement.bindLong(1, taskId);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
            int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
            int _cursorIndexOfTargetDay = CursorUtil.getColumnIndexOrThrow(_cursor, "targetDay");
            int _cursorIndexOfCycleTimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleTimeType");
            int _cursorIndexOfCycleStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            int _cursorIndexOfCycleEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfStar = CursorUtil.getColumnIndexOrThrow(_cursor, "star");
            int _cursorIndexOfSubmitDate = CursorUtil.getColumnIndexOrThrow(_cursor, "submitDate");
            int _cursorIndexOfSubmitUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "submitUserId");
            int _cursorIndexOfSubmitNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "submitNickName");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
            // Maps the row exactly as getByRowId does; an empty result returns null.
            if (_cursor.moveToFirst()) {
                item = new ExampleRecordEntity();
                item.rowId = _cursor.getLong(_cursorIndexOfRowId);
                item.taskId = _cursor.getLong(_cursorIndexOfTaskId);
                String content = null;
                item.setTargetDay(_cursor.isNull(_cursorIndexOfTargetDay) ? null : _cursor.getString(_cursorIndexOfTargetDay));
                item.cycleTimeType = _cursor.getInt(_cursorIndexOfCycleTimeType);
                String cycleStartDate = _cursor.isNull(_cursorIndexOfCycleStartDate) ? null : _cursor.getString(_cursorIndexOfCycleStartDate);
                item.cycleStartDate = cycleStartDate;
                DateUtils.parseCalendar(cycleStartDate);
                String cycleEndDate = _cursor.isNull(_cursorIndexOfCycleEndDate) ? null : _cursor.getString(_cursorIndexOfCycleEndDate);
                item.cycleEndDate = cycleEndDate;
                DateUtils.parseCalendar(cycleEndDate);
                item.state = _cursor.getInt(_cursorIndexOfState);
                item.star = _cursor.getInt(_cursorIndexOfStar);
                String submitDate = _cursor.isNull(_cursorIndexOfSubmitDate) ? null : _cursor.getString(_cursorIndexOfSubmitDate);
                item.submitDate = submitDate;
                item.submitTime = DateUtils.parseCalendar(submitDate);
                item.submitUserId = _cursor.getInt(_cursorIndexOfSubmitUserId);
                item.submitNickName = _cursor.isNull(_cursorIndexOfSubmitNickName) ? null : _cursor.getString(_cursorIndexOfSubmitNickName);
                if (!_cursor.isNull(_cursorIndexOfContent)) {
                    content = _cursor.getString(_cursorIndexOfContent);
                }
                item.content = content;
                item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
                item.deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            } else {
                item = null;
            }
            return item;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
