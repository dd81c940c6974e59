package app.todo.dao;

import app.model2.TodoItem;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class InsertRepeat extends EntityInsertionAdapter {
    public InsertRepeat(RoomDatabase databaseImpl) {
        super(databaseImpl);
    }

    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `Repeat` (`userId`,`rowId`,`taskId`,`tag`,`state`,`targetDay`,`cycleTimeType`,`cycleStartDate`,`cycleEndDate`,`calendarSort`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object value) {
        TodoItem entity = (TodoItem) value;
        // Placeholder numbers follow the column list in createQuery: level fills userId, startTime
        // fills rowId, createdTime fills taskId, and so on down to pinned in dirty.
        stmt.bindLong(1, (long) entity.level);
        stmt.bindLong(2, entity.startTime);
        stmt.bindLong(3, entity.createdTime);
        stmt.bindLong(4, (long) entity.priority);
        stmt.bindLong(5, (long) entity.colorIndex);
        String ruleText = entity.title;
        // A null text field gets an explicit NULL bind, because the platform's bindString refuses
        // a null value.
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
        // Booleans are stored as 1 or 0, which matches the deleted=1 and dirty=0 tests used by the
        // other statements.
        stmt.bindLong(13, entity.archived ? 1 : 0);
        stmt.bindLong(14, entity.pinned ? 1 : 0);
    }
}
