package app.todo.dao;

import android.database.Cursor;

import com.evteria.todo.database.MainDatabase;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.model2.TodoTemplate;

import java.util.ArrayList;

public final class GroupTaskDaoImpl implements GroupTaskDao {
    /**
     * Shared by every query and both writes. Both adapters are built on this same instance, so
     * their statements run inside the transactions that insertAll and updateAll open on it.
     */
    public final RoomDatabase database;
    public final GroupTaskInsertAdapter insertionAdapter;
    public final GroupTaskUpdateAdapter updateAdapter;

    public GroupTaskDaoImpl(MainDatabase db) {
        this.database = db;
        this.insertionAdapter = new GroupTaskInsertAdapter(db);
        this.updateAdapter = new GroupTaskUpdateAdapter(db);
    }

    @Override
    public final Long getLatestServerModified(int userId) {
        Long l = null;
        // max() yields exactly one row even for a user with no GroupTask rows, holding NULL, so
        // the isNull check below is what turns "no rows" into a null result rather than 0.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select max(serverModified) from GroupTask where userId=?", 1);
        statement.bindLong(1, userId);
        // Room's guard against running this blocking query inside a suspending transaction; it
        // comes after binding and before the query, as in every query method here.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                l = Long.valueOf(cursor.getLong(0));
            }
            return l;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final TodoTemplate findByRowId(int userId, long rowId) {
        TodoTemplate result;
        // rowId is matched together with userId, so the same rowId under another user is not
        // found; only the first matching row is read.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from GroupTask where userId =? and rowId=?", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, rowId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Column positions are resolved by name once, before any row is read, so the mapping
            // below does not depend on the column order of select *; a missing column throws here.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            // Stays null when no row matches, which is what callers receive for an unknown userId
            // and rowId pair.
            result = null;
            if (cursor.moveToFirst()) {
                result = new TodoTemplate();
                result.priority = cursor.getInt(userIdIndex);
                result.startTime = cursor.getLong(rowIdIndex);
                result.endTime = cursor.getLong(parentIdIndex);
                result.repeatCount = cursor.getInt(sortIndex);
                result.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result.remindTime = cursor.getLong(appModifiedIndex);
                result.dueTime = cursor.getLong(serverModifiedIndex);
                // deleted maps to done and dirty to hidden; any nonzero value reads as true.
                result.done = cursor.getInt(deletedIndex) != 0;
                result.hidden = cursor.getInt(dirtyIndex) != 0;
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return result;
    }

    @Override
    public final Long getLatestRowId(int userId) {
        Long l = null;
        // Descending order with limit 1 returns no row at all for a user without tasks, so
        // moveToFirst fails and null is returned; for rowIds 3, 8 and 5 the result is 8.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select rowId from GroupTask where userId =? order by rowId desc limit 1", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                l = Long.valueOf(cursor.getLong(0));
            }
            return l;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final int countByParent(int userId, long parentId) {
        // count() always yields one row, so the 0 fallback below covers only a cursor that cannot
        // move to it; deleted rows are left out, matching listByParent.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select count(rowId) from GroupTask where userId=? and parentId=? and deleted=0", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, parentId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList listByParent(int userId, long parentId) {
        // Only non-deleted children of parentId, ascending by sort; rows with equal sort come back
        // in whatever order SQLite produces.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from GroupTask where userId=? and parentId=? and deleted=0 order by sort", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, parentId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            // Presized to the number of result rows; moveToNext starts from before the first row,
            // so an empty result gives an empty list.
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoTemplate task = new TodoTemplate();
                task.priority = cursor.getInt(userIdIndex);
                task.startTime = cursor.getLong(rowIdIndex);
                task.endTime = cursor.getLong(parentIdIndex);
                task.repeatCount = cursor.getInt(sortIndex);
                task.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                task.remindTime = cursor.getLong(appModifiedIndex);
                task.dueTime = cursor.getLong(serverModifiedIndex);
                task.done = cursor.getInt(deletedIndex) != 0;
                task.hidden = cursor.getInt(dirtyIndex) != 0;
                result.add(task);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList listDirty(int userId, int limit, int offset) {
        // Pages through dirty rows in rowId order and skips every rowId up to and including 100;
        // with limit 50 and offset 100 it returns the 101st to 150th matching rows, counted among
        // the rows that match at the time of this call.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from GroupTask where userId=? and dirty=1 and rowId>100 order by rowId limit ? offset ?", 3);
        statement.bindLong(1, userId);
        statement.bindLong(2, limit);
        statement.bindLong(3, offset);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoTemplate task = new TodoTemplate();
                task.priority = cursor.getInt(userIdIndex);
                task.startTime = cursor.getLong(rowIdIndex);
                task.endTime = cursor.getLong(parentIdIndex);
                task.repeatCount = cursor.getInt(sortIndex);
                task.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                task.remindTime = cursor.getLong(appModifiedIndex);
                task.dueTime = cursor.getLong(serverModifiedIndex);
                task.done = cursor.getInt(deletedIndex) != 0;
                task.hidden = cursor.getInt(dirtyIndex) != 0;
                result.add(task);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final void insertAll(TodoTemplate... objArr) {
        // The assert runs before beginTransaction, so misuse fails without opening a transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If the adapter throws for any entity, setTransactionSuccessful is skipped and
            // endTransaction rolls back every row of this call, so the batch is written all or
            // nothing.
            this.insertionAdapter.insert(objArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void updateAll(TodoTemplate... objArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Same all-or-nothing handling as insertAll; the count that handleMultiple reports is
            // not passed back to the caller.
            this.updateAdapter.handleMultiple(objArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
