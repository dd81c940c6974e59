package app.todo.dao;

import app.model2.TodoNote;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class OptionInsertAdapter extends EntityInsertionAdapter {
    public OptionInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `Option` (`userId`,`name`,`value`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        TodoNote note = (TodoNote) obj;
        // Parameters follow the column list: level as userId, title as name, body as value,
        // startTime as appModified, endTime as serverModified, archived as deleted and pinned as
        // dirty. Booleans are stored as 1 or 0, and null strings as SQL NULL.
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
    }
}
