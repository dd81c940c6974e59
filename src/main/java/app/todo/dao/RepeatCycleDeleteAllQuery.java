/*
 * Holds one shared, reusable DELETE that removes the RepeatCycle rows with deleted=1 whose userId
 * is 0 or whose dirty flag is 0.
 */
package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import androidx.room.SharedSQLiteStatement;

public final class RepeatCycleDeleteAllQuery extends SharedSQLiteStatement {
    public RepeatCycleDeleteAllQuery(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Removes deleted rows that need no further sync
        final String _query = "delete from RepeatCycle where (userId=0 and deleted=1) or (deleted=1 and dirty=0)";
        return _query;
    }
}
