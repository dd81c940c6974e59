package app.todo.dao;

import app.model2.ReminderEntry;

import com.evteria.todo.database.MainDatabase;

import e2.d_2;

import i2.f_2;

public final class ExampleGroupUpdateAdapter extends d_2 {
    public ExampleGroupUpdateAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String c() {
        // With OR ABORT, a constraint violation fails the statement instead of replacing or
        // ignoring the row.
        return "UPDATE OR ABORT `ExampleGroup` SET `rowId` = ?,`parentId` = ?,`sort` = ?,`name` = ?,`serverModified` = ?,`deleted` = ? WHERE `rowId` = ?";
    }

    @Override
    public final void e(f_2 statement, Object obj) {
        ReminderEntry group = (ReminderEntry) obj;
        // startTime fills both the SET rowId at 1 and the WHERE key at 7, so the key is rewritten
        // to its own value.
        statement.z(1, group.startTime);
        statement.z(2, group.endTime);
        statement.z(3, group.colorIndex);
        if (group.label == null) {
            statement.X(4);
        } else {
            statement.a(4, group.label);
        }
        statement.z(5, group.remindTime);
        // archived is stored as 1 or 0.
        statement.z(6, group.archived ? 1L : 0L);
        statement.z(7, group.startTime);
    }
}
