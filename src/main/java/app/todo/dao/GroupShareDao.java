package app.todo.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.model2.TodoTask;

import java.util.ArrayList;

public final class GroupShareDao implements TaskDao {
    /**
     * Shared by every query and both adapters. Each method asserts it is not inside a suspending
     * transaction before using it.
     */
    public final RoomDatabase database;

    /**
     * Built on the same database, so its inserts join the transaction opened in insert.
     */
    public final GroupShareInsertAdapter insertAdapter;

    /**
     * Built on the same database, so its updates join the transaction opened in update.
     */
    public final GroupShareUpdateAdapter updateAdapter;

    public GroupShareDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new GroupShareInsertAdapter(database);
        this.updateAdapter = new GroupShareUpdateAdapter(database);
    }

    /**
     * Returns one page of rows still marked dirty=1 where the user is either the creator or the
     * goal user. Rows are ordered by rowId so successive offsets walk them without repeats while
     * the set is unchanged; for example, limit 50 with offset 100 yields the third page of fifty.
     * An empty page gives an empty list, not null.
     */
    @Override // app.todo.dao.TaskDao
    public final ArrayList findTasks(int userId, int limit, int offset) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from GroupShare where dirty=1 and (shareCreateUserId=? or shareGoalUserId=?) order by rowId limit ? offset ?", 4);
        // The same user id is bound twice, once for each side of the or, because every placeholder
        // needs its own binding.
        long boundUserId = userId;
        statement.bindLong(1, boundUserId);
        statement.bindLong(2, boundUserId);
        statement.bindLong(3, limit);
        statement.bindLong(4, offset);
        // Room's check rejects a blocking query made from inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor and passes no cancellation signal, so this
        // method must close the live cursor itself.
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow
            // fails at once if a column is absent.
            int createUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareCreateUserId");
            int goalUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareGoalUserId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            // The list is presized to the cursor's row count.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoTask todoTask = new TodoTask();
                todoTask.priority = cursor.getInt(createUserIdIndex);
                todoTask.colorIndex = cursor.getInt(goalUserIdIndex);
                todoTask.startTime = cursor.getLong(rowIdIndex);
                todoTask.endTime = cursor.getLong(parentIdIndex);
                todoTask.repeatCount = cursor.getInt(sortIndex);
                // name is the only text column, and isNull keeps a missing name as null.
                todoTask.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                todoTask.remindTime = cursor.getLong(appModifiedIndex);
                todoTask.dueTime = cursor.getLong(serverModifiedIndex);
                // dirty starts true and is cleared only when the column holds 0, so any nonzero
                // value counts as dirty, just as with deleted.
                boolean dirty = true;
                todoTask.done = cursor.getInt(deletedIndex) != 0;
                if (cursor.getInt(dirtyIndex) == 0) {
                    dirty = false;
                }
                todoTask.hidden = dirty;
                arrayList.add(todoTask);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the largest serverModified over rows where the user is creator or goal user, deleted
     * and clean rows included. Over no rows, max yields SQL NULL, which becomes a null Long rather
     * than 0.
     */
    @Override // app.todo.dao.TaskDao
    public final Long getLatestServerModified(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select max(serverModified) from GroupShare where shareCreateUserId=? or shareGoalUserId=?", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        Long result = null;
        try {
            // moveToFirst guards an empty cursor, and isNull catches the NULL that max returns
            // when no rows match.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = Long.valueOf(cursor.getLong(0));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Looks up one row by creator, goal user and rowId, and returns null when none matches. Only
     * the first row of the cursor is read.
     */
    @Override // app.todo.dao.TaskDao
    public final TodoTask findTask(long rowId, int createUserId, int goalUserId) {
        TodoTask todoTask;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from GroupShare where shareCreateUserId =? and shareGoalUserId=? and rowId=?", 3);
        // Defaults to false and is set only for a nonzero dirty value.
        boolean dirty = false;
        statement.bindLong(1, createUserId);
        statement.bindLong(2, goalUserId);
        statement.bindLong(3, rowId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int createUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareCreateUserId");
            int goalUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareGoalUserId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            if (cursor.moveToFirst()) {
                todoTask = new TodoTask();
                todoTask.priority = cursor.getInt(createUserIdIndex);
                todoTask.colorIndex = cursor.getInt(goalUserIdIndex);
                todoTask.startTime = cursor.getLong(rowIdIndex);
                todoTask.endTime = cursor.getLong(parentIdIndex);
                todoTask.repeatCount = cursor.getInt(sortIndex);
                todoTask.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                todoTask.remindTime = cursor.getLong(appModifiedIndex);
                todoTask.dueTime = cursor.getLong(serverModifiedIndex);
                todoTask.done = cursor.getInt(deletedIndex) != 0;
                if (cursor.getInt(dirtyIndex) != 0) {
                    dirty = true;
                }
                todoTask.hidden = dirty;
            } else {
                todoTask = null;
            }
            return todoTask;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Finds the rowId of the most recently modified, non-deleted row with this name under parentId
     * for the creator and goal user pair, or null if there is none. When two rows share the name,
     * order by appModified desc with limit 1 picks the newer one.
     */
    @Override // app.todo.dao.TaskDao
    public final Long findTaskId(String name, int createUserId, long parentId, int goalUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select rowId from GroupShare where shareCreateUserId =? and shareGoalUserId=? and name=? and parentId=? and deleted=0 order by appModified desc limit 1", 4);
        statement.bindLong(1, createUserId);
        statement.bindLong(2, goalUserId);
        // A null name is bound as NULL, and name=NULL is never true in SQL, so a null name matches
        // no row and the method returns null.
        if (name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, name);
        }
        statement.bindLong(4, parentId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = Long.valueOf(cursor.getLong(0));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Lists the non-deleted children of parentId for one creator and goal user pair in sort order,
     * mapping each row as findTasks does. Returns an empty list when there are none.
     */
    @Override // app.todo.dao.TaskDao
    public final ArrayList findTasksByOwner(long parentId, int createUserId, int goalUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from GroupShare where shareCreateUserId=? and shareGoalUserId=? and parentId=? and deleted=0 order by sort", 3);
        statement.bindLong(1, createUserId);
        statement.bindLong(2, goalUserId);
        statement.bindLong(3, parentId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int createUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareCreateUserId");
            int goalUserIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shareGoalUserId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoTask todoTask = new TodoTask();
                todoTask.priority = cursor.getInt(createUserIdIndex);
                todoTask.colorIndex = cursor.getInt(goalUserIdIndex);
                todoTask.startTime = cursor.getLong(rowIdIndex);
                todoTask.endTime = cursor.getLong(parentIdIndex);
                todoTask.repeatCount = cursor.getInt(sortIndex);
                todoTask.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                todoTask.remindTime = cursor.getLong(appModifiedIndex);
                todoTask.dueTime = cursor.getLong(serverModifiedIndex);
                boolean dirty = true;
                todoTask.done = cursor.getInt(deletedIndex) != 0;
                if (cursor.getInt(dirtyIndex) == 0) {
                    dirty = false;
                }
                todoTask.hidden = dirty;
                arrayList.add(todoTask);
            }
            return arrayList;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Counts the non-deleted children of parentId for the pair. count always produces one row, so
     * the 0 fallback only covers an empty cursor.
     */
    @Override // app.todo.dao.TaskDao
    public final int countTasks(long parentId, int createUserId, int goalUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select count(rowId) from GroupShare where shareCreateUserId=? and shareGoalUserId=? and parentId=? and deleted=0", 3);
        statement.bindLong(1, createUserId);
        statement.bindLong(2, goalUserId);
        statement.bindLong(3, parentId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Returns the highest rowId for the creator and goal user pair, deleted rows included, or null
     * when the pair has no rows. Ordering descending with limit 1 gives the same value as
     * max(rowId).
     */
    @Override // app.todo.dao.TaskDao
    public final Long findMaxRowId(int createUserId, int goalUserId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select rowId from GroupShare where shareCreateUserId =? and shareGoalUserId=? order by rowId desc limit 1", 2);
        statement.bindLong(1, createUserId);
        statement.bindLong(2, goalUserId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = Long.valueOf(cursor.getLong(0));
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Inserts all tasks in one transaction. If any row fails, for example on a constraint under
     * INSERT OR ABORT, setTransactionSuccessful is skipped and endTransaction rolls back every row
     * of the call.
     */
    @Override // app.todo.dao.TaskDao
    public final void insert(TodoTask... tasks) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(tasks);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * handleMultiple runs the update statement once per task, and as with insert, one failure
     * rolls back the whole batch. A task whose key matches no row changes nothing and raises no
     * error.
     */
    @Override // app.todo.dao.TaskDao
    public final void update(TodoTask... tasks) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handleMultiple(tasks);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
