/*
 * Holds the SQL for the notes update that FriendDaoImpl.updateNotes binds, runs and releases
 * through acquire and release.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FriendNotesUpdateStatement extends SharedSQLiteStatement {
    public FriendNotesUpdateStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "update Friend set notes=?,dirty=1,appModified=? where userId=? and otherUserId=? and deleted=0";
    }
}
