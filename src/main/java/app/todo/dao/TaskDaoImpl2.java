package app.todo.dao;

import android.database.Cursor;

import app.model2.TodoEditDraft;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;

/**
 * All state is the three final fields set in the constructor; each query method builds and
 * releases its own statement, so calls share only the database and the two adapters.
 */
public final class TaskDaoImpl2 implements RepeatCycleDao2 {
    /**
     * The database every query and both adapters run against; its beginTransaction,
     * setTransactionSuccessful and endTransaction frame each write batch.
     */
    public final RoomDatabase database;
    public final InsertAdapter insertionAdapter;
    public final UpdateAdapter updateAdapter;

    /**
     * Both adapters are created once against the same database and reused for every write, so
     * writes and reads always target the same store.
     */
    public TaskDaoImpl2(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new InsertAdapter(database);
        this.updateAdapter = new UpdateAdapter(database);
    }

    // Inserts the given records inside one transaction.
    @Override
    public void insertCycles(TodoEditDraft... cycles) {
        // Fails fast when the calling thread is inside a suspending transaction, where this
        // blocking call is not allowed; nothing has been written at that point.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each draft is bound and executed in turn. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row already
            // inserted in this batch. An empty argument array commits an empty transaction.
            insertionAdapter.insert(cycles);
            database.setTransactionSuccessful();
        } finally {
            // Running endTransaction in finally means the transaction is never left open; it
            // commits only when it was marked successful first.
            database.endTransaction();
        }
    }

    /**
     * Rewrites each given draft's row, matched by userId and rowId taken from the draft's priority
     * and startTime, all in one transaction. Drafts with no matching row change nothing and raise
     * no error, and the affected-row count that handleMultiple returns is discarded, so a caller
     * cannot tell a missed row from an updated one.
     */
    @Override
    public void updateCycles(TodoEditDraft... cycles) {
        // The same check as in insertCycles runs before the transaction opens, so this kind of
        // misuse throws before anything is written.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // A failure part way through the batch rolls back the updates this call already made,
            // just as a failed insert does.
            updateAdapter.handleMultiple(cycles);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Finds the newest row, meaning the highest rowId, that belongs to userId, was submitted by
     * that same user, has state exactly 2, is not deleted, and matches taskId, targetDay and the
     * first ten characters of both cycle dates. Returns null when no row matches.
     */
    @Override
    public TodoEditDraft getCycleByFieldsAlt(String cycleStartDate, String cycleEndDate, long taskId,
                                             int userId, String targetDay) {
        // The second argument to acquire is the placeholder count. It must equal the number of
        // question marks, six here, because the pooled query's argument slots are sized by it.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and submitUserId=? and taskId=? and " +
                        "substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and " +
                        "targetDay=? and state=2 and deleted=0 order by rowId desc limit 1", 6
        );
        // userId is bound twice, once to userId and once to submitUserId, so only rows this user
        // submitted can match.
        statement.bindLong(1, userId);
        statement.bindLong(2, userId);
        statement.bindLong(3, taskId);
        // substr(x,1,10) keeps the first ten characters of the stored text, so a stored
        // ABCDEFGHIJKL matches the argument ABCDEFGHIJ. The argument itself is not trimmed, so one
        // longer than ten characters never matches. A null argument binds NULL, and NULL =
        // anything is never true in SQL, so the method then returns null.
        if (cycleStartDate == null) statement.bindNull(4); else statement.bindString(4, cycleStartDate);
        if (cycleEndDate == null) statement.bindNull(5); else statement.bindString(5, cycleEndDate);
        // targetDay is compared in full, not truncated; a null targetDay likewise matches nothing.
        if (targetDay == null) statement.bindNull(6); else statement.bindString(6, targetDay);
        database.assertNotSuspendingTransaction();
        // DBUtil.query runs the statement on the calling thread and returns a cursor that must be
        // closed, which the finally block does.
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Indexes are looked up by name once, before any row is read. getColumnIndexOrThrow
            // throws if the result lacks a named column, so select * must keep returning all
            // seventeen columns.
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            // item stays null unless moveToFirst finds a row; limit 1 means at most one row exists
            // to read.
            TodoEditDraft item = null;
            if (cursor.moveToFirst()) {
                item = new TodoEditDraft();
                // Columns map to fields in the same pairing the adapters write: userId to
                // priority, rowId to startTime, taskId to endTime, targetDay via setRuleText,
                // cycleTimeType to level, the cycle dates via setStartDateText and setEndDateText,
                // state to colorIndex, star to repeatCount, submitDate via setDueDateText,
                // submitUserId to sortOrder, submitNickName to label, content to note, appModified
                // to remindTime, serverModified to dueTime, deleted to archived and dirty to
                // pinned.
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                // Text columns are checked with isNull first so that SQL NULL becomes Java null;
                // numeric columns are read directly.
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                // colorIndex is always 2 here, because the query requires state=2.
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                // Because submitUserId was bound to userId, sortOrder here always equals both
                // priority and the userId argument.
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                // Any nonzero stored value reads as true; the adapters only ever write 0 or 1.
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
            }
            return item;
        } finally {
            // The cursor is closed before the query goes back to Room's shared pool. After release
            // the statement object may be handed to another call, so it must not be touched again.
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the not-deleted row for userId and taskId whose cycle dates match on their first ten
     * characters and whose state is above 2, choosing the greatest submitDate; returns null when
     * none match. Unlike getCycleByFieldsAlt, neither submitUserId nor targetDay is filtered, so
     * rows submitted by any user qualify.
     */
    @Override
    public TodoEditDraft getCycleByPeriod(int userId, long taskId, String cycleStartDate, String cycleEndDate) {
        // submitDate is stored as text, so desc orders it character by character, for example B
        // before AZ. When several rows tie on submitDate, SQLite picks which one comes first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and taskId=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and state>2 and deleted=0 order by submitDate desc limit 1", 4
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, taskId);
        // With a null date the substr comparison is never true, so the method returns null rather
        // than ignoring that condition.
        if (cycleStartDate == null) statement.bindNull(3); else statement.bindString(3, cycleStartDate);
        if (cycleEndDate == null) statement.bindNull(4); else statement.bindString(4, cycleEndDate);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // This block of index lookups appears in every full-row query. Each name must exist in
            // TaskRecord, or the lookup throws before any row is mapped.
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            TodoEditDraft item = null;
            if (cursor.moveToFirst()) {
                item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                // colorIndex holds a value above 2 in any draft this method returns, since state>2
                // selected the row.
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
            }
            return item;
        } finally {
            cursor.close();
            // Release pairs with acquire; skipping it would only keep the query out of Room's
            // pool, but it must come after the last use of the cursor.
            statement.release();
        }
    }

    /**
     * Same filter as getCycleByPeriod plus an exact targetDay match. The five arguments are bound
     * in the order of the question marks, which differs from the parameter order: userId, taskId,
     * start date, end date, then targetDay.
     */
    @Override
    public TodoEditDraft getCycleByFields(String cycleStartDate, String cycleEndDate, long taskId,
                                          int userId, String targetDay) {
        // state>2 leaves out state 2, the one value getCycleByFieldsAlt and getCycleByKey require,
        // so for the same keys this method and those two never return the same row.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and taskId=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and targetDay=? and state>2 and deleted=0 order by submitDate desc limit 1", 5
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, taskId);
        if (cycleStartDate == null) statement.bindNull(3); else statement.bindString(3, cycleStartDate);
        if (cycleEndDate == null) statement.bindNull(4); else statement.bindString(4, cycleEndDate);
        // A null targetDay binds NULL, which makes targetDay=? never true, so the result is null.
        if (targetDay == null) statement.bindNull(5); else statement.bindString(5, targetDay);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            TodoEditDraft item = null;
            if (cursor.moveToFirst()) {
                item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                // ruleText read back always equals the targetDay argument, because the query
                // matched that column exactly.
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
            }
            return item;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Works like getCycleByFieldsAlt without the targetDay condition: it returns the newest row by
     * rowId that this user submitted with state exactly 2 in the matching cycle, or null.
     */
    @Override
    public TodoEditDraft getCycleByKey(int userId, long taskId, String cycleStartDate, String cycleEndDate) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and submitUserId=? and taskId=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and state=2 and deleted=0 order by rowId desc limit 1", 5
        );
        // Binding userId at positions 1 and 2 ties submitUserId to the same user.
        statement.bindLong(1, userId);
        statement.bindLong(2, userId);
        statement.bindLong(3, taskId);
        if (cycleStartDate == null) statement.bindNull(4); else statement.bindString(4, cycleStartDate);
        if (cycleEndDate == null) statement.bindNull(5); else statement.bindString(5, cycleEndDate);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            TodoEditDraft item = null;
            // rowId desc with limit 1 picks the largest rowId: if rows 7 and 12 both match, row 12
            // is returned.
            if (cursor.moveToFirst()) {
                item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
            }
            return item;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Looks up one row by userId and the rowId column; the taskId argument is compared with rowId,
     * not with the taskId column. No deleted or state filter applies, so a row with deleted set is
     * returned too, with archived true.
     */
    @Override
    public TodoEditDraft getCycleByTaskId(int userId, long taskId) {
        // No order by is given, so if several rows share this userId and rowId pair, moveToFirst
        // takes whichever SQLite yields first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId =? and rowId=?", 2
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, taskId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            TodoEditDraft item = null;
            if (cursor.moveToFirst()) {
                item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                // startTime comes back equal to the taskId argument, since that argument selected
                // the rowId column.
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                // archived may be true here, because this lookup does not exclude deleted rows.
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
            }
            return item;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns one page of this user's rows with dirty=1 in ascending rowId order, deleted rows
     * included. limit and offset apply after ordering, so limit 50 and offset 100 return the 101st
     * to 150th dirty rows. In SQLite a negative limit means no limit.
     */
    @Override
    public ArrayList<TodoEditDraft> getDirtyPage(int userId, int limit, int offset) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and dirty=1 order by rowId limit ? offset ?", 3
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, limit);
        // The offset is counted over the rows that are dirty when this query runs. Clearing dirty
        // on rows of earlier pages between calls changes which rows a given offset reaches.
        statement.bindLong(3, offset);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            // getCount sizes the list up front; an empty result gives an empty list, never null.
            ArrayList<TodoEditDraft> result = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once in query
            // order.
            while (cursor.moveToNext()) {
                TodoEditDraft item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                // pinned is true in every draft of this page, because only dirty=1 rows are
                // selected; archived may also be true.
                item.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns all not-deleted rows for userId and taskId submitted by submitUserId, with state 4
     * or higher, in the matching cycle, ordered by targetDay and then submitDate ascending. Unlike
     * the other filters, the submitter is a separate argument and may differ from userId.
     */
    @Override
    public ArrayList<TodoEditDraft> getCyclesByFilter(int userId, int submitUserId, long taskId,
                                                      String cycleStartDate, String cycleEndDate) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and submitUserId=? and taskId=? and state>3 and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and deleted=0 order by targetDay,submitDate", 5
        );
        statement.bindLong(1, userId);
        // Here submitUserId gets its own argument instead of repeating userId.
        statement.bindLong(2, submitUserId);
        statement.bindLong(3, taskId);
        if (cycleStartDate == null) statement.bindNull(4); else statement.bindString(4, cycleStartDate);
        // A null date leaves no row able to match, so the list comes back empty.
        if (cycleEndDate == null) statement.bindNull(5); else statement.bindString(5, cycleEndDate);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<TodoEditDraft> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoEditDraft item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                // sortOrder equals the submitUserId argument in every returned draft.
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Works like getCyclesByFilter with the submitter fixed to userId, but state is limited to 4,
     * 5 or 6 and the order is reversed: the latest targetDay comes first, then the latest
     * submitDate within a day.
     */
    @Override
    public ArrayList<TodoEditDraft> getCyclesByRange(int userId, long taskId,
                                                     String cycleStartDate, String cycleEndDate) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and submitUserId=? and taskId=? and state>3 and state<7 and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and deleted=0 order by targetDay desc,submitDate desc", 5
        );
        statement.bindLong(1, userId);
        // The second binding of userId fills the submitUserId placeholder, so only the user's own
        // submissions are listed.
        statement.bindLong(2, userId);
        statement.bindLong(3, taskId);
        if (cycleStartDate == null) statement.bindNull(4); else statement.bindString(4, cycleStartDate);
        if (cycleEndDate == null) statement.bindNull(5); else statement.bindString(5, cycleEndDate);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<TodoEditDraft> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoEditDraft item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                // colorIndex is 4, 5 or 6 in every draft returned here.
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns only the content column of each not-deleted row for userId and taskId. The query has
     * no order by, so the order is whatever SQLite yields, and no date condition applies. A null
     * content stays null in the list.
     */
    @Override
    public ArrayList<String> getCyclesByDay(int userId, long taskId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select content from TaskRecord where userId=? and taskId=? and deleted=0", 2
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, taskId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            ArrayList<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The query selects one column, so index 0 is content and no lookup by name is
                // needed.
                result.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns every not-deleted row for userId and taskId in the matching cycle, of any state and
     * from any submitter, ordered by targetDay and then submitDate ascending.
     */
    @Override
    public ArrayList<TodoEditDraft> getCyclesByPeriod(int userId, long taskId,
                                                      String cycleStartDate, String cycleEndDate) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and taskId=? and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=?  and deleted=0 order by targetDay,submitDate", 4
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, taskId);
        // Null dates make both substr comparisons fail, so the method returns an empty list rather
        // than rows from every cycle.
        if (cycleStartDate == null) statement.bindNull(3); else statement.bindString(3, cycleStartDate);
        if (cycleEndDate == null) statement.bindNull(4); else statement.bindString(4, cycleEndDate);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<TodoEditDraft> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoEditDraft item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the rows this user submitted for taskId with state 4 or higher whose cycle starts
     * and ends on the same stored value, ordered by targetDay and then submitDate.
     */
    @Override
    public ArrayList<TodoEditDraft> getSameDayCyclesByTaskId(int userId, long taskId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and submitUserId=? and taskId=? and " +
                        "state>3 and cycleStartDate=cycleEndDate and deleted=0 order by targetDay,submitDate", 3
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, userId);
        statement.bindLong(3, taskId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<TodoEditDraft> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoEditDraft item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                // startDateText and endDateText are identical strings in every draft returned
                // here.
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns all of this user's own submissions for taskId with state 4 to 6, grouped by cycle:
     * ascending cycle start, then cycle end, then within one cycle the latest targetDay and
     * submitDate first.
     */
    @Override
    public ArrayList<TodoEditDraft> getCyclesByTaskId(int userId, long taskId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and submitUserId=? and taskId=? and " +
                        "state>3 and state<7 and deleted=0 order by cycleStartDate, cycleEndDate, targetDay desc,submitDate desc", 3
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, userId);
        statement.bindLong(3, taskId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<TodoEditDraft> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoEditDraft item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                // colorIndex falls in 4 to 6 and sortOrder equals userId for each draft, matching
                // the two filters above.
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the content of every not-deleted row for the user across all taskIds, in no defined
     * order; null contents stay null.
     */
    @Override
    public ArrayList<String> getCyclesByUser(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select content from TaskRecord where userId=? and deleted=0", 1
        );
        statement.bindLong(1, userId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            ArrayList<String> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the not-deleted rows for userId and taskId that either have state above 2 or were
     * submitted by this user in any state, ordered by targetDay, then cycleStartDate, then
     * submitDate.
     */
    @Override
    public ArrayList<TodoEditDraft> getCyclesAfter(int userId, long taskId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and taskId=? and deleted=0 and (state>2 or submitUserId=?) order by targetDay,cycleStartDate,submitDate", 3
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, taskId);
        // userId also fills the third placeholder, so the OR branch admits only this user's
        // submissions.
        statement.bindLong(3, userId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<TodoEditDraft> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoEditDraft item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                // sortOrder differs from userId only in rows let in by the state>2 branch.
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the subset of getCyclesAfter limited to the user's own submissions, in any state and
     * in the same order.
     */
    @Override
    public ArrayList<TodoEditDraft> getCyclesBefore(int userId, long taskId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and taskId=? and deleted=0 and submitUserId=? order by targetDay,cycleStartDate,submitDate", 3
        );
        statement.bindLong(1, userId);
        statement.bindLong(2, taskId);
        statement.bindLong(3, userId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<TodoEditDraft> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoEditDraft item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                // sortOrder always equals userId here, and colorIndex may be any state, including
                // 2 or lower.
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Matches the content column with LIKE, not any date column, for the user's not-deleted rows,
     * newest appModified first. The caller supplies the whole pattern with its wildcards: abc%
     * matches contents starting with abc, while abc without a wildcard needs the whole content to
     * equal it, ignoring ASCII case as SQLite LIKE does by default.
     */
    @Override
    public ArrayList<TodoEditDraft> getCyclesByStartDate(int userId, String contentPattern) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select * from TaskRecord where userId=? and content like ? and deleted=0 order by appModified desc", 2
        );
        statement.bindLong(1, userId);
        // A null pattern makes LIKE yield NULL, so the list is empty. Any % and _ in the pattern
        // act as wildcards, because no ESCAPE clause is given.
        if (contentPattern == null) statement.bindNull(2); else statement.bindString(2, contentPattern);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = getColumnIndexOrThrow(cursor, "taskId");
            int targetDayIndex = getColumnIndexOrThrow(cursor, "targetDay");
            int cycleTimeTypeIndex = getColumnIndexOrThrow(cursor, "cycleTimeType");
            int cycleStartIndex = getColumnIndexOrThrow(cursor, "cycleStartDate");
            int cycleEndIndex = getColumnIndexOrThrow(cursor, "cycleEndDate");
            int stateIndex = getColumnIndexOrThrow(cursor, "state");
            int starIndex = getColumnIndexOrThrow(cursor, "star");
            int submitDateIndex = getColumnIndexOrThrow(cursor, "submitDate");
            int submitUserIdIndex = getColumnIndexOrThrow(cursor, "submitUserId");
            int submitNickNameIndex = getColumnIndexOrThrow(cursor, "submitNickName");
            int contentIndex = getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<TodoEditDraft> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoEditDraft item = new TodoEditDraft();
                item.priority = cursor.getInt(userIdIndex);
                item.startTime = cursor.getLong(rowIdIndex);
                item.endTime = cursor.getLong(taskIdIndex);
                item.setRuleText(cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex));
                item.level = cursor.getInt(cycleTimeTypeIndex);
                item.setStartDateText(cursor.isNull(cycleStartIndex) ? null : cursor.getString(cycleStartIndex));
                item.setEndDateText(cursor.isNull(cycleEndIndex) ? null : cursor.getString(cycleEndIndex));
                item.colorIndex = cursor.getInt(stateIndex);
                item.repeatCount = cursor.getInt(starIndex);
                item.setDueDateText(cursor.isNull(submitDateIndex) ? null : cursor.getString(submitDateIndex));
                item.sortOrder = cursor.getInt(submitUserIdIndex);
                item.label = cursor.isNull(submitNickNameIndex) ? null : cursor.getString(submitNickNameIndex);
                item.note = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                // remindTime comes from appModified, the sort key, so the list is in descending
                // remindTime order.
                item.remindTime = cursor.getLong(appModifiedIndex);
                item.dueTime = cursor.getLong(serverModifiedIndex);
                item.archived = cursor.getInt(deletedIndex) != 0;
                item.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the largest serverModified among all of the user's rows, deleted ones included, or
     * null when the user has no rows. SQLite sorts NULL below every value, so with desc a NULL is
     * read only when every row's value is NULL.
     */
    @Override
    public Long getMaxServerModified(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select serverModified from TaskRecord where userId=? order by serverModified desc limit 1", 1
        );
        statement.bindLong(1, userId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // A boxed Long lets null stand for no rows or a NULL value, as distinct from a stored
            // 0.
            Long value = null;
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    value = cursor.getLong(0);
                }
            }
            return value;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the highest rowId for the user, in any state and deleted or not, or null when the
     * user has no rows; for example, rows 3, 9 and 5 give 9.
     */
    @Override
    public Long getMaxRowId(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(
                "select rowId from TaskRecord where userId =? order by rowId desc limit 1", 1
        );
        statement.bindLong(1, userId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            Long value = null;
            // moveToFirst fails only when the user has no rows, which leaves value null.
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    value = cursor.getLong(0);
                }
            }
            return value;
        } finally {
            cursor.close();
            statement.release();
        }
    }

}
