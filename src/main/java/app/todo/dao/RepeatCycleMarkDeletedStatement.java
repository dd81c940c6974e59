/*
 * Soft-deletes one task's live RepeatCycle rows for a user by setting deleted and dirty to 1 and
 * stamping appModified. Binding order is appModified, userId, then taskId.
 */
package app.todo.dao;

import com.evteria.todo.database.MainDatabase;

import androidx.room.SharedSQLiteStatement;

public final class RepeatCycleMarkDeletedStatement extends SharedSQLiteStatement {
    public RepeatCycleMarkDeletedStatement(MainDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "update RepeatCycle set deleted=1,dirty=1,appModified=? where userId=? and taskId=? and deleted=0";
    }
}
