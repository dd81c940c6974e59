/*
 * Writes changes of an ExampleTask back to its table row through Room. createQuery supplies an
 * UPDATE with 24 placeholders, and bind fills every one of them from a single entity before the
 * statement runs. The bind indexes must follow the placeholder order in that SQL text.
 */
package app.todo.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evteria.todo.database.MainDatabase;

import app.model2.ExampleTask;

public final class ExampleTaskUpdateAdapter extends EntityDeletionOrUpdateAdapter<ExampleTask> {
    public ExampleTaskUpdateAdapter(MainDatabase database) {
        super(database);
    }

    /**
     * UPDATE OR ABORT makes a constraint violation stop this statement, undo its change and raise
     * an error. The column order written here fixes the index each bind call below must use, so
     * adding or moving a column means renumbering every later bind.
     */
    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `ExampleTask` SET `rowId` = ?,`groupId` = ?,`sort` = ?,`title` = ?,`content` = ?,`level` = ?,`swAlarm` = ?,`swPhone` = ?,`timeType` = ?,`startDate` = ?,`endDate` = ?,`currentStartDate` = ?,`currentEndDate` = ?,`aheadDays` = ?,`repeatRule` = ?,`repeatParam` = ?,`jumpHoliday` = ?,`jumpWeekend` = ?,`repeatDays` = ?,`repeatEndRule` = ?,`repeatEndDay` = ?,`serverModified` = ?,`deleted` = ? WHERE `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, ExampleTask entity) {
        // entity.id is bound twice: here as the value for rowId, and at index 24 in the WHERE
        // clause. The row is therefore found by id, and its key is written back unchanged.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.groupId);
        statement.bindLong(3, entity.sort);
        // Nullable text fields bind SQL NULL when they are null, because bindString does not
        // accept a null value. The same pattern repeats for every String column below.
        if (entity.title == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.title);
        }
        if (entity.content == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.content);
        }
        statement.bindLong(6, entity.level);
        // Booleans are stored as 1 for true and 0 for false; swPhone, jumpHoliday, jumpWeekend and
        // deleted follow the same rule.
        statement.bindLong(7, entity.swAlarm ? 1 : 0);
        statement.bindLong(8, entity.swPhone ? 1 : 0);
        statement.bindLong(9, entity.timeType);
        if (entity.startDate == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.startDate);
        }
        if (entity.endDate == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.endDate);
        }
        if (entity.currentStartDate == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.currentStartDate);
        }
        if (entity.currentEndDate == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.currentEndDate);
        }
        if (entity.aheadDays == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, entity.aheadDays);
        }
        statement.bindLong(15, entity.repeatRule);
        statement.bindLong(16, entity.repeatParam);
        statement.bindLong(17, entity.jumpHoliday ? 1 : 0);
        statement.bindLong(18, entity.jumpWeekend ? 1 : 0);
        if (entity.repeatDays == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, entity.repeatDays);
        }
        statement.bindLong(20, entity.repeatEndRule);
        if (entity.repeatEndDay == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, entity.repeatEndDay);
        }
        statement.bindLong(22, entity.serverModified);
        statement.bindLong(23, entity.deleted ? 1 : 0);
        // Fills the WHERE rowId = ? placeholder. If no row has this id, the update changes nothing
        // and raises no error.
        statement.bindLong(24, entity.id);
    }
}
