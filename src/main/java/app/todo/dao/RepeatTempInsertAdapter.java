package app.todo.dao;

import app.model2.TodoSortKey;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RepeatTempInsertAdapter extends EntityInsertionAdapter {
    public RepeatTempInsertAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // id is AUTOINCREMENT: an id of 0 is bound as NULL, so SQLite assigns the next one.
        return "INSERT OR ABORT INTO `RepeatTemp` (`id`,`repeatDay`,`first`,`cycleStartDate`,`cycleEndDate`) VALUES (nullif(?, 0),?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        TodoSortKey key = (TodoSortKey) obj;
        // priority is id, titleText is repeatDay, archived is first, noteText is cycleStartDate
        // and labelText is cycleEndDate.
        statement.bindLong(1, key.priority);
        if (key.titleText == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, key.titleText);
        }
        statement.bindLong(3, key.archived ? 1L : 0L);
        if (key.noteText == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, key.noteText);
        }
        if (key.labelText == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, key.labelText);
        }
    }
}
