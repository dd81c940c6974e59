/*
 * Implements SyncRecordDao over the TaskLabelRelate table, where each row links a label to a
 * target row named by targetType and targetRowId, per user. Each read follows the same steps: it
 * acquires a pooled RoomSQLiteQuery, binds arguments in placeholder order, runs the query through
 * DBUtil.query and maps each cursor row into a TimeStats using one fixed set of nine
 * column-to-field pairs. A finally block then closes the cursor and releases the query. Writes go
 * through the insert or update adapter inside a transaction, so a call with several entities
 * commits all of them or none. getByLabelId, getByLabelAndType and getByTarget skip rows with
 * deleted=1, while queryDirty and findByTargetAndLabel include them.
 */
package app.todo.dao;

import android.database.Cursor;
import app.model2.TimeStats;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

public final class TaskLabelRelateDaoImpl implements SyncRecordDao {
    /**
     * One database serves every query and both adapters, and its transactions wrap the writes.
     */
    public final RoomDatabase __db;
    /**
     * Both adapters are built once in the constructor, so Room can reuse their compiled statements
     * across calls.
     */
    public final TaskLabelRelateInsertAdapter __insertAdapterOfTimeStats;
    public final TaskLabelRelateUpdateAdapter __updateAdapterOfTimeStats;

