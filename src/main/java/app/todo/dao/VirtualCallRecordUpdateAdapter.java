package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import e2.d_2;
import i2.f_2;
import app.model2.TodoHeader;

public final class VirtualCallRecordUpdateAdapter extends d_2 {
    public VirtualCallRecordUpdateAdapter(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String c() {
        // Uses the same eleven-column mapping as VirtualCallRecordInsertAdapter, with userId and
        // rowId as the WHERE key.
        return "UPDATE OR ABORT `VirtualCallRecord` SET `userId` = ?,`rowId` = ?,`incomeDay` = ?,`incomeMinute` = ?,`state` = ?,`taskIds` = ?,`targetMinute` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        TodoHeader todoHeader = (TodoHeader) obj;
        supportSQLiteStatement.z(1, todoHeader.priority);
        supportSQLiteStatement.z(2, todoHeader.startTime);
        if (todoHeader.title == null) {
            supportSQLiteStatement.X(3);
        } else {
            supportSQLiteStatement.a(3, todoHeader.title);
        }
        supportSQLiteStatement.z(4, todoHeader.colorIndex);
        supportSQLiteStatement.z(5, todoHeader.level);
        // A null label binds NULL into taskIds, as a null title does into incomeDay.
        if (todoHeader.label == null) {
            supportSQLiteStatement.X(6);
        } else {
            supportSQLiteStatement.a(6, todoHeader.label);
        }
        supportSQLiteStatement.z(7, todoHeader.repeatCount);
        supportSQLiteStatement.z(8, todoHeader.remindTime);
        supportSQLiteStatement.z(9, todoHeader.dueTime);
        supportSQLiteStatement.z(10, todoHeader.archived ? 1 : 0);
        supportSQLiteStatement.z(11, todoHeader.pinned ? 1 : 0);
        // Slots 12 and 13 repeat slots 1 and 2, so the row is found by the same userId and rowId
        // that are being written.
        supportSQLiteStatement.z(12, todoHeader.priority);
        supportSQLiteStatement.z(13, todoHeader.startTime);
    }
}
