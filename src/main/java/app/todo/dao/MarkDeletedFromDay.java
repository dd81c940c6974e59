/*
 * Soft-deletes a task's live rows with tag below 3 whose targetDay is at or after a given day, and
 * flags them dirty.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkDeletedFromDay extends SharedSQLiteStatement {
    public MarkDeletedFromDay(RoomDatabase databaseImpl) {
        super(databaseImpl);
    }

    @Override
    public String createQuery() {
        return "update Repeat set deleted=1,dirty=1,appModified=? where userId=? and taskId=? and targetDay>=? and tag<3 and deleted=0";
    }
}
