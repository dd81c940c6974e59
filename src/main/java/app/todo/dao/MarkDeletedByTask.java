/*
 * Soft-deletes every live row of one task whose tag is below 3, on any day, setting dirty and
 * appModified.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkDeletedByTask extends SharedSQLiteStatement {
    public MarkDeletedByTask(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "update Repeat set deleted=1,dirty=1,appModified=? where userId=? and taskId=? and tag<3 and deleted=0";
    }
}
