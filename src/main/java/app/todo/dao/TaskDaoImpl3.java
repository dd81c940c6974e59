/*
 * Implements ExampleTaskDao on top of a Room database, using the database and two adapters stored
 * by the constructor. The two write methods hand a batch to an adapter inside one transaction. The
 * five read methods share one pattern: acquire a pooled RoomSQLiteQuery, bind its parameters, run
 * it through DBUtil.query, map the cursor, and always close the cursor and release the statement
 * in a finally block. The three full-row reads map the same 23 columns by name onto ExampleTask,
 * storing each date column both as its raw string and as a value parsed by
 * DateUtils.parseCalendar.
 */
package app.todo.dao;

import android.database.Cursor;

import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.model2.ExampleTask;
import v2.DateUtils;

public final class TaskDaoImpl3 implements ExampleTaskDao {
    /**
     * Typed as RoomDatabase even though the constructor receives a MainDatabase; only the
     * transaction, assertion and query calls of RoomDatabase are used here.
     */
    public final RoomDatabase database;
    /**
     * Built once in the constructor around the same database, so inserts run against the
     * connection that this class's transactions open.
     */
    public final ExampleTaskInsertAdapter insertAdapter;
    public final ExampleTaskUpdateAdapter updateAdapter;

    public TaskDaoImpl3(final MainDatabase database) {
        this.database = database;
        this.insertAdapter = new ExampleTaskInsertAdapter(database);
        this.updateAdapter = new ExampleTaskUpdateAdapter(database);
    }

