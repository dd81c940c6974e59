package app.todo.dao;

import android.database.Cursor;

import com.evteria.todo.database.MainDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import app.model2.GoalMetrics;

import java.util.ArrayList;

/**
 * Reads and writes TraceLocation rows for one user. Cursors are closed in finally blocks, so they
 * are released even when mapping a row throws.
 */
public final class TraceLocationDao implements RecordDao {

    public final RoomDatabase database;

    public final TraceLocationUpdater updater;

    public final TraceLocationInserter inserter;

    public TraceLocationDao(MainDatabase mainDatabase) {
        this.database = mainDatabase;
        this.updater = new TraceLocationUpdater(mainDatabase);
        this.inserter = new TraceLocationInserter(mainDatabase);
    }

    /**
     * One page of the user's rows with dirty=1, in rowId order. Limit 20 with offset 40 gives the
     * 41st to 60th such row. No match gives an empty list.
     */
    @Override
    public final ArrayList findRange(int userId, int limit, int offset) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TraceLocation where userId=? and dirty=1 order by rowId limit ? offset ?", 3);
        query.bindLong(1, userId);
        query.bindLong(2, limit);
        query.bindLong(3, offset);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radius");
            int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int ssaidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ssaid");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                GoalMetrics traceLocationEntity = new GoalMetrics();
                traceLocationEntity.priority = cursor.getInt(userIdIndex);
                traceLocationEntity.startTime = cursor.getLong(rowIdIndex);
                traceLocationEntity.endTime = cursor.getLong(timestampIndex);
                // radius and direction are read as float, longitude and latitude as double. The
                // field types and these cursor getters must change together.
                traceLocationEntity.progressRatio = cursor.getFloat(radiusIndex);
                traceLocationEntity.completionRatio = cursor.getFloat(directionIndex);
                traceLocationEntity.weight = cursor.getDouble(longitudeIndex);
                traceLocationEntity.score = cursor.getDouble(latitudeIndex);
                // ssaid is the only column here mapped with a null check; NULL stays null.
                traceLocationEntity.label = cursor.isNull(ssaidIndex) ? null : cursor.getString(ssaidIndex);
                traceLocationEntity.remindTime = cursor.getLong(appModifiedIndex);
                traceLocationEntity.dueTime = cursor.getLong(serverModifiedIndex);
                boolean dirty = false;
                traceLocationEntity.archived = cursor.getInt(deletedIndex) != 0;
                if (cursor.getInt(dirtyIndex) != 0) {
                    dirty = true;
                }
                traceLocationEntity.pinned = dirty;
                arrayList.add(traceLocationEntity);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Newest serverModified for the user, deleted rows included. With no rows, moveToFirst fails
     * and null is returned. SQLite sorts NULL lowest, so with desc a NULL comes back only when
     * every row holds NULL. The isNull check turns that case into null too.
     */
    @Override
    public final Long findLatestModified(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select serverModified from TraceLocation where userId=? order by serverModified desc limit 1", 1);
        query.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up a row by userId plus rowId. Returns null when nothing matches.
     */
    @Override
    public final GoalMetrics findById(int userId, long rowId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TraceLocation where userId =? and rowId=?", 2);
        query.bindLong(1, userId);
        query.bindLong(2, rowId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radius");
            int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int ssaidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ssaid");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            GoalMetrics traceLocationEntity = null;
            if (cursor.moveToFirst()) {
                traceLocationEntity = new GoalMetrics();
                traceLocationEntity.priority = cursor.getInt(userIdIndex);
                traceLocationEntity.startTime = cursor.getLong(rowIdIndex);
                traceLocationEntity.endTime = cursor.getLong(timestampIndex);
                traceLocationEntity.progressRatio = cursor.getFloat(radiusIndex);
                traceLocationEntity.completionRatio = cursor.getFloat(directionIndex);
                traceLocationEntity.weight = cursor.getDouble(longitudeIndex);
                traceLocationEntity.score = cursor.getDouble(latitudeIndex);
                traceLocationEntity.label = cursor.isNull(ssaidIndex) ? null : cursor.getString(ssaidIndex);
                traceLocationEntity.remindTime = cursor.getLong(appModifiedIndex);
                traceLocationEntity.dueTime = cursor.getLong(serverModifiedIndex);
                traceLocationEntity.archived = cursor.getInt(deletedIndex) != 0;
                traceLocationEntity.pinned = cursor.getInt(dirtyIndex) != 0;
            }
            return traceLocationEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Highest rowId the user has, deleted rows included, or null when the user has none.
     */
    @Override
    public final Long findMaxRowId(int userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select rowId from TraceLocation where userId =? order by rowId desc limit 1", 1);
        query.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return (cursor.moveToFirst() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * database.setTransactionSuccessful() runs only if inserter.f returns normally. database.endTransaction() runs in finally either
     * way.
     */
    @Override
    public final void insertRecords(GoalMetrics... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.inserter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same shape as insertRecords, with updater.handleMultiple doing the write.
     */
    @Override
    public final void updateRecords(GoalMetrics... entities) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updater.handleMultiple(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the latest non-deleted row strictly after the given timestamp, not the next one
     * after it. With rows at 100, 200 and 300 and an argument of 150, the row at 300 comes back. A
     * row at exactly the given timestamp is excluded. Returns null when no row is later.
     */
    @Override
    public final GoalMetrics findByKindAndId(int userId, long timestamp) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from TraceLocation where userId =? and timestamp>? and deleted=0 order by timestamp desc limit 1", 2);
        query.bindLong(1, userId);
        query.bindLong(2, timestamp);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radius");
            int directionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int ssaidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ssaid");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            GoalMetrics traceLocationEntity = null;
            if (cursor.moveToFirst()) {
                traceLocationEntity = new GoalMetrics();
                traceLocationEntity.priority = cursor.getInt(userIdIndex);
                traceLocationEntity.startTime = cursor.getLong(rowIdIndex);
                traceLocationEntity.endTime = cursor.getLong(timestampIndex);
                traceLocationEntity.progressRatio = cursor.getFloat(radiusIndex);
                traceLocationEntity.completionRatio = cursor.getFloat(directionIndex);
                traceLocationEntity.weight = cursor.getDouble(longitudeIndex);
                traceLocationEntity.score = cursor.getDouble(latitudeIndex);
                traceLocationEntity.label = cursor.isNull(ssaidIndex) ? null : cursor.getString(ssaidIndex);
                traceLocationEntity.remindTime = cursor.getLong(appModifiedIndex);
                traceLocationEntity.dueTime = cursor.getLong(serverModifiedIndex);
                traceLocationEntity.archived = cursor.getInt(deletedIndex) != 0;
                traceLocationEntity.pinned = cursor.getInt(dirtyIndex) != 0;
            }
            return traceLocationEntity;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
