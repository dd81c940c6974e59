package app.todo.dao;

import e2.k_2;
import e2.o;

/**
 * Soft-deletes a task's live tag<3 rows from one day onward, in any cycle.
 */
public final class MarkDeletedFromDay extends o {
    public MarkDeletedFromDay(k_2 databaseImpl) {
        super(databaseImpl);
    }

    @Override
    public String c() {
        return "update Repeat set deleted=1,dirty=1,appModified=? where userId=? and taskId=? and targetDay>=? and tag<3 and deleted=0";
    }
}
