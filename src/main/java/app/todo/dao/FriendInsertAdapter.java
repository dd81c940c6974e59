package app.todo.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.TodoRecurrence;

public final class FriendInsertAdapter extends EntityInsertionAdapter {
    public FriendInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Under OR ABORT, a row that breaks a constraint, such as a duplicate key, makes the
        // statement throw and not replace the existing row.
        return "INSERT OR ABORT INTO `Friend` (`userId`,`rowId`,`otherUserId`,`otherRowId`,`notes`,`self`,`state`,`sort1`,`sort2`,`sort3`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        TodoRecurrence record = (TodoRecurrence) obj;
        statement.bindLong(1, record.priority);
        statement.bindLong(2, record.startTime);
        statement.bindLong(3, record.colorIndex);
        statement.bindLong(4, record.endTime);

        if (record.label == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, record.label);
        }

        // nullable Boolean is stored as NULL, 0 or 1
        Boolean archived = record.archived;
        // Example: Boolean.TRUE binds 1, FALSE binds 0, and null binds NULL. This keeps the three
        // states that the reader in FriendDaoImpl tells apart.
        Integer archivedValue = (archived == null ? null : archived ? 1 : 0);

        if (archivedValue == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, archivedValue.intValue());
        }

        statement.bindLong(7, record.level);
        statement.bindLong(8, record.repeatCount);
        statement.bindLong(9, record.interval);
        statement.bindLong(10, record.dayOfWeek);
        statement.bindLong(11, record.remindTime);
        statement.bindLong(12, record.dueTime);
        // The two booleans are stored as non-null 0 or 1.
        statement.bindLong(13, (long) (record.pinned ? 1 : 0));
        statement.bindLong(14, (long) (record.hidden ? 1 : 0));
    }
}
