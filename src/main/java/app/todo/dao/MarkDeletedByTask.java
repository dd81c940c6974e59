package app.todo.dao;

import e2.k_2;
import e2.o;

/**
 * Soft-deletes a task's live tag<3 rows on every day and marks them dirty.
 */
public final class MarkDeletedByTask extends o {
    public MarkDeletedByTask(k_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "update Repeat set deleted=1,dirty=1,appModified=? where userId=? and taskId=? and tag<3 and deleted=0";
    }
}
