package app.todo.dao;

import e2.k_2;
import e2.o;

/**
 * Hard-deletes every Repeat row of one user, whatever its deleted or dirty flags.
 */
public final class DeleteByUser extends o {
    public DeleteByUser(k_2 db) {
        super(db);
    }

    @Override
    public String c() {
        return "delete from Repeat where userId=?";
    }
}
