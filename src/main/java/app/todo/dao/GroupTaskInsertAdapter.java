package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import e2.e_2;
import i2.f_2;
import app.model2.TodoTemplate;

public final class GroupTaskInsertAdapter extends e_2 {
    public GroupTaskInsertAdapter(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String c() {
        // Nine columns with no share pair: userId from priority, rowId from startTime, parentId
        // from endTime, sort from repeatCount.
        return "INSERT OR ABORT INTO `GroupTask` (`userId`,`rowId`,`parentId`,`sort`,`name`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        TodoTemplate todoTemplate = (TodoTemplate) obj;
        supportSQLiteStatement.z(1, todoTemplate.priority);
        supportSQLiteStatement.z(2, todoTemplate.startTime);
        supportSQLiteStatement.z(3, todoTemplate.endTime);
        supportSQLiteStatement.z(4, todoTemplate.repeatCount);
        // A null title binds NULL into name.
        if (todoTemplate.title == null) {
            supportSQLiteStatement.X(5);
        } else {
            supportSQLiteStatement.a(5, todoTemplate.title);
        }
        supportSQLiteStatement.z(6, todoTemplate.remindTime);
        supportSQLiteStatement.z(7, todoTemplate.dueTime);
        // done and hidden are stored as 1/0 in deleted and dirty.
        supportSQLiteStatement.z(8, todoTemplate.done ? 1 : 0);
        supportSQLiteStatement.z(9, todoTemplate.hidden ? 1 : 0);
    }
}
