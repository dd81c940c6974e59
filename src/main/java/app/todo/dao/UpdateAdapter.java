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
        // 19 placeholders: 17 SET values in the same order as the insert, then the two key
        // columns. OR ABORT fails only this statement on a conflict.
        return "UPDATE OR ABORT `TaskRecord` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`targetDay` = ?,`cycleTimeType` = ?,`cycleStartDate` = ?,`cycleEndDate` = ?,`state` = ?,`star` = ?,`submitDate` = ?,`submitUserId` = ?,`submitNickName` = ?,`content` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        TodoEditDraft value = (TodoEditDraft) entity;
        // userId and rowId are set to the same values the WHERE clause matches, so an update never
        // moves a row to a different key.
        stmt.z(1, value.userId);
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
        stmt.bindLong(16, value.deleted ? 1L : 0L);
        stmt.bindLong(17, value.dirty ? 1L : 0L);
        // Key columns for the WHERE clause
        stmt.z(18, value.userId);
        stmt.z(19, value.rowId);
    }
}
