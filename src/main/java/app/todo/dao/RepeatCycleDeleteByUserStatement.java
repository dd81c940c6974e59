/*
 * Holds the reusable SQL that removes every RepeatCycle row of one user; the caller binds the user
 * id to its single placeholder.
 */
package app.todo.dao;

import com.evteria.todo.database.MainDatabase;

import androidx.room.SharedSQLiteStatement;

public final class RepeatCycleDeleteByUserStatement extends SharedSQLiteStatement {
    public RepeatCycleDeleteByUserStatement(MainDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "delete from RepeatCycle where userId=?";
    }
}
