/*
 * Room update adapter that rewrites every column of a TaskLocation row from a LocationRecord,
 * finding the row by its userId and rowId pair.
 */
package app.todo.dao;

import app.model2.LocationRecord;
import com.evteria.todo.database.MainDatabase;

public final class TaskLocationUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public TaskLocationUpdateAdapter(MainDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // Eleven SET placeholders are followed by two WHERE placeholders, so bind has to fill
        // thirteen positions in this exact order.
        return "UPDATE OR ABORT `TaskLocation` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`longitude` = ?,`latitude` = ?,`radius` = ?,`name` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity)
    {
        LocationRecord location = (LocationRecord)entity;
        // Positions 1 to 11 mirror the insert adapter's column order, so a record written by one
        // adapter is read back the same way by the other.
        statement.bindLong(1, location.kind);
        statement.bindLong(2, location.startTime);
        statement.bindLong(3, location.endTime);
        statement.bindDouble(4, location.latitude);
        statement.bindDouble(5, location.longitude);
        statement.bindLong(6, location.accuracy);
        String str = location.address;
        if (str == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, str);
        }
        statement.bindLong(8, location.timestamp);
        statement.bindLong(9, location.duration);
        statement.bindLong(10, (long)(location.isSuccess ? 1 : 0));
        statement.bindLong(11, (long)(location.isCancelled ? 1 : 0));
        // Positions 12 and 13 repeat kind and startTime, the same values bound as userId and rowId
        // above. The key pair is therefore never changed, and a record whose pair matches no row
        // updates nothing.
        statement.bindLong(12, location.kind);
        statement.bindLong(13, location.startTime);
    }
}
