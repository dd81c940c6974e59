package app.todo.dao;

import com.evteria.todo.database.MainDatabase;

import e2.o;

/**
 * Clears the whole RepeatTemp table: the SQL has no WHERE clause and binds no arguments.
 */
public final class DeleteRepeatTempQuery extends o {
    public DeleteRepeatTempQuery(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    // SQL run by this shared statement
    @Override
    public final String c() {
        return "delete from RepeatTemp";
    }
}
