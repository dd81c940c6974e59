/*
 * Updates existing TaskLabel rows from RandomLabelColor entities. Each entity's ten values fill
 * the SET list, and its pageIndex and lastSyncTime fill the WHERE key, so the row is found by
 * userId and rowId.
 */
package app.todo.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.RandomLabelColor;

public final class TaskLabelUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public TaskLabelUpdateAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // An entity whose userId and rowId match no row updates nothing and raises no error; OR
        // ABORT fails the statement only on a constraint conflict.
        return "UPDATE OR ABORT `TaskLabel` SET `userId` = ?,`rowId` = ?,`parentId` = ?,`sort` = ?,`name` = ?,`color` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        RandomLabelColor random = (RandomLabelColor) entity;
        stmt.bindLong(1, random.pageIndex);
        stmt.bindLong(2, random.lastSyncTime);
        stmt.bindLong(3, random.createTime);
        stmt.bindLong(4, random.pageSize);
        if (random.keyword == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, random.keyword);
        }
        stmt.bindLong(6, random.labelColor);
        stmt.bindLong(7, random.beginTime);
        stmt.bindLong(8, random.finishTime);
        stmt.bindLong(9, random.isLoading ? 1 : 0);
        stmt.bindLong(10, random.isRefreshing ? 1 : 0);
        // The key is bound from the same fields as positions 1 and 2, so the SET never moves a row
        // to another userId or rowId.
        stmt.bindLong(11, random.pageIndex);
        stmt.bindLong(12, random.lastSyncTime);
    }
}
