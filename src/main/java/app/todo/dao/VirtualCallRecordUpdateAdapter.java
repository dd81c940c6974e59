package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.TodoHeader;

public final class VirtualCallRecordUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public VirtualCallRecordUpdateAdapter(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `VirtualCallRecord` SET `userId` = ?,`rowId` = ?,`incomeDay` = ?,`incomeMinute` = ?,`state` = ?,`taskIds` = ?,`targetMinute` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Placeholders 1 to 11 use the same field mapping as VirtualCallRecordInsertAdapter, so
        // the two bind methods must change together whenever columns are added or reordered.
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
        // priority and startTime are bound again as the WHERE key, so the row updated is the one
        // whose userId and rowId equal the object's own values. The key columns are rewritten with
        // unchanged values, and if no row matches, nothing changes and no error is raised.
        supportSQLiteStatement.bindLong(12, todoHeader.priority);
        supportSQLiteStatement.bindLong(13, todoHeader.startTime);
    }
}
