package app.todo.dao;

import app.model2.TimeStats;
import e2.EntityDeletionOrUpdateAdapter;
import e2.RoomDatabase;
import i2.SupportSQLiteStatement;

public final class TaskLabelRelateUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public TaskLabelRelateUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Rows are matched on (userId, rowId). SET rewrites both columns from the same fields
        // bound at 10 and 11, so an update never moves a row to another key.
        return "UPDATE OR ABORT `TaskLabelRelate` SET `userId` = ?,`rowId` = ?,`targetType` = ?,`targetRowId` = ?,`labelId` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        TimeStats stats = (TimeStats)entity;
        // Positions 1 to 9 follow the SET list in order.
        statement.z(1, ((long)stats.typeCode));
        statement.z(2, stats.startMillis);
        statement.z(3, ((long)stats.count));
        statement.z(4, stats.durationMillis);
        statement.z(5, stats.remainMillis);
        statement.z(6, stats.elapsedMillis);
        statement.z(7, stats.totalMillis);
        statement.z(8, ((long)(stats.isActive ? 1 : 0)));
        statement.z(9, ((long)(stats.isPaused ? 1 : 0)));
        // key columns for the WHERE clause
        statement.z(10, ((long)stats.typeCode));
        statement.z(11, stats.startMillis);
    }
}
