package app.todo.dao;

import android.database.Cursor;

import e2.RoomDatabase;
import e2.RoomSQLiteQuery;
import g2.CursorUtil;
import g2.DBUtil;
import app.model2.RandomLabelColor;

import java.util.ArrayList;

/**
 * Reads and writes the TaskLabel table as RandomLabelColor objects, with columns placed into
 * fields by position rather than by name. userId goes to pageIndex, rowId to lastSyncTime,
 * parentId to createTime, sort to pageSize, name to keyword, color to labelColor, appModified to
 * beginTime, serverModified to finishTime, deleted to isLoading, and dirty to isRefreshing. Both
 * adapters bind with this same mapping, so change all three together.
 */
public final class TaskLabelDaoImpl implements VirtualCallRecordDao {
    public final RoomDatabase database;
    public final TaskLabelInsertAdapter insertionAdapter;
    public final TaskLabelUpdateAdapter updateAdapter;

    public TaskLabelDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new TaskLabelInsertAdapter(database);
        this.updateAdapter = new TaskLabelUpdateAdapter(database);
    }

    /**
     * Returns null when the user has no TaskLabel rows. SQLite sorts NULL lowest, so under desc a
     * NULL serverModified comes first only if every row of the user has one, and the result is
     * then also null.
     */
    @Override
    public final Long getLatestServerModified(int userId) {
        Long l = null;
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(1, "select serverModified from TaskLabel where userId=? order by serverModified desc limit 1");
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
     * Looks up one label by userId plus rowId, the same pair the update adapter uses in its WHERE
     * clause. Deleted rows are returned too, and the result is null when no row matches.
     */
    @Override
    public final RandomLabelColor findByRowId(int userId, long rowId) {
        RandomLabelColor result;
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(2, "select * from TaskLabel where userId =? and rowId=?");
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
            int colorIndex = CursorUtil.a(cursor, "color");
            int appModifiedIndex = CursorUtil.a(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.a(cursor, "serverModified");
            int deletedIndex = CursorUtil.a(cursor, "deleted");
            int dirtyIndex = CursorUtil.a(cursor, "dirty");
            result = null;
            // Only the first row is read. Any nonzero deleted or dirty value becomes true.
            if (cursor.moveToFirst()) {
                result = new RandomLabelColor();
                result.pageIndex = cursor.getInt(userIdIndex);
                result.lastSyncTime = cursor.getLong(rowIdIndex);
                result.createTime = cursor.getLong(parentIdIndex);
                result.pageSize = cursor.getInt(sortIndex);
                // name is the only column checked for NULL before it is read.
                result.keyword = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result.labelColor = cursor.getInt(colorIndex);
                result.beginTime = cursor.getLong(appModifiedIndex);
                result.finishTime = cursor.getLong(serverModifiedIndex);
                result.isLoading = cursor.getInt(deletedIndex) != 0;
                result.isRefreshing = cursor.getInt(dirtyIndex) != 0;
            }
        } finally {
            cursor.close();
            statement.s();
        }
        return result;
    }

    /**
     * Highest rowId for the user, counting deleted rows, or null when the user has no rows.
     */
    @Override
    public final Long getLatestRowId(int userId) {
        Long l = null;
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(1, "select rowId from TaskLabel where userId =? order by rowId desc limit 1");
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
     * Counts children of parentId, leaving out deleted rows. count() always yields one row, so the
     * 0 fallback only covers a cursor with no rows.
     */
    @Override
    public final int countByParent(int userId, long parentId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(2, "select count(rowId) from TaskLabel where userId=? and parentId=? and deleted=0");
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
     * Non-deleted children of parentId. desc applies to rowId alone, so sort ascends and ties put
     * the highest rowId first: sort 1/rowId 9, then sort 1/rowId 4, then sort 2/rowId 12. The list
     * is empty when nothing matches.
     */
    @Override
    public final ArrayList listByParent(int userId, long parentId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(2, "select * from TaskLabel where userId=? and parentId=? and deleted=0 order by sort,rowId desc");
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
            int colorIndex = CursorUtil.a(cursor, "color");
            int appModifiedIndex = CursorUtil.a(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.a(cursor, "serverModified");
            int deletedIndex = CursorUtil.a(cursor, "deleted");
            int dirtyIndex = CursorUtil.a(cursor, "dirty");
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
            statement.s();
        }
    }

    /**
     * One page of rows with dirty=1, including deleted ones, in ascending rowId so that limit and
     * offset follow a fixed order. For example, limit 50 with offset 100 gives the 101st to 150th
     * dirty rows.
     */
    @Override
    public final ArrayList listDirty(int userId, int limit, int offset) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(3, "select * from TaskLabel where userId=? and dirty=1 order by rowId limit ? offset ?");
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
            int colorIndex = CursorUtil.a(cursor, "color");
            int appModifiedIndex = CursorUtil.a(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.a(cursor, "serverModified");
            int deletedIndex = CursorUtil.a(cursor, "deleted");
            int dirtyIndex = CursorUtil.a(cursor, "dirty");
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
            statement.s();
        }
    }

    /**
     * Returns a count, not an id: the user's other non-deleted rows with this name, excluding
     * rowId itself. parentId is not compared. Zero means no other label uses the name.
     */
    @Override
    public final int findIdByNameAndParent(int userId, long rowId, String name) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.b(3, "select count(rowId) from TaskLabel where userId=? and rowId!=? and name=? and deleted=0");
        statement.z(1, userId);
        statement.z(2, rowId);
        if (name == null) {
            statement.X(3);
        } else {
            statement.a(3, name);
        }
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
     * j() sits in finally, so it runs even when an insert throws, while n() is reached only if g()
     * returns normally. The insert uses OR ABORT, so a duplicate key throws.
     */
    @Override
    public final void insertAll(RandomLabelColor... objArr) {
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
     * Same structure as insertAll. Each entity changes the row keyed by its own userId and rowId,
     * and an entity that matches no row changes nothing.
     */
    @Override
    public final void updateAll(RandomLabelColor... objArr) {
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