    /**
     * Updates the whole varargs batch as one unit: setTransactionSuccessful is reached only if
     * handleMultiple returns normally, so an exception leaves the flag unset and endTransaction
     * rolls back every row of the batch, not just the failing one.
     */
    @Override
    public final void updateTasks(final ExampleTask... tasks) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it must come before beginTransaction so the error surfaces before any transaction is
        // opened.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(tasks);
            database.setTransactionSuccessful();
        } finally {
            // Runs on both success and failure, so the transaction opened above is always closed;
            // whether it commits depends only on whether setTransactionSuccessful ran.
            database.endTransaction();
        }
    }

    /**
     * Same all-or-nothing pattern as updateTasks, but the batch goes to the insert adapter; a
     * failure on any element discards the rows inserted before it in this call.
     */
    @Override
    public final void insertTasks(final ExampleTask... tasks) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(tasks);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Looks up one task by rowId and returns it even if its deleted flag is set, unlike the list
     * queries below that filter deleted=0.
     */
    @Override
    public final ExampleTask getTaskById(final long id) {
        final String sql = "select * from ExampleTask where rowId=?";
        // The second argument is the number of bind placeholders in sql, here one; the pooled
        // statement is handed back by release() in the finally block.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // Bind positions are 1-based, so position 1 is the single "?" in the where clause.
        statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            // Columns are looked up by name rather than by position, so "select *" keeps working
            // if the table's column order changes; getColumnIndexOrThrow throws instead of
            // returning -1 when a name is missing, for example if the table had no "deleted"
            // column.
            final int rowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            final int groupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            final int sort = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            final int title = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int content = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int level = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "level");
            final int swAlarm = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "swAlarm");
            final int swPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "swPhone");
            final int timeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timeType");
            final int startDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int endDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            final int currentStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "currentStartDate");
            final int currentEndDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "currentEndDate");
            final int aheadDays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "aheadDays");
            final int repeatRule = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatRule");
            final int repeatParam = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatParam");
            final int jumpHoliday = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "jumpHoliday");
            final int jumpWeekend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "jumpWeekend");
            final int repeatDays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatDays");
            final int repeatEndRule = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatEndRule");
            final int repeatEndDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatEndDay");
            final int serverModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            final int deleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final ExampleTask _result;
            // Only the first row is read; when no row matches, the method returns null rather than
            // throwing, so callers must check for null.
            if (cursor.moveToFirst()) {
                _result = new ExampleTask();
                _result.id = cursor.getLong(rowId);
                _result.groupId = cursor.getLong(groupId);
                _result.sort = cursor.getInt(sort);
                // SQL NULL is tested explicitly so a missing title is stored as Java null instead
                // of relying on what getString returns for a null cell.
                if (cursor.isNull(title)) {
                    _result.title = null;
                } else {
                    _result.title = cursor.getString(title);
                }
                if (cursor.isNull(content)) {
                    _result.content = null;
                } else {
                    _result.content = cursor.getString(content);
                }
                _result.level = cursor.getInt(level);
                // Booleans are stored as integers: any nonzero value becomes true, for example 1
                // or 2 gives true and 0 gives false.
                _result.swAlarm = cursor.getInt(swAlarm) != 0;
                _result.swPhone = cursor.getInt(swPhone) != 0;
                _result.timeType = cursor.getInt(timeType);
                // Each date column is read into a temporary so the same string feeds both the raw
                // field and its parsed companion, keeping the two in step; a NULL cell passes null
                // to parseCalendar.
                final String _tmp_1;
                if (cursor.isNull(startDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getString(startDate);
                }
                _result.startDate = _tmp_1;
                _result.startDateParsed = DateUtils.parseCalendar(_tmp_1);
                final String _tmp_2;
                if (cursor.isNull(endDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = cursor.getString(endDate);
                }
                _result.endDate = _tmp_2;
                _result.endDateParsed = DateUtils.parseCalendar(_tmp_2);
                final String _tmp_3;
                if (cursor.isNull(currentStartDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = cursor.getString(currentStartDate);
                }
                _result.currentStartDate = _tmp_3;
                _result.currentStartDateParsed = DateUtils.parseCalendar(_tmp_3);
                final String _tmp_4;
                if (cursor.isNull(currentEndDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = cursor.getString(currentEndDate);
                }
                _result.currentEndDate = _tmp_4;
                _result.currentEndDateParsed = DateUtils.parseCalendar(_tmp_4);
                // aheadDays, repeatDays and repeatEndDay go through setters instead of direct
                // field writes, so any conversion of the stored string happens inside ExampleTask,
                // not here.
                final String _tmp_5;
                if (cursor.isNull(aheadDays)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = cursor.getString(aheadDays);
                }
                _result.setAheadDays(_tmp_5);
                _result.repeatRule = cursor.getInt(repeatRule);
                _result.repeatParam = cursor.getInt(repeatParam);
                _result.jumpHoliday = cursor.getInt(jumpHoliday) != 0;
                _result.jumpWeekend = cursor.getInt(jumpWeekend) != 0;
                final String _tmp_6;
                if (cursor.isNull(repeatDays)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = cursor.getString(repeatDays);
                }
                _result.setRepeatDays(_tmp_6);
                _result.repeatEndRule = cursor.getInt(repeatEndRule);
                final String _tmp_7;
                if (cursor.isNull(repeatEndDay)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = cursor.getString(repeatEndDay);
                }
                _result.setRepeatEndDay(_tmp_7);
                // Read as a long to match the getMaxServerModified query, which takes the maximum
                // over this same column.
                _result.serverModified = cursor.getLong(serverModified);
                _result.deleted = cursor.getInt(deleted) != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the non-deleted tasks of one group; with no order by clause, SQL leaves the row
     * order unspecified, so callers needing a stable order must sort, for example on the sort
     * field.
     */
    @Override
    public final ArrayList<ExampleTask> getTasksByGroupId(final long groupId) {
        final String sql = "select * from ExampleTask where groupId=? and deleted=0";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        // The parameter is bound before the column lookups, which is why the column index below is
        // named groupId_1 rather than reusing the parameter's name.
        statement.bindLong(1, groupId);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            final int rowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            final int groupId_1 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            final int sort = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            final int title = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int content = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int level = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "level");
            final int swAlarm = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "swAlarm");
            final int swPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "swPhone");
            final int timeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timeType");
            final int startDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int endDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            final int currentStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "currentStartDate");
            final int currentEndDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "currentEndDate");
            final int aheadDays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "aheadDays");
            final int repeatRule = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatRule");
            final int repeatParam = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatParam");
            final int jumpHoliday = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "jumpHoliday");
            final int jumpWeekend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "jumpWeekend");
            final int repeatDays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatDays");
            final int repeatEndRule = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatEndRule");
            final int repeatEndDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatEndDay");
            final int serverModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            final int deleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            // Presized to the row count; moveToNext starts before the first row, so the loop
            // visits every row once, and an empty result gives an empty list, never null.
            final ArrayList<ExampleTask> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final ExampleTask item;
                item = new ExampleTask();
                // Same mapping as getTaskById, repeated per row; a change to the column set has to
                // be made in all three full-row readers to keep them consistent.
                item.id = cursor.getLong(rowId);
                item.groupId = cursor.getLong(groupId_1);
                item.sort = cursor.getInt(sort);
                if (cursor.isNull(title)) {
                    item.title = null;
                } else {
                    item.title = cursor.getString(title);
                }
                if (cursor.isNull(content)) {
                    item.content = null;
                } else {
                    item.content = cursor.getString(content);
                }
                item.level = cursor.getInt(level);
                item.swAlarm = cursor.getInt(swAlarm) != 0;
                item.swPhone = cursor.getInt(swPhone) != 0;
                item.timeType = cursor.getInt(timeType);
                final String _tmp;
                if (cursor.isNull(startDate)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getString(startDate);
                }
                item.startDate = _tmp;
                // The parsed date is computed per row at read time, so a list of N tasks makes 4N
                // parseCalendar calls, four date columns per row.
                item.startDateParsed = DateUtils.parseCalendar(_tmp);
                final String _tmp_1;
                if (cursor.isNull(endDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getString(endDate);
                }
                item.endDate = _tmp_1;
                item.endDateParsed = DateUtils.parseCalendar(_tmp_1);
                final String _tmp_2;
                if (cursor.isNull(currentStartDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = cursor.getString(currentStartDate);
                }
                item.currentStartDate = _tmp_2;
                item.currentStartDateParsed = DateUtils.parseCalendar(_tmp_2);
                final String _tmp_3;
                if (cursor.isNull(currentEndDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = cursor.getString(currentEndDate);
                }
                item.currentEndDate = _tmp_3;
                item.currentEndDateParsed = DateUtils.parseCalendar(_tmp_3);
                final String _tmp_4;
                if (cursor.isNull(aheadDays)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = cursor.getString(aheadDays);
                }
                item.setAheadDays(_tmp_4);
                item.repeatRule = cursor.getInt(repeatRule);
                item.repeatParam = cursor.getInt(repeatParam);
                item.jumpHoliday = cursor.getInt(jumpHoliday) != 0;
                item.jumpWeekend = cursor.getInt(jumpWeekend) != 0;
                final String _tmp_5;
                if (cursor.isNull(repeatDays)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = cursor.getString(repeatDays);
                }
                item.setRepeatDays(_tmp_5);
                item.repeatEndRule = cursor.getInt(repeatEndRule);
                final String _tmp_6;
                if (cursor.isNull(repeatEndDay)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = cursor.getString(repeatEndDay);
                }
                item.setRepeatEndDay(_tmp_6);
                item.serverModified = cursor.getLong(serverModified);
                item.deleted = cursor.getInt(deleted) != 0;
                // Every mapped row is added, including rows whose strings are null; duplicates
                // cannot arise beyond what the table holds.
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the largest serverModified over all tasks, including rows marked deleted, since the
     * query has no deleted filter.
     */
    @Override
    public final Long getMaxServerModified() {
        final String sql = "select max(serverModified) from ExampleTask";
        // Zero placeholders, so nothing is bound before the query runs.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            final Long _result;
            // An aggregate over an empty table still yields one row whose value is NULL, so the
            // isNull branch is what returns null there; the outer else only covers a cursor with
            // no row at all. Example: rows with 100 and 250 give 250, an empty table gives null.
            if (cursor.moveToFirst()) {
                if (cursor.isNull(0)) {
                    _result = null;
                } else {
                    // Column index 0 is used directly because the result has exactly one unnamed
                    // aggregate column.
                    _result = cursor.getLong(0);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Searches both title and content with the same pattern and returns non-deleted matches,
     * newest serverModified first.
     */
    @Override
    public final ArrayList<ExampleTask> getTasksByTitle(final String keyword) {
        // The keyword is bound verbatim, so LIKE wildcards must come from the caller: "%milk%"
        // matches a title "buy milk now", while plain "milk" matches only a value equal to it,
        // ignoring ASCII case as SQLite's LIKE does by default.
        final String sql = "select * from ExampleTask where (title like ? or content like ?) and deleted=0 order by serverModified desc";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        // Both placeholders need their own binding even though they share one value, because
        // positional parameters are filled one by one; a null keyword binds NULL, and "x like
        // NULL" is never true, so a null keyword returns an empty list.
        if (keyword == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, keyword);
        }
        if (keyword == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, keyword);
        }
        database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            final int rowId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            final int groupId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "groupId");
            final int sort = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            final int title = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int content = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int level = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "level");
            final int swAlarm = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "swAlarm");
            final int swPhone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "swPhone");
            final int timeType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "timeType");
            final int startDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            final int endDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            final int currentStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "currentStartDate");
            final int currentEndDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "currentEndDate");
            final int aheadDays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "aheadDays");
            final int repeatRule = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatRule");
            final int repeatParam = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatParam");
            final int jumpHoliday = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "jumpHoliday");
            final int jumpWeekend = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "jumpWeekend");
            final int repeatDays = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatDays");
            final int repeatEndRule = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatEndRule");
            final int repeatEndDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "repeatEndDay");
            final int serverModified = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            final int deleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            // Presized to the row count; rows arrive already ordered by the query, so no sorting
            // is needed here.
            final ArrayList<ExampleTask> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final ExampleTask item;
                item = new ExampleTask();
                item.id = cursor.getLong(rowId);
                item.groupId = cursor.getLong(groupId);
                item.sort = cursor.getInt(sort);
                if (cursor.isNull(title)) {
                    item.title = null;
                } else {
                    item.title = cursor.getString(title);
                }
                if (cursor.isNull(content)) {
                    item.content = null;
                } else {
                    item.content = cursor.getString(content);
                }
                item.level = cursor.getInt(level);
                item.swAlarm = cursor.getInt(swAlarm) != 0;
                item.swPhone = cursor.getInt(swPhone) != 0;
                item.timeType = cursor.getInt(timeType);
                final String _tmp;
                if (cursor.isNull(startDate)) {
                    _tmp = null;
                } else {
                    _tmp = cursor.getString(startDate);
                }
                item.startDate = _tmp;
                item.startDateParsed = DateUtils.parseCalendar(_tmp);
                final String _tmp_1;
                if (cursor.isNull(endDate)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = cursor.getString(endDate);
                }
                item.endDate = _tmp_1;
                item.endDateParsed = DateUtils.parseCalendar(_tmp_1);
                final String _tmp_2;
                if (cursor.isNull(currentStartDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = cursor.getString(currentStartDate);
                }
                item.currentStartDate = _tmp_2;
                item.currentStartDateParsed = DateUtils.parseCalendar(_tmp_2);
                final String _tmp_3;
                if (cursor.isNull(currentEndDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = cursor.getString(currentEndDate);
                }
                item.currentEndDate = _tmp_3;
                item.currentEndDateParsed = DateUtils.parseCalendar(_tmp_3);
                final String _tmp_4;
                if (cursor.isNull(aheadDays)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = cursor.getString(aheadDays);
                }
                item.setAheadDays(_tmp_4);
                item.repeatRule = cursor.getInt(repeatRule);
                item.repeatParam = cursor.getInt(repeatParam);
                item.jumpHoliday = cursor.getInt(jumpHoliday) != 0;
                item.jumpWeekend = cursor.getInt(jumpWeekend) != 0;
                final String _tmp_5;
                if (cursor.isNull(repeatDays)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = cursor.getString(repeatDays);
                }
                item.setRepeatDays(_tmp_5);
                item.repeatEndRule = cursor.getInt(repeatEndRule);
                final String _tmp_6;
                if (cursor.isNull(repeatEndDay)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = cursor.getString(repeatEndDay);
                }
                item.setRepeatEndDay(_tmp_6);
                item.serverModified = cursor.getLong(serverModified);
                item.deleted = cursor.getInt(deleted) != 0;
                // Appended in cursor order, which preserves the descending serverModified order
                // set by the query.
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Collects the content of every non-deleted task, one entry per row, so the list size equals
     * the count of such tasks.
     */
    @Override
    public final ArrayList<String> getActiveContents() {
        // Selects one column only, so the loop reads index 0 instead of looking columns up by
        // name.
        final String sql = "select content from ExampleTask where deleted=0";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            final ArrayList<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final String item;
                // A NULL content is kept as a null entry rather than skipped, so callers iterating
                // the list must handle null strings; repeated contents are kept as separate
                // entries.
                if (cursor.isNull(0)) {
                    item = null;
                } else {
                    item = cursor.getString(0);
                }
                result.add(item);
            }
            return result;
        } finally {
            // Closes the cursor and returns the statement to the pool even when the result is
            // empty or reading throws.
            cursor.close();
            statement.release();
        }
    }
}
