package app.todo.dao;

import app.model2.TodoItem;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UpdateRepeat extends EntityDeletionOrUpdateAdapter {
    public UpdateRepeat(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `Repeat` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`tag` = ?,`state` = ?,`targetDay` = ?,`cycleTimeType` = ?,`cycleStartDate` = ?,`cycleEndDate` = ?,`calendarSort` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object value) {
        TodoItem entity = (TodoItem) value;
        // Positions 1 to 14 mirror InsertRepeat's order, so both bind methods must change together
        // when a column is added or moved.
        stmt.bindLong(1, (long) entity.level);
        stmt.bindLong(2, entity.startTime);
        stmt.bindLong(3, entity.createdTime);
        stmt.bindLong(4, (long) entity.priority);
        stmt.bindLong(5, (long) entity.colorIndex);
        String ruleText = entity.title;
        if (ruleText == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, ruleText);
        }
        stmt.bindLong(7, (long) entity.repeatCount);
        String startText = entity.startText;
        if (startText == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, startText);
        }
        String endText = entity.endText;
        if (endText == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, endText);
        }
        stmt.bindLong(10, (long) entity.dueTime);
        stmt.bindLong(11, entity.endTime);
        stmt.bindLong(12, entity.remindTime);
        stmt.bindLong(13, entity.archived ? 1 : 0);
        stmt.bindLong(14, entity.pinned ? 1 : 0);
        // The key comes from the same level and startTime fields written at positions 1 and 2, so
        // those columns are rewritten with their existing values and an update cannot move a row
        // to another key; an item whose pair matches no row changes nothing.
        stmt.bindLong(15, (long) entity.level);
        stmt.bindLong(16, entity.startTime);
    }
}
