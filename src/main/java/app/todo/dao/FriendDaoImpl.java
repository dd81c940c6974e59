package app.todo.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.TodoRecurrence;

import java.util.ArrayList;

/**
 * Every method runs synchronously on the calling thread. Every method first asserts that it is not
 * inside a suspending transaction.
 */
public final class FriendDaoImpl implements AlarmRecordDao {
    /**
     * The one database that every query and transaction here runs on. The helpers below are built
     * on the same instance, so their statements take part in the transactions begun in this class.
     */
    public final RoomDatabase db;
    public final FriendInsertAdapter insertAdapter;
    public final FriendUpdateAdapter updateAdapter;
    /**
     * Holds the reusable statement that updateRecords does not use. updateNotes acquires it and
     * must release it after each call.
     */
    public final FriendNotesUpdateStatement updateStatement;

    /**
     * Creates all three helpers here from the given database, so the class holds no other state
     * and needs no setup call.
     */
    public FriendDaoImpl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new FriendInsertAdapter(database);
        this.updateAdapter = new FriendUpdateAdapter(database);
        this.updateStatement = new FriendNotesUpdateStatement(database);
    }

    @Override
    public final ArrayList getDirtyPage(int userId, int limit, int offset) {
        // Paging example: limit 50 with offset 100 skips the first 100 dirty rows by rowId and
        // returns up to the next 50. The offset counts only rows that are dirty when the call
        // runs. If rows from earlier pages stop being dirty before the next call, the remaining
        // rows move to lower positions, and a larger offset skips them.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Friend where userId=? and dirty=1 order by rowId limit ? offset ?", 3);
        query.bindLong(1, userId);
        query.bindLong(2, limit);
        query.bindLong(3, offset);
        RoomDatabase database = this.db;
        // Throws if the call comes from inside a suspending Room transaction, where a blocking
        // query on this thread is not allowed.
        database.assertNotSuspendingTransaction();
        // The false means the cursor is used as returned and not copied first. The null means no
        // cancellation signal is passed.
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            // Column positions are looked up by name once, before the loop. The order of columns
            // in select * therefore does not matter, and a missing column throws before any row is
            // read.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int otherUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherUserId");
            int otherRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherRowId");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            int selfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "self");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int sort1Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort1");
            int sort2Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
            int sort3Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort3");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            // The list is sized to the row count up front. On an empty result it starts at
            // capacity 0, and the method returns the empty list, never null.
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TodoRecurrence record = new TodoRecurrence();
                // The columns go into fields in a fixed order: userId, rowId, otherUserId and
                // otherRowId go to priority, startTime, colorIndex and endTime. The bind order in
                // FriendInsertAdapter and FriendUpdateAdapter must mirror this mapping. Otherwise
                // a record that is read and written back would move values between columns.
                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                // "self" is a nullable 0/1 column
                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                // Any nonzero value, for example 2, becomes true. Only SQL NULL gives a null
                // archived.
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                // The deleted and dirty columns are read as non-null integers, and any nonzero
                // value becomes true.
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

                arrayList.add(record);
            }
            return arrayList;
        } finally {
            // The cursor is closed before the query goes back to Room's shared pool. Neither may
            // be used once this block has run, even when mapping threw.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the user's largest serverModified, or null when the user has no rows.
     */
    @Override
    public final Long getMaxServerModified(int userId) {
        Long result;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select max(serverModified) from Friend where userId=?", 1);
        query.bindLong(1, userId);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            // Over zero rows, max() still returns one row that holds NULL. moveToFirst succeeds
            // there, so the isNull check turns that case into null. Example: rows with
            // serverModified 5 and 9 give 9, and no rows give null.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up the row for this userId and rowId. It returns a fully mapped record, or null when
     * no row matches.
     */
    @Override
    public final TodoRecurrence getByRowId(int userId, long rowId) {
        TodoRecurrence record;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Friend where userId=? and rowId=?", 2);
        query.bindLong(1, userId);
        query.bindLong(2, rowId);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int otherUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherUserId");
            int otherRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherRowId");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            int selfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "self");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int sort1Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort1");
            int sort2Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
            int sort3Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort3");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");

            // Only the first row is read. Any further matches are ignored, and an empty cursor
            // leaves the record null.
            if (cursor.moveToFirst()) {
                record = new TodoRecurrence();

                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

            } else {
                record = null;
            }
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the highest rowId stored for the user, or null when the user has none.
     */
    @Override
    public final Long getMaxRowId(int userId) {
        Long result;
        // Unlike max() in getMaxServerModified, the desc order with limit 1 returns no row at all
        // for a user with no rows. In that case moveToFirst fails, and the result is null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rowId from Friend where userId =? order by rowId desc limit 1", 1);
        query.bindLong(1, userId);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns only the otherUserId values of rows where self is 0, state is 3 and deleted is 0, in
     * rowId order. No full records are built.
     */
    @Override
    public final ArrayList getByUserId(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select otherUserId from Friend where userId=? and self=0 and state=3 and deleted=0 order by rowId", 1);
        query.bindLong(1, userId);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL otherUserId becomes a null element, so callers that unbox the elements
                // must handle null.
                arrayList.add(cursor.isNull(0) ? null : cursor.getInt(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Updates every given record in one transaction, matching each on its userId and rowId.
     */
    @Override
    public final void updateRecords(TodoRecurrence... records) {
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the UPDATE once per record. A record that matches no row changes nothing, and
            // the count of changed rows is discarded. If one update throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the earlier
            // updates too.
            this.updateAdapter.handleMultiple(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts every given record in one transaction. A constraint conflict on any record aborts
     * the statement and throws, and the whole batch then rolls back.
     */
    @Override
    public final void insertRecords(TodoRecurrence... records) {
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            this.insertAdapter.insert(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Sets notes on the user's non-deleted rows for otherUserId, marks them dirty and stamps
     * appModified. One call may update several rows or none.
     */
    @Override
    public final void updateNotes(String notes, int userId, long appModified, int otherUserId) {
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        FriendNotesUpdateStatement notesStatement = this.updateStatement;
        // The statement is shared, so it must be released in the outer finally on every path,
        // including a failed beginTransaction.
        SupportSQLiteStatement statement = notesStatement.acquire();

        // A null notes value is stored as SQL NULL and not as a string.
        if (notes == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, notes);
        }

        // The binds follow the placeholder order in the SQL: notes, appModified, userId,
        // otherUserId. This order differs from the parameter order of the method, so swapping the
        // arguments here would update the wrong rows.
        statement.bindLong(2, appModified);
        statement.bindLong(3, userId);
        statement.bindLong(4, otherUserId);

        // The inner try ends the transaction, and the outer try returns the statement to its pool.
        // A failed update therefore rolls back and still frees the statement.
        try {
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            notesStatement.release(statement);
        }
    }

    /**
     * Returns the user's non-deleted row for this otherUserId and self value with the newest
     * appModified. It returns null when none exists.
     */
    @Override
    public final TodoRecurrence getByDayAndMinute(int userId, int otherUserId, int self) {
        TodoRecurrence record;
        // The third bound value is compared with the self column, so passing 0 or 1 picks between
        // the two kinds of row. Rows whose self is NULL never match.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Friend where userId=? and otherUserId=? and self=? and deleted=0 order by deleted asc,appModified desc limit 1", 3);
        query.bindLong(1, userId);
        query.bindLong(2, otherUserId);
        query.bindLong(3, self);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int otherUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherUserId");
            int otherRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherRowId");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            int selfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "self");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int sort1Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort1");
            int sort2Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
            int sort3Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort3");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");

            // Only the top row after sorting is mapped. Rows tied on appModified come back in an
            // order that the query does not fix.
            if (cursor.moveToFirst()) {
                record = new TodoRecurrence();

                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

            } else {
                record = null;
            }
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns full records for the user's non-deleted rows where self is 0, ordered by sort2 and
     * then rowId.
     */
    @Override
    public final ArrayList getAllByUserId(int userId) {
        // Because the filter is self=0, rows whose self is NULL are left out, as they are in the
        // self=1 queries. Equal sort2 values fall back to rowId order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Friend where userId=? and self=0 and deleted=0 order by sort2,rowId", 1);
        query.bindLong(1, userId);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int otherUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherUserId");
            int otherRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherRowId");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            int selfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "self");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int sort1Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort1");
            int sort2Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
            int sort3Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort3");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TodoRecurrence record = new TodoRecurrence();
                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

                arrayList.add(record);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same lookup as getByDayAndMinute, with otherUserId taken as a long. It returns the newest
     * row by appModified, or null.
     */
    @Override
    public final TodoRecurrence getByRowIdAndUser(long otherUserId, int userId, int self) {
        TodoRecurrence record;
        // The userId argument comes second in the method signature but is bound first here,
        // matching the placeholder order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Friend where userId=? and otherUserId=? and self=? and deleted=0 order by appModified desc limit 1", 3);
        query.bindLong(1, userId);
        query.bindLong(2, otherUserId);
        query.bindLong(3, self);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int otherUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherUserId");
            int otherRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherRowId");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            int selfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "self");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int sort1Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort1");
            int sort2Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
            int sort3Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort3");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");

            if (cursor.moveToFirst()) {
                record = new TodoRecurrence();

                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

            } else {
                record = null;
            }
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns full records for the user's non-deleted rows where self is 1, ordered by sort1 and
     * then rowId.
     */
    @Override
    public final ArrayList getAllActive(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Friend where userId=? and self=1 and deleted=0 order by sort1,rowId", 1);
        query.bindLong(1, userId);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int otherUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherUserId");
            int otherRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherRowId");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            int selfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "self");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int sort1Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort1");
            int sort2Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
            int sort3Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort3");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TodoRecurrence record = new TodoRecurrence();
                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

                arrayList.add(record);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns full records for the same rows that getByUserId lists: self 0, state 3 and deleted
     * 0. These records are ordered by sort3 and then rowId.
     */
    @Override
    public final ArrayList getDeletedByUser(int userId) {
        // The filter keeps only rows whose deleted is 0. Rows marked deleted are never returned
        // here.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Friend where userId=? and self=0 and state=3 and deleted=0 order by sort3,rowId", 1);
        query.bindLong(1, userId);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int otherUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherUserId");
            int otherRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherRowId");
            int notesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
            int selfIndex = CursorUtil.getColumnIndexOrThrow(cursor, "self");
            int stateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "state");
            int sort1Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort1");
            int sort2Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort2");
            int sort3Index = CursorUtil.getColumnIndexOrThrow(cursor, "sort3");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TodoRecurrence record = new TodoRecurrence();
                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

                arrayList.add(record);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the otherUserId values of the user's non-deleted rows where self is 1, sorted by
     * otherUserId itself and not by rowId.
     */
    @Override
    public final ArrayList getPending(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select otherUserId from Friend where userId=? and self=1 and deleted=0 order by otherUserId", 1);
        query.bindLong(1, userId);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getInt(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the otherUserId of every non-deleted row of the user, whatever its self and state
     * are. The values are sorted by otherUserId, and duplicates are kept.
     */
    @Override
    public final ArrayList getAllByState(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select otherUserId from Friend where userId=? and deleted=0 order by otherUserId", 1);
        query.bindLong(1, userId);
        RoomDatabase database = this.db;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);

        try {
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getInt(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
