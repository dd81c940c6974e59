/*
 * Reads and writes TaskLabel rows for one user through Room, mapping each row onto a
 * RandomLabelColor, as the VirtualCallRecordDao implementation. Each query binds its arguments
 * into a pooled RoomSQLiteQuery and runs on the calling thread, then closes the cursor and
 * releases the statement in a finally block. The newest rowId and serverModified lookups return
 * null for a user with no labels. The list queries return either the non-deleted children of a
 * parent or pages of dirty rows, and countOthersWithName checks a name against the user's other
 * live labels. Writes go through the insert and update adapters, inside one transaction per call.
 */
package app.todo.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.model2.RandomLabelColor;

import java.util.ArrayList;

public final class TaskLabelDaoImpl implements VirtualCallRecordDao {
    /**
     * Shared by all queries. Both adapters are built on this same instance, so their statements
     * run in the transactions opened by insertAll and updateAll.
     */
    public final RoomDatabase database;
    public final TaskLabelInsertAdapter insertionAdapter;
    public final TaskLabelUpdateAdapter updateAdapter;

    public TaskLabelDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new TaskLabelInsertAdapter(database);
        this.updateAdapter = new TaskLabelUpdateAdapter(database);
    }

    @Override
    public final Long getLatestServerModified(int userId) {
        Long l = null;
        // Takes the newest serverModified by sorting rather than with max(). With no rows for the
        // user, no row comes back and null is returned. SQLite sorts NULL lowest, so a NULL value
        // is picked only when every row holds one, and isNull then still yields null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select serverModified from TaskLabel where userId=? order by serverModified desc limit 1", 1);
        statement.bindLong(1, userId);
        // Room's guard against running this blocking query inside a suspending transaction.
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
    public final RandomLabelColor findByRowId(int userId, long rowId) {
        RandomLabelColor result;
        // rowId is matched within the given user only; an absent pair leaves the result null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from TaskLabel where userId =? and rowId=?", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, rowId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Column positions are looked up by name once, so the column order of select * does
            // not matter; a missing column throws IllegalArgumentException before any row is read.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int parentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parentId");
            int sortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            result = null;
            if (cursor.moveToFirst()) {
                result = new RandomLabelColor();
                // Fields are filled exactly as each line names them: userId into pageIndex, rowId
                // into lastSyncTime, parentId into createTime, sort into pageSize, name into
                // keyword and color into labelColor; only name is read with a NULL check.
                result.pageIndex = cursor.getInt(userIdIndex);
                result.lastSyncTime = cursor.getLong(rowIdIndex);
                result.createTime = cursor.getLong(parentIdIndex);
                result.pageSize = cursor.getInt(sortIndex);
                result.keyword = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result.labelColor = cursor.getInt(colorIndex);
                result.beginTime = cursor.getLong(appModifiedIndex);
                result.finishTime = cursor.getLong(serverModifiedIndex);
                // deleted maps to isLoading and dirty to isRefreshing; any nonzero value reads as
                // true.
                result.isLoading = cursor.getInt(deletedIndex) != 0;
                result.isRefreshing = cursor.getInt(dirtyIndex) != 0;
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
        // No row comes back for a user without labels, so moveToFirst fails and null is returned;
        // for rowIds 2, 9 and 4 the result is 9.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select rowId from TaskLabel where userId =? order by rowId desc limit 1", 1);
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
        // count() returns a single row even when nothing matches, so the result is then 0; deleted
        // labels are left out, as in listByParent.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select count(rowId) from TaskLabel where userId=? and parentId=? and deleted=0", 2);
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
        // Non-deleted children of parentId, ascending by sort, with ties broken by rowId
        // descending: two labels with sort 1 and rowIds 3 and 7 come back as 7, then 3.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from TaskLabel where userId=? and parentId=? and deleted=0 order by sort,rowId desc", 2);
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
            int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            // Presized to the row count; the moveToNext loop starts before the first row, so no
            // matches give an empty list.
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                RandomLabelColor entity = new RandomLabelColor();
                entity.pageIndex = cursor.getInt(userIdIndex);
                entity.lastSyncTime = cursor.getLong(rowIdIndex);
                entity.createTime = cursor.getLong(parentIdIndex);
                entity.pageSize = cursor.getInt(sortIndex);
                entity.keyword = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                entity.labelColor = cursor.getInt(colorIndex);
                entity.beginTime = cursor.getLong(appModifiedIndex);
                entity.finishTime = cursor.getLong(serverModifiedIndex);
                entity.isLoading = cursor.getInt(deletedIndex) != 0;
                entity.isRefreshing = cursor.getInt(dirtyIndex) != 0;
                result.add(entity);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final ArrayList listDirty(int userId, int limit, int offset) {
        // Pages through all dirty labels of the user in rowId order, with no lower rowId bound;
        // limit 20 and offset 40 return the 41st to 60th dirty rows as they stand at the time of
        // the call.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from TaskLabel where userId=? and dirty=1 order by rowId limit ? offset ?", 3);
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
            int colorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                RandomLabelColor entity = new RandomLabelColor();
                entity.pageIndex = cursor.getInt(userIdIndex);
                entity.lastSyncTime = cursor.getLong(rowIdIndex);
                entity.createTime = cursor.getLong(parentIdIndex);
                entity.pageSize = cursor.getInt(sortIndex);
                entity.keyword = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                entity.labelColor = cursor.getInt(colorIndex);
                entity.beginTime = cursor.getLong(appModifiedIndex);
                entity.finishTime = cursor.getLong(serverModifiedIndex);
                entity.isLoading = cursor.getInt(deletedIndex) != 0;
                entity.isRefreshing = cursor.getInt(dirtyIndex) != 0;
                result.add(entity);
            }
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public final int countOthersWithName(int userId, long rowId, String name) {
        // rowId != ? leaves the label itself out, so a label keeping its own name is not counted
        // against itself; with live labels named Work at rowIds 5 and 9, asking for rowId 5 and
        // Work returns 1.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select count(rowId) from TaskLabel where userId=? and rowId!=? and name=? and deleted=0", 3);
        statement.bindLong(1, userId);
        statement.bindLong(2, rowId);
        // A null name is bound as SQL NULL, and name = NULL is never true in SQL, so a null name
        // always counts 0.
        if (name == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, name);
        }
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
    public final void insertAll(RandomLabelColor... objArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // An exception from any entity skips setTransactionSuccessful, so endTransaction rolls
            // back all rows of this call.
            this.insertionAdapter.insert(objArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final void updateAll(RandomLabelColor... objArr) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Same all-or-nothing handling as insertAll; how many rows matched is not reported
            // back.
            this.updateAdapter.handleMultiple(objArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
