package app.todo.dao;

import android.database.Cursor;

import com.evteria.todo.database.MainDatabase;
import e2.RoomDatabase;
import e2.RoomSQLiteQuery;
import g2.CursorUtil;
import g2.DBUtil;
import app.model2.TodoTemplate;

import java.util.ArrayList;

public final class GroupTaskDaoImpl implements GroupTaskDao {
    public final RoomDatabase database;
    public final GroupTaskInsertAdapter insertionAdapter;
    public final GroupTaskUpdateAdapter updateAdapter;

    /**
     * The same MainDatabase instance backs both adapters and every query here.
     */
    public GroupTaskDaoImpl(MainDatabase db) {
        this.database = db;
        this.insertionAdapter = new GroupTaskInsertAdapter(db);
        this.updateAdapter = new GroupTaskUpdateAdapter(db);
    }

    /**
     * max() always returns one row, even for a user with no rows, where its value is NULL. The
     * isNull check turns that into a null result.
     */
    @Override
    public final Long getLatestServerModified(int userId) {
        Long l = null;
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(1, "select max(serverModified) from GroupTask where userId=?");
        statement.z(1, userId);
        this.database.b();
        Cursor cursor = DBUtil.b(this.database, statement);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                l = Long.valueOf(cursor.getLong(0));
            }
            return l;
        } finally {
            cursor.close();
            statement.s();
        }
    }

    /**
     * One task by userId plus rowId, whether deleted or not. The result is null when no row
     * matches.
     */
    @Override
    public final TodoTemplate findByRowId(int userId, long rowId) {
        TodoTemplate result;
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(2, "select * from GroupTask where userId =? and rowId=?");
        statement.z(1, userId);
        statement.z(2, rowId);
        this.database.b();
        Cursor cursor = DBUtil.b(this.database, statement);
        try {
            int userIdIndex = CursorUtil.a(cursor, "userId");
            int rowIdIndex = CursorUtil.a(cursor, "rowId");
            int parentIdIndex = CursorUtil.a(cursor, "parentId");
            int sortIndex = CursorUtil.a(cursor, "sort");
            int nameIndex = CursorUtil.a(cursor, "name");
            int appModifiedIndex = CursorUtil.a(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.a(cursor, "serverModified");
            int deletedIndex = CursorUtil.a(cursor, "deleted");
            int dirtyIndex = CursorUtil.a(cursor, "dirty");
            result = null;
            // Only the first row is read. Any nonzero deleted or dirty value becomes true.
            if (cursor.moveToFirst()) {
                result = new TodoTemplate();
                result.priority = cursor.getInt(userIdIndex);
                result.startTime = cursor.getLong(rowIdIndex);
                result.endTime = cursor.getLong(parentIdIndex);
                result.repeatCount = cursor.getInt(sortIndex);
                result.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result.remindTime = cursor.getLong(appModifiedIndex);
                result.dueTime = cursor.getLong(serverModifiedIndex);
                result.done = cursor.getInt(deletedIndex) != 0;
                result.hidden = cursor.getInt(dirtyIndex) != 0;
            }
        } finally {
            cursor.close();
            statement.s();
        }
        return result;
    }

    /**
     * Highest rowId for the user, counting deleted rows, or null when the user has none.
     */
    @Override
    public final Long getLatestRowId(int userId) {
        Long l = null;
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(1, "select rowId from GroupTask where userId =? order by rowId desc limit 1");
        statement.z(1, userId);
        this.database.b();
        Cursor cursor = DBUtil.b(this.database, statement);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                l = Long.valueOf(cursor.getLong(0));
            }
            return l;
        } finally {
            cursor.close();
            statement.s();
        }
    }

    /**
     * Counts non-deleted children of parentId. The 0 fallback only applies to a cursor with no
     * rows.
     */
    @Override
    public final int countByParent(int userId, long parentId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(2, "select count(rowId) from GroupTask where userId=? and parentId=? and deleted=0");
        statement.z(1, userId);
        statement.z(2, parentId);
        this.database.b();
        Cursor cursor = DBUtil.b(this.database, statement);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.s();
        }
    }

    /**
     * Non-deleted children ordered by sort alone. Rows with equal sort come back in no order that
     * the query fixes.
     */
    @Override
    public final ArrayList listByParent(int userId, long parentId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(2, "select * from GroupTask where userId=? and parentId=? and deleted=0 order by sort");
        statement.z(1, userId);
        statement.z(2, parentId);
        this.database.b();
        Cursor cursor = DBUtil.b(this.database, statement);
        try {
            int userIdIndex = CursorUtil.a(cursor, "userId");
            int rowIdIndex = CursorUtil.a(cursor, "rowId");
            int parentIdIndex = CursorUtil.a(cursor, "parentId");
            int sortIndex = CursorUtil.a(cursor, "sort");
            int nameIndex = CursorUtil.a(cursor, "name");
            int appModifiedIndex = CursorUtil.a(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.a(cursor, "serverModified");
            int deletedIndex = CursorUtil.a(cursor, "deleted");
            int dirtyIndex = CursorUtil.a(cursor, "dirty");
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
            statement.s();
        }
    }

    /**
     * Rows with rowId 100 or below are never returned here, even with dirty=1. The rest come in
     * ascending rowId, including deleted ones, so limit 20 with offset 0 starts at the lowest
     * dirty rowId above 100.
     */
    @Override
    public final ArrayList listDirty(int userId, int limit, int offset) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(3, "select * from GroupTask where userId=? and dirty=1 and rowId>100 order by rowId limit ? offset ?");
        statement.z(1, userId);
        statement.z(2, limit);
        statement.z(3, offset);
        this.database.b();
        Cursor cursor = DBUtil.b(this.database, statement);
        try {
            int userIdIndex = CursorUtil.a(cursor, "userId");
            int rowIdIndex = CursorUtil.a(cursor, "rowId");
            int parentIdIndex = CursorUtil.a(cursor, "parentId");
            int sortIndex = CursorUtil.a(cursor, "sort");
            int nameIndex = CursorUtil.a(cursor, "name");
            int appModifiedIndex = CursorUtil.a(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.a(cursor, "serverModified");
            int deletedIndex = CursorUtil.a(cursor, "deleted");
            int dirtyIndex = CursorUtil.a(cursor, "dirty");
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
            statement.s();
        }
    }

    /**
     * j() sits in finally, so it runs whether or not the insert throws, while n() follows only a
     * normal return from g().
     */
    @Override
    public final void insertAll(TodoTemplate... objArr) {
        this.database.b();
        this.database.c();
        try {
            this.insertionAdapter.g(objArr);
            this.database.n();
        } finally {
            this.database.j();
        }
    }

    /**
     * Same structure as insertAll: n() is reached only when f() returns normally, and j() always
     * runs.
     */
    @Override
    public final void updateAll(TodoTemplate... objArr) {
        this.database.b();
        this.database.c();
        try {
            this.updateAdapter.f(objArr);
            this.database.n();
        } finally {
            this.database.j();
        }
    }
}
