/*
 * Holds the reusable purge statement that removes deleted rows of user 0, and deleted rows of any
 * user whose dirty flag is 0.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteStaleRepeats extends SharedSQLiteStatement {
    public DeleteStaleRepeats(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "delete from Repeat where (userId=0 and deleted=1) or (deleted=1 and dirty=0)";
    }
}
