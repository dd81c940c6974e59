/*
 * Builds the Room insert statement for the ConcentrationRecord table from a DateRangeDraft,
 * binding its thirteen fields to the thirteen placeholders in column order. Room compiles the
 * statement from createQuery and then calls bind once for each entity before running it. The
 * binding is by position only, so the pairing of fields to columns must match the update adapter
 * and any query that reads these rows back.
 */
package app.todo.dao;

import app.model2.DateRangeDraft;
import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ConcentrationRecordInsertAdapter extends EntityInsertionAdapter {
    public ConcentrationRecordInsertAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `ConcentrationRecord` (`userId`,`rowId`,`taskId`,`type`,`startDate`,`endDate`,`duration`,`tomato`,`content`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast throws ClassCastException if the entity handed in is not a DateRangeDraft.
        DateRangeDraft record = (DateRangeDraft)entity;
        statement.bindLong(1, ((long)record.priority));
        statement.bindLong(2, record.startTime);
        statement.bindLong(3, record.endTime);
        statement.bindLong(4, ((long)record.colorIndex));
        String startDate = record.startDateText;
        // The null branch stores a missing text value as SQL NULL instead of passing null to
        // bindString.
        if(startDate == null) {
            statement.bindNull(5);
        }
        else {
            statement.bindString(5, startDate);
        }
        String endDate = record.endDateText;
        if(endDate == null) {
            statement.bindNull(6);
        }
        else {
            statement.bindString(6, endDate);
        }
        statement.bindLong(7, ((long)record.repeatCount));
        statement.bindLong(8, ((long)record.level));
        String content = record.label;
        if(content == null) {
            statement.bindNull(9);
        }
        else {
            statement.bindString(9, content);
        }
        statement.bindLong(10, record.remindTime);
        statement.bindLong(11, record.dueTime);
        // Booleans are stored as 1 or 0: archived goes into deleted and pinned goes into dirty.
        statement.bindLong(12, ((long)(record.archived ? 1 : 0)));
        statement.bindLong(13, ((long)(record.pinned ? 1 : 0)));
    }
}
