/*
 * Updates ConcentrationRecord rows from DateRangeDraft objects, rewriting all thirteen columns
 * with the same field-to-column pairing as the insert adapter. The row is found by its composite
 * key of userId and rowId. Placeholders 1 to 13 carry the SET values and 14 to 15 carry the WHERE
 * key. Because of OR ABORT, a constraint failure stops the statement and raises an exception.
 */
package app.todo.dao;

import app.model2.DateRangeDraft;
import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ConcentrationRecordUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public ConcentrationRecordUpdateAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `ConcentrationRecord` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`type` = ?,`startDate` = ?,`endDate` = ?,`duration` = ?,`tomato` = ?,`content` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // The cast fails with ClassCastException for anything that is not a DateRangeDraft.
        DateRangeDraft record = (DateRangeDraft)entity;
        statement.bindLong(1, ((long)record.priority));
        statement.bindLong(2, record.startTime);
        statement.bindLong(3, record.endTime);
        statement.bindLong(4, ((long)record.colorIndex));
        String startDate = record.startDateText;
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
        // Flags are written as 1 or 0, from archived and pinned.
        statement.bindLong(12, ((long)(record.archived ? 1 : 0)));
        statement.bindLong(13, ((long)(record.pinned ? 1 : 0)));
        // key columns for the WHERE clause
        statement.bindLong(14, ((long)record.priority));
        // The key is taken from priority and startTime, the same fields already bound to positions
        // 1 and 2. The key columns are therefore rewritten with their own values and never move.
        // An entity whose pair matches no row changes nothing, and this raises no error.
        statement.bindLong(15, record.startTime);
    }
}
