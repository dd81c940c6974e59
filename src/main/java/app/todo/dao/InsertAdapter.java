package app.todo.dao;

import app.model2.TodoEditDraft;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertAdapter extends EntityInsertionAdapter {
    public InsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation, such as a duplicate key, fail this statement with
        // an exception instead of replacing or skipping the existing row.
        return "INSERT OR ABORT INTO `TaskRecord` (`userId`,`rowId`,`taskId`,`targetDay`,`cycleTimeType`,`cycleStartDate`,`cycleEndDate`,`state`,`star`,`submitDate`,`submitUserId`,`submitNickName`,`content`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        TodoEditDraft value = (TodoEditDraft) entity;
        stmt.bindLong(1, value.priority);
        stmt.bindLong(2, value.startTime);
        stmt.bindLong(3, value.endTime);
        if (value.ruleText == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.ruleText);
        }
        stmt.bindLong(5, value.level);
        if (value.startDateText == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.startDateText);
        }
        if (value.endDateText == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.endDateText);
        }
        stmt.bindLong(8, value.colorIndex);
        stmt.bindLong(9, value.repeatCount);
        if (value.dueDateText == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.dueDateText);
        }
        stmt.bindLong(11, value.sortOrder);
        if (value.label == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, value.label);
        }
        if (value.note == null) {
            stmt.bindNull(13);
        } else {
            stmt.bindString(13, value.note);
        }
        stmt.bindLong(14, value.remindTime);
        stmt.bindLong(15, value.dueTime);
        // Booleans are written as 1 or 0 into the deleted and dirty columns.
        stmt.bindLong(16, value.archived ? 1L : 0L);
        stmt.bindLong(17, value.pinned ? 1L : 0L);
    }
}
