/*
 * Holds the reusable statement that removes every Repeat row of one user, whatever its deleted or
 * dirty flags.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteByUser extends SharedSQLiteStatement {
    public DeleteByUser(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "delete from Repeat where userId=?";
    }
}
