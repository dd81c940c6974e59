/*
 * Room insertion adapter that writes one ReminderEntry as a new ExampleGroup row, binding its
 * fields in the column order of the INSERT statement.
 */
package app.todo.dao;

import app.model2.ReminderEntry;
import com.evteria.todo.database.MainDatabase;

public final class ExampleGroupInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public ExampleGroupInsertAdapter(MainDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // OR ABORT makes a constraint conflict, such as a rowId already present, fail this
        // statement with an exception instead of replacing the row.
        return "INSERT OR ABORT INTO `ExampleGroup` (`rowId`,`parentId`,`sort`,`name`,`serverModified`,`deleted`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity)
    {
        ReminderEntry group = (ReminderEntry)entity;
        // startTime fills rowId, endTime parentId and colorIndex sort; the bind positions follow
        // the column list above.
        statement.bindLong(1, group.startTime);
        statement.bindLong(2, group.endTime);
        statement.bindLong(3, group.colorIndex);
        String str = group.label;
        if (str == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, str);
        }
        statement.bindLong(5, group.remindTime);
        // The archived flag is stored in deleted as 1 or 0.
        statement.bindLong(6, (long)(group.archived ? 1 : 0));
    }
}
