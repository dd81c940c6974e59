package app.todo.dao;

import app.model2.TodoItem;
import e2.d_2;
import e2.k_2;
import i2.f_2;

/**
 * Rewrites all fourteen columns of the row found by the item's level and startTime. The item's
 * values are written as they are; nothing here sets dirty or appModified.
 */
public final class UpdateRepeat extends d_2 {
    public UpdateRepeat(k_2 database) {
        super(database);
    }

    @Override
    public String c() {
        return "UPDATE OR ABORT `Repeat` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`tag` = ?,`state` = ?,`targetDay` = ?,`cycleTimeType` = ?,`cycleStartDate` = ?,`cycleEndDate` = ?,`calendarSort` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public void e(f_2 stmt, Object value) {
        TodoItem entity = (TodoItem) value;
        stmt.z(1, (long) entity.level);
        stmt.z(2, entity.startTime);
        stmt.z(3, entity.createdTime);
        stmt.z(4, (long) entity.priority);
        stmt.z(5, (long) entity.colorIndex);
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
        stmt.z(13, entity.archived ? 1 : 0);
        stmt.z(14, entity.pinned ? 1 : 0);
        // Slots 15 and 16 repeat level and startTime for the WHERE. If either changed on the item
        // before the call, a different row is targeted and the old one stays as it was.
        stmt.z(15, (long) entity.level);
        stmt.z(16, entity.startTime);
    }
}
