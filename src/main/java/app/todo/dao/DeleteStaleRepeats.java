package app.todo.dao;

import e2.k_2;
import e2.o;

/**
 * Hard-deletes soft-deleted rows of user 0, and soft-deleted rows whose dirty is 0.
 */
public final class DeleteStaleRepeats extends o {
    public DeleteStaleRepeats(k_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "delete from Repeat where (userId=0 and deleted=1) or (deleted=1 and dirty=0)";
    }
}
