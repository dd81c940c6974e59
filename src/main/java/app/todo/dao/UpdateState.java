/*
 * Sets state on a task's live rows with tag above 2 from a given day on, flagging them dirty with
 * a new appModified.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateState extends SharedSQLiteStatement {
    public UpdateState(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "update Repeat set state=?,dirty=1,appModified=? where userId=? and taskId=? and targetDay>=? and tag>2 and deleted=0";
    }
}
