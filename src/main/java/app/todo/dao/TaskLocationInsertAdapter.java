/*
 * Room insertion adapter that writes one LocationRecord as a new TaskLocation row, binding values
 * in the order of the INSERT column list.
 */
package app.todo.dao;

import app.model2.LocationRecord;
import com.evteria.todo.database.MainDatabase;

public final class TaskLocationInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public TaskLocationInsertAdapter(MainDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // OR ABORT makes a conflict on an existing key throw from this statement; inside a DAO
        // transaction this also causes the batch to roll back.
        return "INSERT OR ABORT INTO `TaskLocation` (`userId`,`rowId`,`taskId`,`longitude`,`latitude`,`radius`,`name`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity)
    {
        LocationRecord location = (LocationRecord)entity;
        // kind fills userId, startTime rowId and endTime taskId, the pair of values the update
        // adapter later uses to find the row.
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
        // timestamp and duration fill appModified and serverModified, and the two booleans are
        // written as 1 or 0 into deleted and dirty.
        statement.bindLong(8, location.timestamp);
        statement.bindLong(9, location.duration);
        statement.bindLong(10, (long)(location.isSuccess ? 1 : 0));
        statement.bindLong(11, (long)(location.isCancelled ? 1 : 0));
    }
}
