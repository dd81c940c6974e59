package app.todo.dao;

import app.model2.TodoRange;
import com.evteria.todo.database.MainDatabase;
import e2.d_2;
import i2.f_2;

public final class RepeatCycleUpdateAdapter extends d_2 {
    public RepeatCycleUpdateAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String c() {
        return "UPDATE OR ABORT `RepeatCycle` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`startDate` = ?,`endDate` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void e(f_2 statement, Object item) {
        // Slot order must match the SET list. The value bound at slot 1 is bound again at slot 10,
        // and slot 2 again at slot 11, for the WHERE clause.
        TodoRange entity = (TodoRange) item;
        statement.z(1, entity.level);
        statement.z(2, entity.startTime);
        statement.z(3, entity.createdTime);
        if (entity.startText == null) {
            statement.X(4);
        } else {
            statement.a(4, entity.startText);
        }
        if (entity.endText == null) {
            statement.X(5);
        } else {
            statement.a(5, entity.endText);
        }
        statement.z(6, entity.endTime);
        statement.z(7, entity.remindTime);
        final int _tmp;
        // The booleans in slots 8 and 9 are stored as 1 or 0.
        _tmp = entity.archived ? 1 : 0;
        statement.z(8, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.pinned ? 1 : 0;
        statement.z(9, _tmp_1);
        statement.z(10, entity.level);
        statement.z(11, entity.startTime);
    }
}
