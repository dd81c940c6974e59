package app.todo.dao;

import e2.d_2;
import e2.k_2;
import i2.f_2;
import app.model2.TodoTask;

public final class GroupShareUpdateAdapter extends d_2 {
    public GroupShareUpdateAdapter(k_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // Every column is rewritten, including the key columns. The WHERE uses the object's own
        // key values, so this statement never moves a row to a new key.
        return "UPDATE OR ABORT `GroupShare` SET `shareCreateUserId` = ?,`shareGoalUserId` = ?,`rowId` = ?,`parentId` = ?,`sort` = ?,`name` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `shareCreateUserId` = ? AND `shareGoalUserId` = ? AND `rowId` = ?";
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        TodoTask todoTask = (TodoTask) obj;
        supportSQLiteStatement.z(1, todoTask.priority);
        supportSQLiteStatement.z(2, todoTask.colorIndex);
        supportSQLiteStatement.z(3, todoTask.startTime);
        supportSQLiteStatement.z(4, todoTask.endTime);
        supportSQLiteStatement.z(5, todoTask.repeatCount);
        if (todoTask.title == null) {
            supportSQLiteStatement.X(6);
        } else {
            supportSQLiteStatement.a(6, todoTask.title);
        }
        supportSQLiteStatement.z(7, todoTask.remindTime);
        supportSQLiteStatement.z(8, todoTask.dueTime);
        supportSQLiteStatement.z(9, todoTask.done ? 1 : 0);
        supportSQLiteStatement.z(10, todoTask.hidden ? 1 : 0);
        // Slots 11 to 13 repeat slots 1 to 3 (shareCreateUserId, shareGoalUserId, rowId) as the
        // WHERE key.
        supportSQLiteStatement.z(11, todoTask.priority);
        supportSQLiteStatement.z(12, todoTask.colorIndex);
        supportSQLiteStatement.z(13, todoTask.startTime);
    }
}
