package app.todo.dao;

import com.evteria.todo.database.MainDatabase;

import androidx.room.SharedSQLiteStatement;

/**
 * Clears the whole RepeatTemp table: the SQL has no WHERE clause and binds no arguments.
 */
public final class DeleteRepeatTempQuery extends SharedSQLiteStatement {
    public DeleteRepeatTempQuery(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    // SQL run by this shared statement
    @Override
    public final String createQuery() {
        return "delete from RepeatTemp";
    }
}
