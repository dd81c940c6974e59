package app.todo.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.TodoTask;

public final class GroupShareInsertAdapter extends EntityInsertionAdapter {
    public GroupShareInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `GroupShare` (`shareCreateUserId`,`shareGoalUserId`,`rowId`,`parentId`,`sort`,`name`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Placeholder order must match the column list: priority fills shareCreateUserId,
        // colorIndex shareGoalUserId, startTime rowId, endTime parentId and repeatCount sort.
        // Booleans are stored as 1 or 0, and a null title is stored as NULL.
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
    }
}
