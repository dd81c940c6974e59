/*
 * Rewrites all nine TaskLabelRelate columns from a TimeStats and finds the row by userId and
 * rowId. Positions 1 to 9 hold the SET values and positions 10 and 11 hold the key.
 */
package app.todo.dao;

import app.model2.TimeStats;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TaskLabelRelateUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public TaskLabelRelateUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `TaskLabelRelate` SET `userId` = ?,`rowId` = ?,`targetType` = ?,`targetRowId` = ?,`labelId` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        TimeStats stats = (TimeStats)entity;
        // This must stay in step with the insert adapter and the DAO's cursor mapping. A shifted
        // position would write a field into the wrong column.
        statement.bindLong(1, ((long)stats.typeCode));
        statement.bindLong(2, stats.startMillis);
        statement.bindLong(3, ((long)stats.count));
        statement.bindLong(4, stats.durationMillis);
        statement.bindLong(5, stats.remainMillis);
        statement.bindLong(6, stats.elapsedMillis);
        statement.bindLong(7, stats.totalMillis);
        statement.bindLong(8, ((long)(stats.isActive ? 1 : 0)));
        statement.bindLong(9, ((long)(stats.isPaused ? 1 : 0)));
        // key columns for the WHERE clause
        statement.bindLong(10, ((long)stats.typeCode));
        // The key reuses typeCode and startMillis, the same values set at positions 1 and 2, so
        // the key columns never change. An entity with no matching row updates nothing.
        statement.bindLong(11, stats.startMillis);
    }
}
