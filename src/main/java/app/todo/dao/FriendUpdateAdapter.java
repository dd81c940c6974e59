package app.todo.dao;

import e2.d_2;
import e2.k_2;
import i2.f_2;
import app.model2.TodoRecurrence;

public final class FriendUpdateAdapter extends d_2 {
    public FriendUpdateAdapter(k_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Every column is rewritten, including the key columns themselves.
        return "UPDATE OR ABORT `Friend` SET `userId` = ?,`rowId` = ?,`otherUserId` = ?,`otherRowId` = ?,`notes` = ?,`self` = ?,`state` = ?,`sort1` = ?,`sort2` = ?,`sort3` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void e(f_2 statement, Object obj) {
        TodoRecurrence record = (TodoRecurrence) obj;
        // Positions 1 to 14 follow the SET list in c() and the same field-to-column pairs as the
        // insert adapter.
        statement.z(1, record.priority);
        statement.z(2, record.startTime);
        statement.z(3, record.colorIndex);
        statement.z(4, record.endTime);

        if (record.label == null) {
            statement.X(5);
        } else {
            statement.a(5, record.label);
        }

        // nullable Boolean is stored as NULL, 0 or 1
        Boolean archived = record.archived;
        Integer archivedValue = (archived == null ? null : archived ? 1 : 0);

        if (archivedValue == null) {
            statement.X(6);
        } else {
            statement.z(6, archivedValue.intValue());
        }

        statement.z(7, record.level);
        statement.z(8, record.repeatCount);
        statement.z(9, record.interval);
        statement.z(10, record.dayOfWeek);
        statement.z(11, record.remindTime);
        statement.z(12, record.dueTime);
        statement.z(13, (long) (record.pinned ? 1 : 0));
        statement.z(14, (long) (record.hidden ? 1 : 0));
        // key columns for the WHERE clause
        statement.z(15, record.priority);
        statement.z(16, record.startTime);
    }
}
