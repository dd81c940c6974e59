/*
 * Supplies Room's update helper for TaskEvent rows in TaskLog. createQuery gives an UPDATE that
 * rewrites all fourteen columns of the row matched by userId and rowId. bind fills the fourteen
 * SET placeholders in column order, then the two key placeholders. TaskLogDao2.update drives it
 * through handleMultiple.
 */
package app.todo.dao;

import app.model2.TaskEvent;
import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TaskLogUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public TaskLogUpdateAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `TaskLog` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`recordId` = ?,`tag` = ?,`title` = ?,`content_old` = ?,`content_new` = ?,`submitUserId` = ?,`submitNickName` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        TaskEvent entity = (TaskEvent) item;
        statement.bindLong(1, entity.userId);
        statement.bindLong(2, entity.rowId);
        statement.bindLong(3, entity.taskId);
        statement.bindLong(4, entity.recordId);
        statement.bindLong(5, entity.tag);
        // title, contentOld, contentNew and submitNickName are bound as NULL when they are null;
        // contentOld and contentNew go to the content_old and content_new columns.
        if (entity.title == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.title);
        }
        if (entity.contentOld == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.contentOld);
        }
        if (entity.contentNew == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.contentNew);
        }
        statement.bindLong(9, entity.submitUserId);
        if (entity.submitNickName == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.submitNickName);
        }
        statement.bindLong(11, entity.appModified);
        statement.bindLong(12, entity.serverModified);
        final int _tmp;
        // deleted and dirty are stored as 1 or 0, and the readers in TaskLogDao2 turn any nonzero
        // value back into true.
        _tmp = entity.deleted ? 1 : 0;
        statement.bindLong(13, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.dirty ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        // Placeholders 15 and 16 repeat userId and rowId as the match key, so a record updates
        // only the row that shares both values. Example: userId 3 and rowId 10 touch only that
        // row.
        statement.bindLong(15, entity.userId);
        statement.bindLong(16, entity.rowId);
    }
}
