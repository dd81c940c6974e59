/*
 * Reads and writes TaskLocation rows per user, with each row carried in a LocationRecord. Every
 * query acquires a pooled RoomSQLiteQuery, binds its arguments, runs it through DBUtil.query and
 * copies columns onto LocationRecord fields by name-resolved index. The cursor is then closed and
 * the statement released in finally. Batch writes go through TaskLocationInsertAdapter and
 * TaskLocationUpdateAdapter, one transaction per batch. Listing by task and listing distinct task
 * ids skip soft-deleted rows, while getDirtyPage pages through rows still marked dirty.
 */
package app.todo.dao;

import android.database.Cursor;

import app.model2.LocationRecord;

import com.evteria.todo.database.MainDatabase;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

public final class TaskLocationDaoImpl implements ReminderDao2 {
    /**
     * Shared by every query and by both adapters, so the adapters' writes fall inside the
     * transactions opened here.
     */
    public final RoomDatabase database;
    public final TaskLocationInsertAdapter insertAdapter;
    public final TaskLocationUpdateAdapter updateAdapter;

    /**
     * The MainDatabase passed in is held as a RoomDatabase, and both adapters are built on it.
     */
    public TaskLocationDaoImpl(MainDatabase database) {
        this.database = database;
        this.insertAdapter = new TaskLocationInsertAdapter(database);
        this.updateAdapter = new TaskLocationUpdateAdapter(database);
    }


    @Override
    public final ArrayList getDirtyPage(int userId, int limit, int offset) {
        // Returns only the user's dirty rows, ordered by rowId so that consecutive offsets walk
        // them in a fixed order. For example, limit 20 with offsets 0, 20 and 40 yields rows 1 to
        // 20, 21 to 40 and 41 to 60, as long as the set stays the same.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from TaskLocation where userId=? and dirty=1 order by rowId limit ? offset ?", 3);
        statement.bindLong(1, userId);
        statement.bindLong(2, limit);
        statement.bindLong(3, offset);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Resolving indexes by column name throws IllegalArgumentException if a column is
            // absent, rather than reading a wrong position.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radius");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            // getCount presizes the list to the number of matching rows.
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                LocationRecord locationRecord = new LocationRecord();
                // Mapping: userId to kind, rowId to startTime, taskId to endTime, radius to
                // accuracy, name to address, appModified to timestamp, serverModified to duration,
                // deleted to isSuccess and dirty to isCancelled. Only name is read as nullable.
                locationRecord.kind = cursor.getInt(userIdIndex);
                locationRecord.startTime = cursor.getLong(rowIdIndex);
                locationRecord.endTime = cursor.getLong(taskIdIndex);
                locationRecord.latitude = cursor.getDouble(longitudeIndex);
                locationRecord.longitude = cursor.getDouble(latitudeIndex);
                locationRecord.accuracy = cursor.getInt(radiusIndex);
                locationRecord.address = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                locationRecord.timestamp = cursor.getLong(appModifiedIndex);
                locationRecord.duration = cursor.getLong(serverModifiedIndex);
                locationRecord.isSuccess = cursor.getInt(deletedIndex) != 0;
                locationRecord.isCancelled = cursor.getInt(dirtyIndex) != 0;
                list.add(locationRecord);
            }
            return list;
        } finally {
            cursor.close();
            statement.release();
        }
    }


    @Override
    public final Long getMaxServerModified(int userId) {
        // Descending order with LIMIT 1 yields the newest serverModified; a user with no rows gets
        // no row back, and so a null result.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select serverModified from TaskLocation where userId=? order by serverModified desc limit 1", 1);
        statement.bindLong(1, userId);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            Long result = null;
            // A row whose serverModified is NULL is also reported as null instead of 0.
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
    public final LocationRecord findByRowId(int userId, long rowId) {
        // Both userId and rowId must match, so a rowId belonging to another user returns null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from TaskLocation where userId=? and rowId=?", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, rowId);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radius");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            LocationRecord locationRecord = null;
            // Only the first row is read; with no match the method returns null.
            if (cursor.moveToFirst()) {
                locationRecord = new LocationRecord();
                locationRecord.kind = cursor.getInt(userIdIndex);
                locationRecord.startTime = cursor.getLong(rowIdIndex);
                locationRecord.endTime = cursor.getLong(taskIdIndex);
                locationRecord.latitude = cursor.getDouble(longitudeIndex);
                locationRecord.longitude = cursor.getDouble(latitudeIndex);
                locationRecord.accuracy = cursor.getInt(radiusIndex);
                locationRecord.address = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                locationRecord.timestamp = cursor.getLong(appModifiedIndex);
                locationRecord.duration = cursor.getLong(serverModifiedIndex);
                locationRecord.isSuccess = cursor.getInt(deletedIndex) != 0;
                locationRecord.isCancelled = cursor.getInt(dirtyIndex) != 0;
            }
            return locationRecord;
        } finally {
            cursor.close();
            statement.release();
        }
    }


    @Override
    public final void update(LocationRecord... records) {
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        // If setTransactionSuccessful is not reached, endTransaction rolls back, so an exception
        // on any record undoes every update in the batch.
        database.beginTransaction();
        try {
            // Rows are matched by TaskLocationUpdateAdapter's statement; the affected-row count
            // that handleMultiple returns is not passed on.
            this.updateAdapter.handleMultiple(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    @Override
    public final ArrayList getByTaskId(int userId, long taskId) {
        // deleted=0 hides soft-deleted locations, and ordering by rowId returns the rest in a
        // fixed order.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from TaskLocation where userId=? and taskId=? and deleted=0 order by rowId", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, taskId);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int rowIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
            int longitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longitude");
            int latitudeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "latitude");
            int radiusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "radius");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int appModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appModified");
            int serverModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "serverModified");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int dirtyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dirty");
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                LocationRecord locationRecord = new LocationRecord();
                locationRecord.kind = cursor.getInt(userIdIndex);
                locationRecord.startTime = cursor.getLong(rowIdIndex);
                locationRecord.endTime = cursor.getLong(taskIdIndex);
                locationRecord.latitude = cursor.getDouble(longitudeIndex);
                locationRecord.longitude = cursor.getDouble(latitudeIndex);
                locationRecord.accuracy = cursor.getInt(radiusIndex);
                locationRecord.address = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                locationRecord.timestamp = cursor.getLong(appModifiedIndex);
                locationRecord.duration = cursor.getLong(serverModifiedIndex);
                locationRecord.isSuccess = cursor.getInt(deletedIndex) != 0;
                locationRecord.isCancelled = cursor.getInt(dirtyIndex) != 0;
                list.add(locationRecord);
            }
            return list;
        } finally {
            cursor.close();
            statement.release();
        }
    }


    @Override
    public final void insert(LocationRecord... records) {
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        // Same all-or-nothing transaction as update: if one record fails, none of the batch is
        // inserted.
        database.beginTransaction();
        try {
            this.insertAdapter.insert(records);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    @Override
    public final ArrayList getTaskIds(int userId) {
        // distinct collapses several locations on one task into a single id. Deleted rows don't
        // count, so a task whose locations are all deleted does not appear.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select distinct taskId from TaskLocation where userId=? and deleted=0 order by taskId", 1);
        statement.bindLong(1, userId);
        RoomDatabase database = this.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL taskId is kept as a null element instead of being read as 0.
                Long value = cursor.isNull(0) ? null : cursor.getLong(0);
                list.add(value);
            }
            return list;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
