package app.todo.dao;

import e2.EntityInsertionAdapter;
import e2.RoomDatabase;
import i2.SupportSQLiteStatement;
import app.model2.RandomLabelColor;

/**
 * Inserts one TaskLabel row per entity. bind follows the column order of createQuery, with
 * positions 1 to 10.
 */
public final class TaskLabelInsertAdapter extends EntityInsertionAdapter {
    public TaskLabelInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `TaskLabel` (`userId`,`rowId`,`parentId`,`sort`,`name`,`color`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?)";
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
        // Booleans go out as 1 and 0, which matches the != 0 reads in TaskLabelDaoImpl.
        stmt.z(9, random.isLoading ? 1 : 0);
        stmt.z(10, random.isRefreshing ? 1 : 0);
    }
}
