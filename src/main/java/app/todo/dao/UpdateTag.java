/*
 * Changes tag from one value to another on all of a user's live rows for a single targetDay,
 * marking them dirty.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateTag extends SharedSQLiteStatement {
    public UpdateTag(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "update Repeat set tag=?,dirty=1,appModified=? where userId=? and tag=? and targetDay=? and deleted=0";
    }
}
