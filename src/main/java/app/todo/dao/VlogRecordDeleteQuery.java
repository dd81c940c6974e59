/*
 * Holds the reusable statement that deletes VlogRecord rows matching a userId and rowId. The
 * caller binds those two values in that order.
 */
package app.todo.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VlogRecordDeleteQuery extends SharedSQLiteStatement {
    public VlogRecordDeleteQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "delete from VlogRecord where userId=? and rowId=?";
    }
}
