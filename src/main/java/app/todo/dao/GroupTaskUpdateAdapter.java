package app.todo.dao;

import com.evteria.todo.database.MainDatabase;

import app.model2.TodoTemplate;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class GroupTaskUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    @Override
    public final void bind(SupportSQLiteStatement stmt, Object value) {
        final TodoTemplate entity = (TodoTemplate) value;
        int _argIndex = 1;
        // priority fills the userId column and startTime fills the rowId column, both here and
        // again in the WHERE arguments.
        stmt.bindLong(_argIndex, entity.priority);
        _argIndex = 2;
        stmt.bindLong(_argIndex, entity.startTime);
        _argIndex = 3;
        stmt.bindLong(_argIndex, entity.endTime);
        _argIndex = 4;
        stmt.bindLong(_argIndex, entity.repeatCount);
        _argIndex = 5;
        // A null title binds SQL NULL into name instead of calling bindString.
        if (entity.title == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, entity.title);
        }
        _argIndex = 6;
        stmt.bindLong(_argIndex, entity.remindTime);
        _argIndex = 7;
        stmt.bindLong(_argIndex, entity.dueTime);
        _argIndex = 8;
        final int _tmp;
        // Booleans are stored as 1 or 0 in deleted and dirty.
        _tmp = entity.done ? 1 : 0;
        stmt.bindLong(_argIndex, _tmp);
        _argIndex = 9;
        final int _tmp_1;
        _tmp_1 = entity.hidden ? 1 : 0;
        stmt.bindLong(_argIndex, _tmp_1);
        // Arguments 10 and 11 must line up with the WHERE placeholders in createQuery; reordering
        // either side changes which row is updated.
        _argIndex = 10;
        stmt.bindLong(_argIndex, entity.priority);
        _argIndex = 11;
        stmt.bindLong(_argIndex, entity.startTime);
    }

    public GroupTaskUpdateAdapter(MainDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `GroupTask` SET `userId` = ?,`rowId` = ?,`parentId` = ?,`sort` = ?,`name` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }
}
