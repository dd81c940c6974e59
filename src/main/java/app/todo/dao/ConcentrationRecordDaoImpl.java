/*
 * Reads and writes ConcentrationRecord rows for one userId through Room, turning each row into a
 * DateRangeDraft and sending drafts back through the insert and update adapters built in the
 * constructor. Each query acquires a pooled RoomSQLiteQuery and binds its arguments by 1-based
 * position. It then runs on the shared database, and a finally block closes the cursor and
 * releases the statement. The three row readers map the same thirteen columns onto the same draft
 * fields, so a change to one mapping must be copied to the other two. Both writers apply their
 * whole batch inside a single transaction.
 */
package app.todo.dao;

import app.model2.DateRangeDraft;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;

public final class ConcentrationRecordDaoImpl implements TaskDao3 {
    /**
     * Shared by every query here and by both adapters, so the adapters' statements join the
     * transactions that insert and update open on it.
     */
    public final androidx.room.RoomDatabase database;
    public final ConcentrationRecordInsertAdapter insertAdapter;
    public final ConcentrationRecordUpdateAdapter updateAdapter;

    /**
     * Both adapters get the same database instance this DAO queries, which keeps their writes
     * inside this DAO's transactions.
     */
    public ConcentrationRecordDaoImpl(MainDatabase database)
    {
        this.database = database;
        insertAdapter = new ConcentrationRecordInsertAdapter(database);
        updateAdapter = new ConcentrationRecordUpdateAdapter(database);
    }

