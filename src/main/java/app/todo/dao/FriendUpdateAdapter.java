package app.todo.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.TodoRecurrence;

public final class FriendUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public FriendUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Positions 1 to 14 must follow the SET column order, and positions 15 and 16 must follow
        // the WHERE clause. The SET part rewrites userId and rowId with the same values that the
        // WHERE clause matched, so the update never moves a row to another key.
        return "UPDATE OR ABORT `Friend` SET `userId` = ?,`rowId` = ?,`otherUserId` = ?,`otherRowId` = ?,`notes` = ?,`self` = ?,`state` = ?,`sort1` = ?,`sort2` = ?,`sort3` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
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
        // Example: a null archived binds NULL, true binds 1 and false binds 0. This matches the
        // insert adapter.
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
        statement.bindLong(13, (long) (record.pinned ? 1 : 0));
        statement.bindLong(14, (long) (record.hidden ? 1 : 0));
        // key columns for the WHERE clause
        statement.bindLong(15, record.priority);
        // If no row has this userId and rowId, the statement changes nothing and raises no error.
        statement.bindLong(16, record.startTime);
    }
}
