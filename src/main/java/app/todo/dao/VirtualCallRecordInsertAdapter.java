package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import e2.e_2;
import i2.f_2;
import app.model2.TodoHeader;

public final class VirtualCallRecordInsertAdapter extends e_2 {
    public VirtualCallRecordInsertAdapter(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String c() {
        // Each of the eleven slots in e() fills the column at the same position. So userId comes
        // from priority, rowId from startTime, incomeDay from title and taskIds from label.
        return "INSERT OR ABORT INTO `VirtualCallRecord` (`userId`,`rowId`,`incomeDay`,`incomeMinute`,`state`,`taskIds`,`targetMinute`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        TodoHeader todoHeader = (TodoHeader) obj;
        supportSQLiteStatement.z(1, todoHeader.priority);
        supportSQLiteStatement.z(2, todoHeader.startTime);
        // A null title binds NULL into incomeDay. A null label likewise binds NULL into taskIds.
        if (todoHeader.title == null) {
            supportSQLiteStatement.X(3);
        } else {
            supportSQLiteStatement.a(3, todoHeader.title);
        }
        supportSQLiteStatement.z(4, todoHeader.colorIndex);
        supportSQLiteStatement.z(5, todoHeader.level);
        if (todoHeader.label == null) {
            supportSQLiteStatement.X(6);
        } else {
            supportSQLiteStatement.a(6, todoHeader.label);
        }
        supportSQLiteStatement.z(7, todoHeader.repeatCount);
        supportSQLiteStatement.z(8, todoHeader.remindTime);
        supportSQLiteStatement.z(9, todoHeader.dueTime);
        // archived and pinned are stored as 1/0 in deleted and dirty.
        supportSQLiteStatement.z(10, todoHeader.archived ? 1 : 0);
        supportSQLiteStatement.z(11, todoHeader.pinned ? 1 : 0);
    }
}
