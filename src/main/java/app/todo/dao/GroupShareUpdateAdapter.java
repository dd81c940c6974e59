package app.todo.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.TodoTask;

public final class GroupShareUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public GroupShareUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `GroupShare` SET `shareCreateUserId` = ?,`shareGoalUserId` = ?,`rowId` = ?,`parentId` = ?,`sort` = ?,`name` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `shareCreateUserId` = ? AND `shareGoalUserId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Placeholders 1 to 10 set the columns with the same field mapping as
        // GroupShareInsertAdapter, so the two bind methods must be changed together.
        TodoTask todoTask = (TodoTask) obj;
        supportSQLiteStatement.bindLong(1, todoTask.priority);
        supportSQLiteStatement.bindLong(2, todoTask.colorIndex);
        supportSQLiteStatement.bindLong(3, todoTask.startTime);
        supportSQLiteStatement.bindLong(4, todoTask.endTime);
        supportSQLiteStatement.bindLong(5, todoTask.repeatCount);
        if (todoTask.title == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, todoTask.title);
        }
        supportSQLiteStatement.bindLong(7, todoTask.remindTime);
        supportSQLiteStatement.bindLong(8, todoTask.dueTime);
        supportSQLiteStatement.bindLong(9, todoTask.done ? 1 : 0);
        supportSQLiteStatement.bindLong(10, todoTask.hidden ? 1 : 0);
        // priority, colorIndex and startTime are bound a second time as the WHERE key, so the key
        // columns are set to their own values and this adapter never changes a row's key.
        supportSQLiteStatement.bindLong(11, todoTask.priority);
        supportSQLiteStatement.bindLong(12, todoTask.colorIndex);
        supportSQLiteStatement.bindLong(13, todoTask.startTime);
    }
}
