/*
 * Supplies a shared Room statement that sets dirty to 0 on all AppLog rows of one userId, given as
 * its only parameter.
 */
package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AppLogClearDirtyStatement extends SharedSQLiteStatement {
    public AppLogClearDirtyStatement(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String createQuery() {
        return "update AppLog set dirty=0 where userId=?";
    }
}
