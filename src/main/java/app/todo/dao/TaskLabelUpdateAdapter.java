package app.todo.dao;

import e2.EntityDeletionOrUpdateAdapter;
import e2.RoomDatabase;
import i2.SupportSQLiteStatement;
import app.model2.RandomLabelColor;

/**
 * Rewrites all ten TaskLabel columns of an existing row, which is located by userId and rowId.
 */
public final class TaskLabelUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public TaskLabelUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `TaskLabel` SET `userId` = ?,`rowId` = ?,`parentId` = ?,`sort` = ?,`name` = ?,`color` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        RandomLabelColor random = (RandomLabelColor) entity;
        stmt.z(1, random.pageIndex);
        stmt.z(2, random.lastSyncTime);
        stmt.z(3, random.createTime);
        stmt.z(4, random.pageSize);
        if (random.keyword == null) {
            stmt.X(5);
        } else {
            stmt.a(5, random.keyword);
        }
        stmt.z(6, random.labelColor);
        stmt.z(7, random.beginTime);
        stmt.z(8, random.finishTime);
        stmt.z(9, random.isLoading ? 1 : 0);
        stmt.z(10, random.isRefreshing ? 1 : 0);
        // Positions 11 and 12 repeat pageIndex and lastSyncTime for the WHERE clause. An entity
        // therefore updates the row its own key names, and since SET writes the same key back, it
        // never moves a row to a new key.
        stmt.z(11, random.pageIndex);
        stmt.z(12, random.lastSyncTime);
    }
}
