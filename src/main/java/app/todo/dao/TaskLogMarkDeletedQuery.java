/*
 * Holds a shared, reusable UPDATE that soft-deletes a user's live TaskLog rows for one task,
 * marking them dirty and stamping appModified. Its placeholders run appModified, userId, taskId.
 */
package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import androidx.room.SharedSQLiteStatement;

public final class TaskLogMarkDeletedQuery extends SharedSQLiteStatement {
    public TaskLogMarkDeletedQuery(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        final String _query = "update TaskLog set deleted=1,dirty=1,appModified=? where userId=? and taskId=? and deleted=0";
        return _query;
    }
}
