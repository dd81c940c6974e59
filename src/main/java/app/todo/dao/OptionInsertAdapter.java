package app.todo.dao;

import app.model2.TodoNote;

import e2.e_2;
import e2.k_2;

import i2.f_2;

public final class OptionInsertAdapter extends e_2 {
    public OptionInsertAdapter(k_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Seven columns match seven placeholders, and the bindings below follow this column order.
        return "INSERT OR ABORT INTO `Option` (`userId`,`name`,`value`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 statement, Object obj) {
        TodoNote note = (TodoNote) obj;
        statement.z(1, note.level);
        // A null title or body takes its own branch instead of being passed to a.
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
        // Booleans are stored as 1 or 0.
        statement.z(6, note.archived ? 1L : 0L);
        statement.z(7, note.pinned ? 1L : 0L);
    }
}
