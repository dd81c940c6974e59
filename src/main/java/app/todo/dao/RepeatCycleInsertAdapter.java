package app.todo.dao;

import app.model2.TodoRange;

import com.evteria.todo.database.MainDatabase;

import e2.e_2;

import i2.f_2;

public final class RepeatCycleInsertAdapter extends e_2 {
    public RepeatCycleInsertAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String c() {
        // Nine columns match nine placeholders, and they are bound in this order.
        return "INSERT OR ABORT INTO `RepeatCycle` (`userId`,`rowId`,`taskId`,`startDate`,`endDate`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 statement, Object obj) {
        TodoRange range = (TodoRange) obj;
        // Field names differ from the columns: level is userId, startTime is rowId, createdTime is
        // taskId, endTime is appModified, remindTime is serverModified, archived is deleted and
        // pinned is dirty.
        statement.z(1, range.level);
        statement.z(2, range.startTime);
        statement.z(3, range.createdTime);
        // A null startText or endText takes its own branch instead of being passed to a.
        if (range.startText == null) {
            statement.X(4);
        } else {
            statement.a(4, range.startText);
        }
        if (range.endText == null) {
            statement.X(5);
        } else {
            statement.a(5, range.endText);
        }
        statement.z(6, range.endTime);
        statement.z(7, range.remindTime);
        statement.z(8, range.archived ? 1L : 0L);
        statement.z(9, range.pinned ? 1L : 0L);
    }
}
