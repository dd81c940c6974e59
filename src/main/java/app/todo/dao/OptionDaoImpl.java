package app.todo.dao;

import android.database.Cursor;

import app.model2.TodoNote;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

public final class OptionDaoImpl implements LocationDao {
    public final RoomDatabase database;
    public final OptionInsertAdapter insertAdapter;
    public final OptionUpdateAdapter updateAdapter;

    /**
     * Accepts any RoomDatabase and builds both adapters on it, so their writes share the
     * transactions this class opens.
     */
    public OptionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new OptionInsertAdapter(database);
        this.updateAdapter = new OptionUpdateAdapter(database);
    }


    @Override
    public final ArrayList getPage(int userId, int limit, int offset) {
        // Limit and offset are bound as parameters 2 and 3 in that order. Ordering by rowId gives
        // a fixed sequence, so limit 50 with offset 100 returns the user's 101st to 150th dirty
        // rows.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from Option where userId=? and dirty=1 order by rowId limit ? offset ?", 3);
        statement.bindLong(1, userId);
        statement.bindLong(2, limit);
        statement.bindLong(3, offset);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoNote note = new TodoNote();
                // Mapping: userId to level, name to title, value to body, appModified to
                // startTime, serverModified to endTime, deleted to archived and dirty to pinned.
                // Only name and value are read as nullable.
                note.level = cursor.getInt(userIdIndex);
                note.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                note.body = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                note.startTime = cursor.getLong(appModifiedIndex);
                note.endTime = cursor.getLong(serverModifiedIndex);
                int deletedValue = cursor.getInt(deletedIndex);
                note.archived = deletedValue != 0;
                int dirtyValue = cursor.getInt(dirtyIndex);
                note.pinned = dirtyValue != 0;
                list.add(note);
            }
            return list;
        } finally {
            cursor.close();
            statement.release();
        }
    }


    @Override
    public final Long getLatestServerModified(int userId) {
        // Unlike max(), ORDER BY with LIMIT 1 returns no row at all when the user has none, which
        // also yields null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select serverModified from Option where userId=? order by serverModified desc limit 1", 1);
        statement.bindLong(1, userId);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                long value = cursor.getLong(0);
                result = value;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }


    @Override
    public final void update(TodoNote... entries) {
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Each entry is matched on its level and title as userId and name; see
            // OptionUpdateAdapter.
            this.updateAdapter.handleMultiple(entries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    @Override
    public final long getMinAppModified(int userId) {
        // Ascending order with LIMIT 1 picks the smallest appModified for the user.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select appModified from Option where userId=? order by appModified limit 1", 1);
        statement.bindLong(1, userId);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // A user with no rows gets 0 rather than null, so callers cannot tell that case apart
            // from a stored 0.
            long value = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
            return value;
        } finally {
            cursor.close();
            statement.release();
        }
    }


    @Override
    public final TodoNote getByName(int userId, String name) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from Option where userId=? and name=?", 2);
        statement.bindLong(1, userId);
        // A null name binds SQL NULL, and name=NULL is never true in SQL, so a null name always
        // returns null.
        if (name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, name);
        }
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int valueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "value");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            TodoNote result = null;
            // If several rows match, only the first one returned is read.
            if (cursor.moveToFirst()) {
                result = new TodoNote();
                result.level = cursor.getInt(userIdIndex);
                result.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result.body = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                result.startTime = cursor.getLong(appModifiedIndex);
                result.endTime = cursor.getLong(serverModifiedIndex);
                int deletedValue = cursor.getInt(deletedIndex);
                result.archived = deletedValue != 0;
                int dirtyValue = cursor.getInt(dirtyIndex);
                result.pinned = dirtyValue != 0;
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }


    @Override
    public final void insert(TodoNote... entries) {
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Either every entry is inserted or, if one fails, the transaction rolls all of them
            // back.
            this.insertAdapter.insert(entries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
