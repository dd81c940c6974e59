package app.todo.dao;

import app.model2.TodoNote;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class OptionUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public OptionUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Rows are identified by userId and name together, not by a single key column.
        return "UPDATE OR ABORT `Option` SET `userId` = ?,`name` = ?,`value` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `name` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        TodoNote note = (TodoNote) obj;
        statement.bindLong(1, note.level);
        if (note.title == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, note.title);
        }
        if (note.body == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, note.body);
        }
        statement.bindLong(4, note.startTime);
        statement.bindLong(5, note.endTime);
        statement.bindLong(6, note.archived ? 1L : 0L);
        statement.bindLong(7, note.pinned ? 1L : 0L);
        // Parameters 8 and 9 repeat level and title as the WHERE key, so the row is found by the
        // same values it is rewritten with. A null title binds NULL there and then matches no row.
        statement.bindLong(8, note.level);
        if (note.title == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, note.title);
        }
    }
}
