/*
 * Gives Room's insertion adapter the INSERT statement for ExampleTask and binds one entity's
 * fields to its 23 positional placeholders. Room prepares the statement from createQuery and calls
 * bind once per entity before each run, so the column list and the bind indexes must stay in the
 * same order.
 */
package app.todo.dao;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.ExampleTask;

public final class ExampleTaskInsertAdapter extends EntityInsertionAdapter {
    public ExampleTaskInsertAdapter(MainDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict, such as an existing rowId, abort this statement
        // and throw instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `ExampleTask` (`rowId`,`groupId`,`sort`,`title`,`content`,`level`,`swAlarm`,`swPhone`,`timeType`,`startDate`,`endDate`,`currentStartDate`,`currentEndDate`,`aheadDays`,`repeatRule`,`repeatParam`,`jumpHoliday`,`jumpWeekend`,`repeatDays`,`repeatEndRule`,`repeatEndDay`,`serverModified`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object value) {
        // The adapter is raw-typed, so the entity arrives as Object; anything other than an
        // ExampleTask throws ClassCastException here.
        ExampleTask entity = (ExampleTask) value;
        // The entity's id field is written to the rowId column, at position 1.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.groupId);
        statement.bindLong(3, entity.sort);
        String title = entity.title;
        // Each nullable text field gets an explicit NULL branch, so a missing title is stored as
        // SQL NULL rather than passed to bindString.
        if (title == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, title);
        }
        String content = entity.content;
        if (content == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, content);
        }
        statement.bindLong(6, entity.level);
        // Booleans are stored as integers: true binds 1 and false binds 0, as swPhone,
        // jumpHoliday, jumpWeekend and deleted do too.
        statement.bindLong(7, (long) (entity.swAlarm ? 1 : 0));
        statement.bindLong(8, (long) (entity.swPhone ? 1 : 0));
        statement.bindLong(9, entity.timeType);
        String startDate = entity.startDate;
        if (startDate == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, startDate);
        }
        String endDate = entity.endDate;
        if (endDate == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, endDate);
        }
        String currentStartDate = entity.currentStartDate;
        if (currentStartDate == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, currentStartDate);
        }
        String currentEndDate = entity.currentEndDate;
        if (currentEndDate == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, currentEndDate);
        }
        String aheadDays = entity.aheadDays;
        if (aheadDays == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, aheadDays);
        }
        // The repeat settings bind by position 15 to 21; inserting a column here shifts every
        // index after it.
        statement.bindLong(15, entity.repeatRule);
        statement.bindLong(16, entity.repeatParam);
        statement.bindLong(17, (long) (entity.jumpHoliday ? 1 : 0));
        statement.bindLong(18, (long) (entity.jumpWeekend ? 1 : 0));
        String repeatDays = entity.repeatDays;
        if (repeatDays == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, repeatDays);
        }
        statement.bindLong(20, entity.repeatEndRule);
        String repeatEndDay = entity.repeatEndDay;
        if (repeatEndDay == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, repeatEndDay);
        }
        statement.bindLong(22, entity.serverModified);
        // The last placeholder, position 23, so the 23 question marks in createQuery are all
        // filled.
        statement.bindLong(23, (long) (entity.deleted ? 1 : 0));
    }
}
