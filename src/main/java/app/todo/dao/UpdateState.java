package app.todo.dao;

import e2.k_2;
import e2.o;

/**
 * Sets state on a task's live tag>2 rows from one day onward.
 */
public final class UpdateState extends o {
    public UpdateState(k_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "update Repeat set state=?,dirty=1,appModified=? where userId=? and taskId=? and targetDay>=? and tag>2 and deleted=0";
    }
}
