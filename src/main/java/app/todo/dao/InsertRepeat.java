package app.todo.dao;

import app.model2.TodoItem;
import e2.e_2;
import e2.k_2;
import i2.f_2;

public final class InsertRepeat extends e_2 {
    public InsertRepeat(k_2 databaseImpl) {
        super(databaseImpl);
    }

    @Override
    public String c() {
        return "INSERT OR ABORT INTO `Repeat` (`userId`,`rowId`,`taskId`,`tag`,`state`,`targetDay`,`cycleTimeType`,`cycleStartDate`,`cycleEndDate`,`calendarSort`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void e(f_2 stmt, Object value) {
        TodoItem entity = (TodoItem) value;
        stmt.z(1, (long) entity.level);
        stmt.z(2, entity.startTime);
        stmt.z(3, entity.createdTime);
        stmt.z(4, (long) entity.priority);
        stmt.z(5, (long) entity.colorIndex);
        // The targetDay column in slot 6 takes the item's title field.
        String ruleText = entity.title;
        if (ruleText == null) {
            stmt.X(6);
        } else {
            stmt.a(6, ruleText);
        }
        stmt.z(7, (long) entity.repeatCount);
        String startText = entity.startText;
        if (startText == null) {
            stmt.X(8);
        } else {
            stmt.a(8, startText);
        }
        String endText = entity.endText;
        if (endText == null) {
            stmt.X(9);
        } else {
            stmt.a(9, endText);
        }
        stmt.z(10, (long) entity.dueTime);
        stmt.z(11, entity.endTime);
        stmt.z(12, entity.remindTime);
        // Booleans are stored as 1 or 0.
        stmt.z(13, entity.archived ? 1 : 0);
        stmt.z(14, entity.pinned ? 1 : 0);
    }
}
