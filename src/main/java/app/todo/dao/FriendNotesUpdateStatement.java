package app.todo.dao;

import e2.k_2;
import e2.o;

/**
 * Holds the update statement used by addEntry.
 */
public final class FriendNotesUpdateStatement extends o {
    public FriendNotesUpdateStatement(k_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Placeholder order is notes, appModified, userId, otherUserId.
        return "update Friend set notes=?,dirty=1,appModified=? where userId=? and otherUserId=? and deleted=0";
    }
}
