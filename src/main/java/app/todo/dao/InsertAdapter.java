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
        // On a constraint conflict, OR ABORT fails this statement and undoes only its changes. The
        // column list and ? order must match bind positions 1 to 17.
        return "INSERT OR ABORT INTO `TaskRecord` (`userId`,`rowId`,`taskId`,`targetDay`,`cycleTimeType`,`cycleStartDate`,`cycleEndDate`,`state`,`star`,`submitDate`,`submitUserId`,`submitNickName`,`content`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        TodoEditDraft value = (TodoEditDraft) entity;
        stmt.z(1, value.userId);
        // rowId is taken from the draft. Nothing here assigns a new one.
        stmt.z(2, value.rowId);
        stmt.z(3, value.taskId);
        if (value.targetDay == null) {
            stmt.bindNull(4);
        } else {
            stmt.a(4, value.targetDay);
        }
        stmt.z(5, value.cycleTimeType);
        if (value.cycleStartDate == null) {
            stmt.bindNull(6);
        } else {
            stmt.a(6, value.cycleStartDate);
        }
        if (value.cycleEndDate == null) {
            stmt.bindNull(7);
        } else {
            stmt.a(7, value.cycleEndDate);
        }
        stmt.z(8, value.state);
        stmt.z(9, value.star);
        if (value.submitDate == null) {
            stmt.bindNull(10);
        } else {
            stmt.a(10, value.submitDate);
        }
        stmt.z(11, value.submitUserId);
        if (value.submitNickName == null) {
            stmt.bindNull(12);
        } else {
            stmt.a(12, value.submitNickName);
        }
        if (value.content == null) {
            stmt.bindNull(13);
        } else {
            stmt.a(13, value.content);
        }
        stmt.z(14, value.appModified);
        stmt.z(15, value.serverModified);
        // Booleans are written as 1 or 0, which the DAO reads back with != 0.
        stmt.bindLong(16, value.deleted ? 1L : 0L);
        stmt.bindLong(17, value.dirty ? 1L : 0L);
    }
}
