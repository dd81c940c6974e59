/*
 * Reads and writes rows of the ExampleGroup table through Room, carrying each row in a
 * ReminderEntry. Each read acquires a pooled RoomSQLiteQuery, binds its arguments, runs it through
 * DBUtil.query and copies columns onto ReminderEntry fields. The cursor is closed and the
 * statement released in a finally block. Writes go through the insert and update adapters, with
 * each batch wrapped in one transaction so that a failure partway leaves no rows changed. Every
 * call first asserts it is not inside a suspending Room transaction.
 */
package app.todo.dao;

import android.database.Cursor;

import app.model2.ReminderEntry;

import com.evteria.todo.database.MainDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

public final class ExampleGroupDaoImpl implements ExampleGroupDao {

    /**
     * Shared by every query and transaction here; both adapters are built on the same database, so
     * their statements run inside the transactions opened below.
     */
    public final RoomDatabase database;
    public final ExampleGroupInsertAdapter insertAdapter;
    /**
     * Used by update; its statement finds each row by rowId, taken from ReminderEntry.startTime.
     */
    public final ExampleGroupUpdateAdapter updateAdapter;

    public ExampleGroupDaoImpl(MainDatabase database) {
        this.database = database;
        this.insertAdapter = new ExampleGroupInsertAdapter(database);
        this.updateAdapter = new ExampleGroupUpdateAdapter(database);
    }

    @Override
    public final Long getLatestServerModified() {
        // max() over an empty table, or over only NULL values, still returns one row holding NULL,
        // so the isNull check below turns that into a null result rather than 0.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select max(serverModified) from ExampleGroup", 0);
        RoomDatabase roomDB = this.database;
        roomDB.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDB, statement, false, null);
        try {
            Long result = null;
            if (query.moveToFirst() && !query.isNull(0)) {
                long value = query.getLong(0);
                result = value;
            }
            return result;
        } finally {
            query.close();
            statement.release();
        }
    }

    @Override
    public final ReminderEntry getById(long rowId) {
        // Always true, so the ternary below maps a stored 0 to false and any other value to true.
        boolean nonZero = true;
        // Matching on rowId returns at most one row here; with no match the method returns null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from ExampleGroup where rowId=?", 1);
        statement.bindLong(1, rowId);
        RoomDatabase roomDB = this.database;
        roomDB.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDB, statement, false, null);

        try {
            // Indexes are resolved by column name, so a missing column throws
            // IllegalArgumentException instead of reading a wrong position.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "rowId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "parentId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sort");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "serverModified");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "deleted");

            ReminderEntry group = null;

            if (query.moveToFirst()) {
                group = new ReminderEntry();
                // Columns land on fields as follows: rowId in startTime, parentId in endTime, sort
                // in colorIndex, name in label, serverModified in remindTime and deleted in
                // archived.
                group.startTime = query.getLong(columnIndexOrThrow);
                group.endTime = query.getLong(columnIndexOrThrow2);
                group.colorIndex = query.getInt(columnIndexOrThrow3);
                group.label = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                group.remindTime = query.getLong(columnIndexOrThrow5);
                group.archived = query.getInt(columnIndexOrThrow6) == 0 ? false : nonZero;
            }
            return group;
        } finally {
            query.close();
            statement.release();
        }

    }

    @Override
    public final void update(ReminderEntry... groups) {
        RoomDatabase roomDatabase = this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // If setTransactionSuccessful is not reached, endTransaction rolls back, so an exception
        // on any one entry undoes the whole batch.
        roomDatabase.beginTransaction();

        try {
            // Each entry is matched by its startTime as rowId; an entry with no matching row
            // changes nothing and raises no error.
            this.updateAdapter.handleMultiple(groups);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public final void insert(ReminderEntry... groups) {
        RoomDatabase roomDB = this.database;
        roomDB.assertNotSuspendingTransaction();
        roomDB.beginTransaction();
        try {
            // Same all-or-nothing transaction as update: either every group is inserted or none
            // is.
            this.insertAdapter.insert(groups);
            roomDB.setTransactionSuccessful();
        } finally {
            roomDB.endTransaction();
        }
    }

    @Override
    public final ArrayList getChildren(long parentId) {
        // deleted=0 leaves out soft-deleted children; with no ORDER BY, the list follows whatever
        // order SQLite returns.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from ExampleGroup where parentId=? and deleted=0", 1);
        statement.bindLong(1, parentId);
        RoomDatabase roomDB = this.database;
        roomDB.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(roomDB, statement, false, null);

        try {

            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "rowId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "parentId");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "sort");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "serverModified");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "deleted");
            // Sized from getCount, so three matching children give a list of capacity 3 that never
            // regrows.
            ArrayList arrayList = new ArrayList(query.getCount());

            while (query.moveToNext()) {

                ReminderEntry group = new ReminderEntry();
                group.startTime = query.getLong(columnIndexOrThrow);
                group.endTime = query.getLong(columnIndexOrThrow2);
                group.colorIndex = query.getInt(columnIndexOrThrow3);
                group.label = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                group.remindTime = query.getLong(columnIndexOrThrow5);
                group.archived = query.getInt(columnIndexOrThrow6) != 0;

                arrayList.add(group);

            }

            return arrayList;
        } finally {
            query.close();
            statement.release();
        }
    }
}
