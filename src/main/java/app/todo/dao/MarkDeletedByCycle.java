/*
 * Soft-deletes one task's rows with tag below 3 from a given day on, within one cycle matched on
 * ten-character date prefixes, and flags them dirty.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkDeletedByCycle extends SharedSQLiteStatement {
    public MarkDeletedByCycle(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "update Repeat set deleted=1,dirty=1,appModified=? where userId=? and taskId=? and targetDay>=? and tag<3 and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and deleted=0";
    }
}
