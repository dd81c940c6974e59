package app.todo.dao;

import e2.k_2;
import e2.o;

/**
 * Changes one tag value to another on a user's live rows for one day.
 */
public final class UpdateTag extends o {
    public UpdateTag(k_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "update Repeat set tag=?,dirty=1,appModified=? where userId=? and tag=? and targetDay=? and deleted=0";
    }
}
