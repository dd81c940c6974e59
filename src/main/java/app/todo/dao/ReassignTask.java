/*
 * Moves a task's live rows with tag above 2 to another taskId, marking them dirty and stamping
 * appModified.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ReassignTask extends SharedSQLiteStatement {
    public ReassignTask(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "update Repeat set taskId=?,dirty=1,appModified=? where userId=? and taskId=? and tag>2 and deleted=0";
    }
}
