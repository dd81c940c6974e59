/*
 * Builds and binds the UPDATE statement Room runs for each ReminderEntry passed to the
 * ExampleGroup DAO's update, writing all six columns.
 */
package app.todo.dao;

import app.model2.ReminderEntry;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class ExampleGroupUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public ExampleGroupUpdateAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception, which the
        // DAO's transaction turns into a rollback.
        return "UPDATE OR ABORT `ExampleGroup` SET `rowId` = ?,`parentId` = ?,`sort` = ?,`name` = ?,`serverModified` = ?,`deleted` = ? WHERE `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        ReminderEntry group = (ReminderEntry) obj;
        statement.bindLong(1, group.startTime);
        statement.bindLong(2, group.endTime);
        statement.bindLong(3, group.colorIndex);
        if (group.label == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, group.label);
        }
        statement.bindLong(5, group.remindTime);
        statement.bindLong(6, group.archived ? 1L : 0L);
        // Parameter 7 is the WHERE key. Because startTime is bound both here and at 1, rowId is
        // set to its own value and the key never moves.
        statement.bindLong(7, group.startTime);
    }
}
