package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.TodoTemplate;

public final class GroupTaskInsertAdapter extends EntityInsertionAdapter {
    public GroupTaskInsertAdapter(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `GroupTask` (`userId`,`rowId`,`parentId`,`sort`,`name`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Binding follows the column list order: priority to userId, startTime to rowId, endTime
        // to parentId, repeatCount to sort, title to name, remindTime to appModified and dueTime
        // to serverModified. done and hidden go to deleted and dirty as 1 or 0, and a null title
        // is bound as NULL.
        TodoTemplate todoTemplate = (TodoTemplate) obj;
        supportSQLiteStatement.bindLong(1, todoTemplate.priority);
        supportSQLiteStatement.bindLong(2, todoTemplate.startTime);
        supportSQLiteStatement.bindLong(3, todoTemplate.endTime);
        supportSQLiteStatement.bindLong(4, todoTemplate.repeatCount);
        if (todoTemplate.title == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, todoTemplate.title);
        }
        supportSQLiteStatement.bindLong(6, todoTemplate.remindTime);
        supportSQLiteStatement.bindLong(7, todoTemplate.dueTime);
        supportSQLiteStatement.bindLong(8, todoTemplate.done ? 1 : 0);
        supportSQLiteStatement.bindLong(9, todoTemplate.hidden ? 1 : 0);
    }
}
