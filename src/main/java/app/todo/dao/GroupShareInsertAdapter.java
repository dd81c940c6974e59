package app.todo.dao;

import e2.e_2;
import e2.k_2;
import i2.f_2;
import app.model2.TodoTask;

public final class GroupShareInsertAdapter extends e_2 {
    public GroupShareInsertAdapter(k_2 database) {
        super(database);
    }

    /**
     * The column order here fixes the bind slots in e(). A key conflict aborts the statement
     * instead of replacing the row.
     */
    @Override
    public final String c() {
        return "INSERT OR ABORT INTO `GroupShare` (`shareCreateUserId`,`shareGoalUserId`,`rowId`,`parentId`,`sort`,`name`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        TodoTask todoTask = (TodoTask) obj;
        supportSQLiteStatement.z(1, todoTask.priority);
        supportSQLiteStatement.z(2, todoTask.colorIndex);
        supportSQLiteStatement.z(3, todoTask.startTime);
        supportSQLiteStatement.z(4, todoTask.endTime);
        supportSQLiteStatement.z(5, todoTask.repeatCount);
        // A null title is bound as SQL NULL, so the name column keeps it as null.
        if (todoTask.title == null) {
            supportSQLiteStatement.X(6);
        } else {
            supportSQLiteStatement.a(6, todoTask.title);
        }
        supportSQLiteStatement.z(7, todoTask.remindTime);
        supportSQLiteStatement.z(8, todoTask.dueTime);
        // Booleans are stored as 1/0 in deleted and dirty.
        supportSQLiteStatement.z(9, todoTask.done ? 1 : 0);
        supportSQLiteStatement.z(10, todoTask.hidden ? 1 : 0);
    }
}
