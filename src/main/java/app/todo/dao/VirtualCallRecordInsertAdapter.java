package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.TodoHeader;

public final class VirtualCallRecordInsertAdapter extends EntityInsertionAdapter {
    public VirtualCallRecordInsertAdapter(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `VirtualCallRecord` (`userId`,`rowId`,`incomeDay`,`incomeMinute`,`state`,`taskIds`,`targetMinute`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Two text columns accept null: title fills incomeDay and label fills taskIds, each bound
        // as NULL when absent. The rest follow column order: priority to userId, startTime to
        // rowId, colorIndex to incomeMinute, level to state and repeatCount to targetMinute.
        // remindTime and dueTime fill the two modified times, and archived and pinned become 1 or
        // 0.
        TodoHeader todoHeader = (TodoHeader) obj;
        supportSQLiteStatement.bindLong(1, todoHeader.priority);
        supportSQLiteStatement.bindLong(2, todoHeader.startTime);
        if (todoHeader.title == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, todoHeader.title);
        }
        supportSQLiteStatement.bindLong(4, todoHeader.colorIndex);
        supportSQLiteStatement.bindLong(5, todoHeader.level);
        if (todoHeader.label == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, todoHeader.label);
        }
        supportSQLiteStatement.bindLong(7, todoHeader.repeatCount);
        supportSQLiteStatement.bindLong(8, todoHeader.remindTime);
        supportSQLiteStatement.bindLong(9, todoHeader.dueTime);
        supportSQLiteStatement.bindLong(10, todoHeader.archived ? 1 : 0);
        supportSQLiteStatement.bindLong(11, todoHeader.pinned ? 1 : 0);
    }
}
