package app.todo.dao;

import app.model2.TodoNote;

import e2.d_2;
import e2.k_2;

import i2.f_2;

public final class OptionUpdateAdapter extends d_2 {
    public OptionUpdateAdapter(k_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // The WHERE key is userId and name, bound at 8 and 9 from the same fields as 1 and 2. This
        // means the key columns are rewritten to the values that located the row.
        return "UPDATE OR ABORT `Option` SET `userId` = ?,`name` = ?,`value` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `name` = ?";
    }

    @Override
    public final void e(f_2 statement, Object obj) {
        TodoNote note = (TodoNote) obj;
        statement.z(1, note.level);
        if (note.title == null) {
            statement.X(2);
        } else {
            statement.a(2, note.title);
        }
        if (note.body == null) {
            statement.X(3);
        } else {
            statement.a(3, note.body);
        }
        statement.z(4, note.startTime);
        statement.z(5, note.endTime);
        statement.z(6, note.archived ? 1L : 0L);
        statement.z(7, note.pinned ? 1L : 0L);
        // These must come from the same fields as positions 1 and 2, or the update targets a
        // different key.
        statement.z(8, note.level);
        if (note.title == null) {
            statement.X(9);
        } else {
            statement.a(9, note.title);
        }
    }
}
