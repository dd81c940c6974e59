package app.todo.dao;

import app.model2.TodoRange;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RepeatCycleInsertAdapter extends EntityInsertionAdapter {
    public RepeatCycleInsertAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `RepeatCycle` (`userId`,`rowId`,`taskId`,`startDate`,`endDate`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        TodoRange range = (TodoRange) obj;
        // Fields map to columns by position: level to userId, startTime to rowId, createdTime to
        // taskId, startText and endText to the date columns, endTime to appModified, remindTime to
        // serverModified, archived to deleted and pinned to dirty.
        statement.bindLong(1, range.level);
        statement.bindLong(2, range.startTime);
        statement.bindLong(3, range.createdTime);
        if (range.startText == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, range.startText);
        }
        if (range.endText == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, range.endText);
        }
        statement.bindLong(6, range.endTime);
        statement.bindLong(7, range.remindTime);
        // Booleans are written as 1 or 0; either date string may be bound as SQL NULL.
        statement.bindLong(8, range.archived ? 1L : 0L);
        statement.bindLong(9, range.pinned ? 1L : 0L);
    }
}
