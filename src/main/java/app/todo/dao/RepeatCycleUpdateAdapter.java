package app.todo.dao;

import app.model2.TodoRange;
import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RepeatCycleUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public RepeatCycleUpdateAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `RepeatCycle` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`startDate` = ?,`endDate` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        TodoRange entity = (TodoRange) item;
        // The fields are bound as follows: level to userId, startTime to rowId, createdTime to
        // taskId, startText and endText to the date columns, endTime to appModified, remindTime to
        // serverModified, archived to deleted and pinned to dirty.
        statement.bindLong(1, entity.level);
        statement.bindLong(2, entity.startTime);
        statement.bindLong(3, entity.createdTime);
        if (entity.startText == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.startText);
        }
        if (entity.endText == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.endText);
        }
        statement.bindLong(6, entity.endTime);
        statement.bindLong(7, entity.remindTime);
        final int _tmp;
        _tmp = entity.archived ? 1 : 0;
        statement.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.pinned ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        // The key at 10 and 11 reuses level and startTime, the same values written at 1 and 2, so
        // the row is matched on the key it keeps.
        statement.bindLong(10, entity.level);
        statement.bindLong(11, entity.startTime);
    }
}