    @Override
    public final ArrayList queryDirty(int userId, int limit, int offset)
    {
        // Pages through the user's rows that still have dirty=1, in rowId order; for example,
        // limit 50 with offset 100 returns the 101st to 150th such rows.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select * from ConcentrationRecord where userId=? and dirty=1 order by rowId limit ? offset ?", 3);
        statement.bindLong(1, userId);
        statement.bindLong(2, limit);
        statement.bindLong(3, offset);
        androidx.room.RoomDatabase database = this.database;
        // Room's guard that throws if this blocking call is made while a suspending transaction is
        // active on the current thread; every method here runs it before touching the database.
        database.assertNotSuspendingTransaction();
        // Passing false asks Room not to copy the cursor into memory first, and null means the
        // query cannot be cancelled.
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a column missing from
            // the select * result throws here rather than returning a half-filled draft.
            int userIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int startDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            int endDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int durationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int tomatoIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "tomato");
            int contentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            // The list is presized to the row count so that adding every row needs no regrowth.
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                DateRangeDraft draft = new DateRangeDraft();
                // Fields are filled by column name as they stand: userId into priority, rowId into
                // startTime, taskId into endTime and type into colorIndex; getByRowId and
                // getAllByUser use the identical mapping.
                draft.priority = cursor.getInt(userIdIndex);
                draft.startTime = cursor.getLong(rowIdIndex);
                draft.endTime = cursor.getLong(taskIdIndex);
                draft.colorIndex = cursor.getInt(typeIndex);
                // Nullable text columns are checked with isNull first, so a SQL NULL stays a Java
                // null instead of being read as a string.
                draft.setStartDateText(cursor.isNull(startDateIndex) ? null : cursor.getString(startDateIndex));
                draft.setEndDateText(cursor.isNull(endDateIndex) ? null : cursor.getString(endDateIndex));
                draft.repeatCount = cursor.getInt(durationIndex);
                draft.level = cursor.getInt(tomatoIndex);
                draft.label = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                draft.remindTime = cursor.getLong(appModifiedIndex);
                draft.dueTime = cursor.getLong(serverModifiedIndex);
                // deleted and dirty are stored as integers; any nonzero value becomes true in
                // archived or pinned.
                draft.archived = cursor.getInt(deletedIndex) != 0;
                draft.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(draft);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final Long getMaxServerModified(int userId)
    {
        // max() over no rows yields one row holding NULL; for a user whose rows have
        // serverModified 5 and 9 the result is 9.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select max(serverModified) from ConcentrationRecord where userId=?", 1);
        statement.bindLong(1, userId);
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            // The isNull test turns that NULL row into a Java null, so callers can tell "no rows"
            // apart from a real value of 0.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final DateRangeDraft getByRowId(int userId, long rowId)
    {
        // rowId is matched together with userId, so the same rowId under another user is not
        // returned.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select * from ConcentrationRecord where userId=? and rowId=?", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, rowId);
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int startDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            int endDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int durationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int tomatoIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "tomato");
            int contentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            DateRangeDraft draft = null;
            // Only the first row is mapped; with no match the method returns null.
            if (cursor.moveToFirst()) {
                draft = new DateRangeDraft();
                draft.priority = cursor.getInt(userIdIndex);
                draft.startTime = cursor.getLong(rowIdIndex);
                draft.endTime = cursor.getLong(taskIdIndex);
                draft.colorIndex = cursor.getInt(typeIndex);
                draft.setStartDateText(cursor.isNull(startDateIndex) ? null : cursor.getString(startDateIndex));
                draft.setEndDateText(cursor.isNull(endDateIndex) ? null : cursor.getString(endDateIndex));
                draft.repeatCount = cursor.getInt(durationIndex);
                draft.level = cursor.getInt(tomatoIndex);
                draft.label = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                draft.remindTime = cursor.getLong(appModifiedIndex);
                draft.dueTime = cursor.getLong(serverModifiedIndex);
                draft.archived = cursor.getInt(deletedIndex) != 0;
                draft.pinned = cursor.getInt(dirtyIndex) != 0;
            }
            return draft;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final Long getMaxRowId(int userId)
    {
        // Takes the single highest rowId for the user; a user with no rows gives an empty cursor,
        // so moveToFirst fails and null is returned.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select rowId from ConcentrationRecord where userId =? order by rowId desc limit 1", 1);
        statement.bindLong(1, userId);
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList getAllByUser(int userId)
    {
        // Leaves out rows with deleted set and sorts by the startDate text in descending order, so
        // records whose startDate text compares largest come first.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select * from ConcentrationRecord where userId=? and deleted=0 order by startDate desc", 1);
        statement.bindLong(1, userId);
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            int typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int startDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "startDate");
            int endDateIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int durationIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int tomatoIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "tomato");
            int contentIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int appModifiedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                DateRangeDraft draft = new DateRangeDraft();
                draft.priority = cursor.getInt(userIdIndex);
                draft.startTime = cursor.getLong(rowIdIndex);
                draft.endTime = cursor.getLong(taskIdIndex);
                draft.colorIndex = cursor.getInt(typeIndex);
                draft.setStartDateText(cursor.isNull(startDateIndex) ? null : cursor.getString(startDateIndex));
                draft.setEndDateText(cursor.isNull(endDateIndex) ? null : cursor.getString(endDateIndex));
                draft.repeatCount = cursor.getInt(durationIndex);
                draft.level = cursor.getInt(tomatoIndex);
                draft.label = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                draft.remindTime = cursor.getLong(appModifiedIndex);
                draft.dueTime = cursor.getLong(serverModifiedIndex);
                draft.archived = cursor.getInt(deletedIndex) != 0;
                draft.pinned = cursor.getInt(dirtyIndex) != 0;
                result.add(draft);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * insertAdapter holds the ConcentrationRecordInsertAdapter. n() runs only if
     * g(drafts) returns without throwing, and j() runs in every case.
     */
    @Override
    public final void insert(DateRangeDraft... drafts)
    {
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        // The transaction makes the batch all-or-nothing: the adapter runs one INSERT per draft on
        // this same database.
        database.beginTransaction();
        try {
            insertAdapter.insert(drafts);
            // Reached only when every draft was inserted without an exception.
            database.setTransactionSuccessful();
        } finally {
            // Commits if the transaction was marked successful and otherwise rolls back, so a
            // failure on the third of five drafts leaves none of them stored.
            database.endTransaction();
        }
    }

    @Override
    public final int sumTomatoes(int userId)
    {
        // The order by clause has no effect on the single summed value; only non-deleted rows of
        // the user count.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select sum(tomato) from ConcentrationRecord where userId=? and deleted=0 order by startDate", 1);
        statement.bindLong(1, userId);
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            // An aggregate query returns one row, so this branch is the normal path and the return
            // of 0 below covers only an empty cursor.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final int sumTomatoesOnDay(int userId, String day)
    {
        // Compares the first ten characters of startDate with day, so any record whose startDate
        // text begins with those exact ten characters is included.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select sum(tomato) from ConcentrationRecord where userId=? and deleted=0 and substr(startDate,1,10)=? order by startDate", 2);
        statement.bindLong(1, userId);
        // A null day binds SQL NULL, and a comparison with NULL is never true, so no row is
        // summed.
        if (day == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, day);
        }
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final void update(DateRangeDraft... drafts)
    {
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handleMultiple runs one UPDATE per draft; rows whose key matches nothing are left as
            // they are and no error is raised for them.
            updateAdapter.handleMultiple(drafts);
            database.setTransactionSuccessful();
        } finally {
            // Commits only if handleMultiple returned normally, otherwise rolls back every update
            // in the batch.
            database.endTransaction();
        }
    }

    /**
     * Same as sumTomatoes, but sums duration instead of tomato.
     */
    @Override
    public final int sumDuration(int userId)
    {
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select sum(duration) from ConcentrationRecord where userId=? and deleted=0 order by startDate", 1);
        statement.bindLong(1, userId);
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            // Like sumTomatoes, only deleted=0 rows of this user are summed.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Same day-prefix rule as sumTomatoesOnDay, summing duration.
     */
    @Override
    public final int sumDurationOnDay(int userId, String day)
    {
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select sum(duration) from ConcentrationRecord where userId=? and deleted=0 and substr(startDate,1,10)=? order by startDate", 2);
        statement.bindLong(1, userId);
        if (day == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, day);
        }
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            // The single aggregate row is read as an int even though duration values are summed
            // over many rows.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final int countOverlapping(int userId, String startDate, String endDate)
    {
        // Counts live records whose range meets [startDate, endDate]: one that covers the start,
        // one that covers the end, or one lying wholly inside. With the range 10 to 20, a record
        // 05–12 matches the first test, 12–25 the second and 12–15 the third, while 20–30 and
        // 05–10 match none, so ranges that only touch at an edge are not counted.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select count(*) from ConcentrationRecord where userId=? and deleted=0 and ((startDate<=? and endDate>?) or (startDate<? and endDate>=?) or (startDate>=? and endDate<=?))", 7);
        // The seven placeholders take startDate at positions 2, 3 and 6 and endDate at 4, 5 and 7,
        // matching their order in the SQL; reordering the clauses means redoing these binds.
        statement.bindLong(1, userId);
        // A null bound value makes every comparison that uses it unknown, so null arguments
        // generally yield a count of 0.
        if (startDate == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, startDate);
        }
        if (startDate == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, startDate);
        }
        if (endDate == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, endDate);
        }
        if (endDate == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, endDate);
        }
        if (startDate == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, startDate);
        }
        if (endDate == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, endDate);
        }
        androidx.room.RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
