package app.todo.dao;

import app.model2.TodoEditDraft;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public UpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // A draft whose key is not found leaves the table untouched and counts as zero rows
        // changed; OR ABORT makes a constraint violation throw.
        return "UPDATE OR ABORT `TaskRecord` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`targetDay` = ?,`cycleTimeType` = ?,`cycleStartDate` = ?,`cycleEndDate` = ?,`state` = ?,`star` = ?,`submitDate` = ?,`submitUserId` = ?,`submitNickName` = ?,`content` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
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
        stmt.bindLong(16, value.archived ? 1L : 0L);
        stmt.bindLong(17, value.pinned ? 1L : 0L);
        // Key columns for the WHERE clause
        stmt.bindLong(18, value.priority);
        // Because the key comes from the same fields written to userId and rowId, an update never
        // moves a row to a different key.
        stmt.bindLong(19, value.startTime);
    }
}
