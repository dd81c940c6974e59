package app.todo.dao;

import app.model2.TodoTag;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;

public final class HolidayDaoImpl implements HolidayDao {
    /**
     * The one database every query uses and both adapters were built on, so adapter writes join
     * the transactions opened here.
     */
    public final androidx.room.RoomDatabase database;
    public final HolidayInsertAdapter insertAdapter;
    public final HolidayUpdateAdapter updateAdapter;

    public HolidayDaoImpl(MainDatabase database)
    {
        this.database = database;
        insertAdapter = new HolidayInsertAdapter(database);
        updateAdapter = new HolidayUpdateAdapter(database);
    }

    @Override
    public final Long getMaxServerModified()
    {
        // Takes no arguments and covers the whole table; an empty table gives a NULL max, which
        // becomes a null return below.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select max(serverModified) from Holiday", 0);
        androidx.room.RoomDatabase studyModel2 = database;
        studyModel2.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(studyModel2, statement, false, null);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final TodoTag findByTargetDay(String targetDay)
    {
        // A null targetDay binds SQL NULL, and "= NULL" matches no row, so the result is then
        // null.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select * from Holiday where targetDay=?", 1);
        if (targetDay == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, targetDay);
        }
        androidx.room.RoomDatabase studyModel2 = database;
        studyModel2.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(studyModel2, statement, false, null);
        try {
            int targetDayIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "targetDay");
            int workIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "work");
            int serverModifiedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            TodoTag result = null;
            // Only the first matching row is read; the text columns and flags map as targetDay to
            // name, work to selected, serverModified to colorIndex and deleted to archived.
            if (cursor.moveToFirst()) {
                result = new TodoTag();
                result.name = cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex);
                result.selected = cursor.getInt(workIndex) != 0;
                result.colorIndex = cursor.getLong(serverModifiedIndex);
                result.archived = cursor.getInt(deletedIndex) != 0;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList getAll()
    {
        // Only the targetDay column is selected, so the loop reads column 0; the query has no
        // order by clause, so the list order is whatever SQLite returns.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select targetDay from Holiday where work=1 and deleted=0", 0);
        androidx.room.RoomDatabase studyModel2 = database;
        studyModel2.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(studyModel2, statement, false, null);
        try {
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String day = cursor.isNull(0) ? null : cursor.getString(0);
                // A NULL targetDay is added to the list as a Java null, not skipped.
                result.add(day);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final void update(TodoTag... todoTags)
    {
        androidx.room.RoomDatabase studyModel2 = database;
        studyModel2.assertNotSuspendingTransaction();
        studyModel2.beginTransaction();
        try {
            // Each tag becomes one UPDATE keyed by its name; tags whose name matches no targetDay
            // change nothing.
            updateAdapter.handleMultiple(todoTags);
            studyModel2.setTransactionSuccessful();
        } finally {
            studyModel2.endTransaction();
        }
    }

    /**
     * insertAdapter holds the HolidayInsertAdapter. n() runs only if g returns without throwing.
     */
    @Override
    public final void insert(TodoTag... todoTags)
    {
        androidx.room.RoomDatabase studyModel2 = database;
        studyModel2.assertNotSuspendingTransaction();
        studyModel2.beginTransaction();
        try {
            // Any failing insert rolls back the whole batch, because setTransactionSuccessful is
            // skipped and endTransaction then rolls back.
            insertAdapter.insert(todoTags);
            studyModel2.setTransactionSuccessful();
        } finally {
            studyModel2.endTransaction();
        }
    }

    @Override
    public final ArrayList getAllSorted()
    {
        // Same as getAll but for work=0 rows, and likewise without an order by clause.
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("select targetDay from Holiday where work=0 and deleted=0", 0);
        androidx.room.RoomDatabase studyModel2 = database;
        studyModel2.assertNotSuspendingTransaction();
        android.database.Cursor cursor = androidx.room.util.DBUtil.query(studyModel2, statement, false, null);
        try {
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String day = cursor.isNull(0) ? null : cursor.getString(0);
                result.add(day);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
