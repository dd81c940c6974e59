package app.todo.dao;

import e2.e_2;
import e2.k_2;
import i2.f_2;
import app.model2.TodoRecurrence;

public final class FriendInsertAdapter extends e_2 {
    public FriendInsertAdapter(k_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // The column order here fixes the placeholder positions used in e(); adding a column means
        // changing both.
        return "INSERT OR ABORT INTO `Friend` (`userId`,`rowId`,`otherUserId`,`otherRowId`,`notes`,`self`,`state`,`sort1`,`sort2`,`sort3`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 statement, Object obj) {
        TodoRecurrence record = (TodoRecurrence) obj;
        statement.z(1, record.priority);
        statement.z(2, record.startTime);
        statement.z(3, record.colorIndex);
        // Fields go to columns in the same pairs the DAO reads them back with.
        statement.z(4, record.endTime);

        if (record.label == null) {
            statement.X(5);
        } else {
            statement.a(5, record.label);
        }

        // nullable Boolean is stored as NULL, 0 or 1
        Boolean archived = record.archived;
        // true gives 1, false gives 0, and null gives NULL, which the readers turn back into null.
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
        // pinned and hidden are stored in deleted and dirty as 1 or 0.
        statement.z(13, (long) (record.pinned ? 1 : 0));
        statement.z(14, (long) (record.hidden ? 1 : 0));
    }
}
