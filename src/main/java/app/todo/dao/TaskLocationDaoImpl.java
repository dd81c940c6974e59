package app.todo.dao;

import android.database.Cursor;

import app.model2.LocationRecord;

import com.evteria.todo.database.MainDatabase;

import e2.k_2;
import e2.m_2;

import g2.a_2;
import g2.b_2;

import java.util.ArrayList;

/**
 * Reads and writes TaskLocation rows for one user at a time. Every query filters on userId, and
 * each write method runs its adapter call inside try/finally so that j() always runs.
 */
public final class TaskLocationDaoImpl implements ReminderDao2 {
    public final k_2 database;
    public final TaskLocationInsertAdapter insertAdapter;
    public final TaskLocationUpdateAdapter updateAdapter;

    public TaskLocationDaoImpl(MainDatabase database) {
        this.database = database;
        this.insertAdapter = new TaskLocationInsertAdapter(database);
        this.updateAdapter = new TaskLocationUpdateAdapter(database);
    }


    /**
     * Returns one page of rows with dirty=1, ordered by rowId so that consecutive offsets walk a
     * fixed order. If a row's dirty flag changes between calls, later rows shift and the next
     * offset may skip or repeat them.
     */
    @Override
    public final ArrayList getDirtyPage(int userId, int limit, int offset) {
        // The 3 matches the three placeholders, so keep the two in step when editing the SQL.
        m_2 statement = m_2.b(3, "select * from TaskLocation where userId=? and dirty=1 order by rowId limit ? offset ?");
        // Positions follow placeholder order: userId, then limit, then offset.
        statement.z(1, userId);
        statement.z(2, limit);
        statement.z(3, offset);
        k_2 database = this.database;
        database.b();
        Cursor cursor = b_2.b(database, statement);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int taskIdIndex = a_2.a(cursor, "taskId");
            int longitudeIndex = a_2.a(cursor, "longitude");
            int latitudeIndex = a_2.a(cursor, "latitude");
            int radiusIndex = a_2.a(cursor, "radius");
            int nameIndex = a_2.a(cursor, "name");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
            // The list is sized from the row count, and an empty result gives an empty list, never
            // null.
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                LocationRecord locationRecord = new LocationRecord();
                // Columns land in differently named fields: userId in kind, rowId in startTime,
                // taskId in endTime, appModified in timestamp and serverModified in duration.
                locationRecord.kind = cursor.getInt(userIdIndex);
                locationRecord.startTime = cursor.getLong(rowIdIndex);
                locationRecord.endTime = cursor.getLong(taskIdIndex);
                locationRecord.latitude = cursor.getDouble(longitudeIndex);
                locationRecord.longitude = cursor.getDouble(latitudeIndex);
                locationRecord.accuracy = cursor.getInt(radiusIndex);
                // A NULL name stays null instead of being read as a string.
                locationRecord.address = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                locationRecord.timestamp = cursor.getLong(appModifiedIndex);
                locationRecord.duration = cursor.getLong(serverModifiedIndex);
                // Any nonzero deleted or dirty value reads as true, so 2 also gives true.
                locationRecord.isSuccess = cursor.getInt(deletedIndex) != 0;
                locationRecord.isCancelled = cursor.getInt(dirtyIndex) != 0;
                list.add(locationRecord);
            }
            return list;
        } finally {
            // The cursor is closed before s() is called on the statement, on success and on
            // exception alike.
            cursor.close();
            statement.s();
        }
    }


    /**
     * Returns the largest serverModified for the user, or null when the user has no rows or the
     * top value is NULL.
     */
    @Override
    public final Long getMaxServerModified(int userId) {
        m_2 statement = m_2.b(1, "select serverModified from TaskLocation where userId=? order by serverModified desc limit 1");
        statement.z(1, userId);
        k_2 database = this.database;
        database.b();
        Cursor cursor = b_2.b(database, statement);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                long value = cursor.getLong(0);
                result = value;
            }
            return result;
        } finally {
            cursor.close();
            statement.s();
        }
    }


    /**
     * Returns null when no row has this userId and rowId, and only the first match is read.
     */
    @Override
    public final LocationRecord findByRowId(int userId, long rowId) {
        m_2 statement = m_2.b(2, "select * from TaskLocation where userId=? and rowId=?");
        statement.z(1, userId);
        statement.z(2, rowId);
        k_2 database = this.database;
        database.b();
        Cursor cursor = b_2.b(database, statement);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int taskIdIndex = a_2.a(cursor, "taskId");
            int longitudeIndex = a_2.a(cursor, "longitude");
            int latitudeIndex = a_2.a(cursor, "latitude");
            int radiusIndex = a_2.a(cursor, "radius");
            int nameIndex = a_2.a(cursor, "name");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
            LocationRecord locationRecord = null;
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
            statement.s();
        }
    }


    /**
     * n() is reached only when g returns normally, while j() runs in finally either way.
     */
    @Override
    public final void update(LocationRecord... records) {
        k_2 database = this.database;
        database.b();
        database.c();
        try {
            this.insertAdapter.g(records);
            database.n();
        } finally {
            database.j();
        }
    }


    /**
     * Returns the non-deleted rows for one taskId, ordered by rowId, or an empty list when there
     * are none.
     */
    @Override
    public final ArrayList getByLabelId(int userId, long taskId) {
        m_2 statement = m_2.b(2, "select * from TaskLocation where userId=? and taskId=? and deleted=0 order by rowId");
        statement.z(1, userId);
        statement.z(2, taskId);
        k_2 database = this.database;
        database.b();
        Cursor cursor = b_2.b(database, statement);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int taskIdIndex = a_2.a(cursor, "taskId");
            int longitudeIndex = a_2.a(cursor, "longitude");
            int latitudeIndex = a_2.a(cursor, "latitude");
            int radiusIndex = a_2.a(cursor, "radius");
            int nameIndex = a_2.a(cursor, "name");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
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
            statement.s();
        }
    }


    /**
     * Same pattern as update: n() runs only after f returns, and j() always runs.
     */
    @Override
    public final void insert(LocationRecord... records) {
        k_2 database = this.database;
        database.b();
        database.c();
        try {
            this.updateAdapter.f(records);
            database.n();
        } finally {
            database.j();
        }
    }


    /**
     * Returns the distinct taskIds among the user's rows with deleted=0, in ascending order. A
     * NULL taskId is kept as a null entry.
     */
    @Override
    public final ArrayList getDeleted(int userId) {
        m_2 statement = m_2.b(1, "select distinct taskId from TaskLocation where userId=? and deleted=0 order by taskId");
        statement.z(1, userId);
        k_2 database = this.database;
        database.b();
        Cursor cursor = b_2.b(database, statement);
        try {
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Long value = cursor.isNull(0) ? null : cursor.getLong(0);
                list.add(value);
            }
            return list;
        } finally {
            cursor.close();
            statement.s();
        }
    }
}
