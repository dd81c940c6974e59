/*
 * Writes RandomLabelColor entities as new TaskLabel rows: Room compiles the statement text once
 * per batch and calls bind for each entity, filling the ten placeholders in column order.
 */
package app.todo.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.RandomLabelColor;

public final class TaskLabelInsertAdapter extends EntityInsertionAdapter {
    public TaskLabelInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception.
        return "INSERT OR ABORT INTO `TaskLabel` (`userId`,`rowId`,`parentId`,`sort`,`name`,`color`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        RandomLabelColor random = (RandomLabelColor) entity;
        stmt.bindLong(1, random.pageIndex);
        stmt.bindLong(2, random.lastSyncTime);
        stmt.bindLong(3, random.createTime);
        stmt.bindLong(4, random.pageSize);
        // keyword is the only value bound with a null check; the two booleans are stored as 1 or
        // 0.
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
    }
}