    public TaskLabelRelateDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertAdapterOfTimeStats = new TaskLabelRelateInsertAdapter(database);
        this.__updateAdapterOfTimeStats = new TaskLabelRelateUpdateAdapter(database);
    }

    @Override  // SyncRecordDao
    public final ArrayList queryDirty(int userId, int limit, int offset) {
        // Returns one page of the user's dirty=1 rows in rowId order. For example, limit 50 with
        // offset 100 returns the 101st to 150th such rows. The offset counts only rows still dirty
        // when the query runs, so clearing flags between calls shifts which rows later pages hold.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TaskLabelRelate where userId=? and dirty=1 order by rowId limit ? offset ?", 3);
        query.bindLong(1, ((long)userId));
        query.bindLong(2, ((long)limit));
        query.bindLong(3, ((long)offset));
        // Room's check that throws if this blocking query runs while a suspending, coroutine-based
        // transaction is open.
        this.__db.assertNotSuspendingTransaction();
        // false asks for the live cursor without copying it, and null means no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column indexes are looked up by name once, before the loop. A missing column throws
            // IllegalArgumentException instead of reading the wrong index.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetType");
            int targetRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetRowId");
            int labelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "labelId");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            // The list is presized to the row count. No matching rows gives an empty list, never
            // null.
            ArrayList list = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                TimeStats stats = new TimeStats();
                // The column-to-field pairs shared with both adapters are: userId to typeCode,
                // rowId to startMillis, targetType to count, targetRowId to durationMillis,
                // labelId to remainMillis, appModified to elapsedMillis and serverModified to
                // totalMillis.
                stats.typeCode = cursor.getInt(userIdIndex);
                stats.startMillis = cursor.getLong(rowIdIndex);
                stats.count = cursor.getInt(targetTypeIndex);
                stats.durationMillis = cursor.getLong(targetRowIdIndex);
                stats.remainMillis = cursor.getLong(labelIdIndex);
                stats.elapsedMillis = cursor.getLong(appModifiedIndex);
                stats.totalMillis = cursor.getLong(serverModifiedIndex);
                // deleted and dirty are stored as integers, and any nonzero value reads as true.
                stats.isActive = cursor.getInt(deletedIndex) != 0;
                stats.isPaused = cursor.getInt(dirtyIndex) != 0;
                list.add(stats);
            }
            return list;
        }
        finally {
            // Runs on success and on exception alike. It closes the cursor before returning the
            // query object to Room's pool, and the query must not be used after release.
            cursor.close();
            query.release();
        }
    }

    @Override  // SyncRecordDao
    public final Long getMaxServerModified(int userId) {
        // Finds the user's highest serverModified by sorting descending and taking one row.
        // Deleted and dirty rows are included.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select serverModified from TaskLabelRelate where userId=? order by serverModified desc limit 1", 1);
        query.bindLong(1, ((long)userId));
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            Long result = null;
            // Returns null when the user has no rows and when every value is NULL, since SQLite
            // sorts NULL last in descending order. For example, values 10, 40 and 25 give 40.
            if(cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override  // SyncRecordDao
    public final TimeStats findByRowId(int userId, long rowId) {
        // Looks up one row by the composite key of userId and rowId, whether or not it is deleted.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TaskLabelRelate where userId =? and rowId=?", 2);
        query.bindLong(1, ((long)userId));
        query.bindLong(2, rowId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetType");
            int targetRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetRowId");
            int labelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "labelId");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            TimeStats result = null;
            // Only the first row is read, and no match yields null.
            if(cursor.moveToFirst()) {
                TimeStats stats = new TimeStats();
                stats.typeCode = cursor.getInt(userIdIndex);
                stats.startMillis = cursor.getLong(rowIdIndex);
                stats.count = cursor.getInt(targetTypeIndex);
                stats.durationMillis = cursor.getLong(targetRowIdIndex);
                stats.remainMillis = cursor.getLong(labelIdIndex);
                stats.elapsedMillis = cursor.getLong(appModifiedIndex);
                stats.totalMillis = cursor.getLong(serverModifiedIndex);
                // The flags start false and become true only for nonzero columns. This gives the
                // same result as the direct comparison used in the list queries.
                stats.isActive = false;
                stats.isPaused = false;
                if(cursor.getInt(deletedIndex) != 0) {
                    stats.isActive = true;
                }
                if(cursor.getInt(dirtyIndex) != 0) {
                    stats.isPaused = true;
                }
                result = stats;
            }
            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override  // SyncRecordDao
    public final Long getMaxRowId(int userId) {
        // Finds the user's largest rowId, deleted rows included, or null when the user has none.
        // For example, rowIds 3, 9 and 4 give 9.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rowId from TaskLabelRelate where userId =? order by rowId desc limit 1", 1);
        query.bindLong(1, ((long)userId));
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            Long result = null;
            // The isNull check stops a NULL value from being read by getLong as 0.
            if(cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override  // SyncRecordDao
    public final ArrayList getByLabelId(int userId, long labelId) {
        // Returns the live links for one label, in ascending rowId order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TaskLabelRelate where userId=? and labelId=? and deleted=0 order by rowId", 2);
        query.bindLong(1, ((long)userId));
        query.bindLong(2, labelId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetType");
            int targetRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetRowId");
            int labelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "labelId");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList list = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                TimeStats stats = new TimeStats();
                stats.typeCode = cursor.getInt(userIdIndex);
                stats.startMillis = cursor.getLong(rowIdIndex);
                stats.count = cursor.getInt(targetTypeIndex);
                stats.durationMillis = cursor.getLong(targetRowIdIndex);
                stats.remainMillis = cursor.getLong(labelIdIndex);
                stats.elapsedMillis = cursor.getLong(appModifiedIndex);
                stats.totalMillis = cursor.getLong(serverModifiedIndex);
                stats.isActive = cursor.getInt(deletedIndex) != 0;
                stats.isPaused = cursor.getInt(dirtyIndex) != 0;
                list.add(stats);
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override  // SyncRecordDao
    public final ArrayList getByLabelAndType(long labelId, int userId, int targetType) {
        // The parameters arrive as labelId, userId, targetType, but binding follows the SQL
        // placeholders: userId, then targetType, then labelId. Reordering only one side would
        // filter on the wrong columns.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TaskLabelRelate where userId=? and targetType=? and labelId=? and deleted=0 order by rowId", 3);
        query.bindLong(1, ((long)userId));
        query.bindLong(2, ((long)targetType));
        query.bindLong(3, labelId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetType");
            int targetRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetRowId");
            int labelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "labelId");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList list = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                TimeStats stats = new TimeStats();
                stats.typeCode = cursor.getInt(userIdIndex);
                stats.startMillis = cursor.getLong(rowIdIndex);
                stats.count = cursor.getInt(targetTypeIndex);
                stats.durationMillis = cursor.getLong(targetRowIdIndex);
                stats.remainMillis = cursor.getLong(labelIdIndex);
                stats.elapsedMillis = cursor.getLong(appModifiedIndex);
                stats.totalMillis = cursor.getLong(serverModifiedIndex);
                stats.isActive = cursor.getInt(deletedIndex) != 0;
                stats.isPaused = cursor.getInt(dirtyIndex) != 0;
                list.add(stats);
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override  // SyncRecordDao
    public final ArrayList getByTarget(long targetRowId, int userId, int targetType) {
        // targetRowId is the first parameter but is bound third, after userId and targetType. The
        // result is every live link attached to one target.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TaskLabelRelate where userId=? and targetType=? and targetRowId=? and deleted=0 order by rowId", 3);
        query.bindLong(1, ((long)userId));
        query.bindLong(2, ((long)targetType));
        query.bindLong(3, targetRowId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetType");
            int targetRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetRowId");
            int labelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "labelId");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList list = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                TimeStats stats = new TimeStats();
                stats.typeCode = cursor.getInt(userIdIndex);
                stats.startMillis = cursor.getLong(rowIdIndex);
                stats.count = cursor.getInt(targetTypeIndex);
                stats.durationMillis = cursor.getLong(targetRowIdIndex);
                stats.remainMillis = cursor.getLong(labelIdIndex);
                stats.elapsedMillis = cursor.getLong(appModifiedIndex);
                stats.totalMillis = cursor.getLong(serverModifiedIndex);
                stats.isActive = cursor.getInt(deletedIndex) != 0;
                stats.isPaused = cursor.getInt(dirtyIndex) != 0;
                list.add(stats);
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override  // SyncRecordDao
    public final ArrayList findByTargetAndLabel(int userId, int targetType, long targetRowId, long labelId) {
        // Deleted rows are included and sorted first, then rows run from the highest rowId down.
        // For example, rows (rowId 5, deleted 0), (7, 1) and (3, 1) come back as 7, 3, 5.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TaskLabelRelate where userId=? and targetType=? and targetRowId=? and labelId=? order by deleted desc,rowId desc", 4);
        query.bindLong(1, ((long)userId));
        query.bindLong(2, ((long)targetType));
        query.bindLong(3, targetRowId);
        query.bindLong(4, labelId);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int targetTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetType");
            int targetRowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "targetRowId");
            int labelIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "labelId");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList list = new ArrayList(cursor.getCount());
            while(cursor.moveToNext()) {
                TimeStats stats = new TimeStats();
                stats.typeCode = cursor.getInt(userIdIndex);
                stats.startMillis = cursor.getLong(rowIdIndex);
                stats.count = cursor.getInt(targetTypeIndex);
                stats.durationMillis = cursor.getLong(targetRowIdIndex);
                stats.remainMillis = cursor.getLong(labelIdIndex);
                stats.elapsedMillis = cursor.getLong(appModifiedIndex);
                stats.totalMillis = cursor.getLong(serverModifiedIndex);
                stats.isActive = cursor.getInt(deletedIndex) != 0;
                stats.isPaused = cursor.getInt(dirtyIndex) != 0;
                list.add(stats);
            }
            return list;
        }
        finally {
            cursor.close();
            query.release();
        }
    }

    @Override  // SyncRecordDao
    public final void update(TimeStats... relates) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple binds each TimeStats and runs the UPDATE once per entity, and its row
            // count is discarded. An entity whose userId and rowId match no row changes nothing
            // and raises no error.
            this.__updateAdapterOfTimeStats.handleMultiple(relates);
            // This is skipped if the adapter throws, so endTransaction rolls back every update in
            // the batch.
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }

    @Override  // SyncRecordDao
    public final void insert(TimeStats... relates) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each entity becomes one INSERT OR ABORT. A constraint failure on any of them throws
            // and undoes the whole batch.
            this.__insertAdapterOfTimeStats.insert(relates);
            // As in update: reached only when the adapter call returns, while j() always runs.
            this.__db.setTransactionSuccessful();
        }
        finally {
            this.__db.endTransaction();
        }
    }
}
