package app.todo.dao;

import e2.k_2;
import e2.o;

/**
 * Moves a task's live rows with tag above 2 to another taskId and marks them dirty.
 */
public final class ReassignTask extends o {
    public ReassignTask(k_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "update Repeat set taskId=?,dirty=1,appModified=? where userId=? and taskId=? and tag>2 and deleted=0";
    }
}
