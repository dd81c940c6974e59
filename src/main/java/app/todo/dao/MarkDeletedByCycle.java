package app.todo.dao;

import e2.k_2;
import e2.o;

/**
 * Soft-deletes tag<3 rows from one day on, matching the cycle dates by their first ten characters.
 */
public final class MarkDeletedByCycle extends o {
    public MarkDeletedByCycle(k_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "update Repeat set deleted=1,dirty=1,appModified=? where userId=? and taskId=? and targetDay>=? and tag<3 and substr(cycleStartDate,1,10)=? and substr(cycleEndDate,1,10)=? and deleted=0";
    }
}
