package app.todo.dao;

import com.evteria.todo.database.MainDatabase;

import e2.e_2;
import i2.f_2;
import app.model2.ExampleTask;

/**
 * Binds one ExampleTask to the insert statement below.
 */
public final class ExampleTaskInsertAdapter extends e_2 {
    public ExampleTaskInsertAdapter(MainDatabase __db) {
        super(__db);
    }

    @Override
    public final String c() {
        // OR ABORT makes a constraint conflict fail the statement rather than replace the row.
        // rowId is bound from the entity, so its value is written as given.
        return "INSERT OR ABORT INTO `ExampleTask` (`rowId`,`groupId`,`sort`,`title`,`content`,`level`,`swAlarm`,`swPhone`,`timeType`,`startDate`,`endDate`,`currentStartDate`,`currentEndDate`,`aheadDays`,`repeatRule`,`repeatParam`,`jumpHoliday`,`jumpWeekend`,`repeatDays`,`repeatEndRule`,`repeatEndDay`,`serverModified`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(f_2 statement, Object value) {
        // value must be an ExampleTask; anything else fails this cast with ClassCastException.
        ExampleTask entity = (ExampleTask) value;
        // Placeholder numbers follow the column list in c() one to one, from 1 to 23. Adding or
        // reordering a column means renumbering every bind after it.
        statement.z(1, entity.rowId);
        statement.z(2, entity.groupId);
        statement.z(3, entity.sort);
        String title = entity.title;
        // Null strings take a separate branch, so the column gets SQL NULL instead of a text
        // value.
        if (title == null) {
            statement.X(4);
        } else {
            statement.a(4, title);
        }
        String content = entity.content;
        if (content == null) {
            statement.X(5);
        } else {
            statement.a(5, content);
        }
        statement.z(6, entity.level);
        // Booleans are stored as 1 for true and 0 for false.
        statement.z(7, (long) (entity.swAlarm ? 1 : 0));
        statement.z(8, (long) (entity.swPhone ? 1 : 0));
        statement.z(9, entity.timeType);
        String startDate = entity.startDate;
        if (startDate == null) {
            statement.X(10);
        } else {
            statement.a(10, startDate);
        }
        String endDate = entity.endDate;
        if (endDate == null) {
            statement.X(11);
        } else {
            statement.a(11, endDate);
        }
        String currentStartDate = entity.currentStartDate;
        if (currentStartDate == null) {
            statement.X(12);
        } else {
            statement.a(12, currentStartDate);
        }
        String currentEndDate = entity.currentEndDate;
        if (currentEndDate == null) {
            statement.X(13);
        } else {
            statement.a(13, currentEndDate);
        }
        String aheadDays = entity.aheadDays;
        if (aheadDays == null) {
            statement.X(14);
        } else {
            statement.a(14, aheadDays);
        }
        statement.z(15, entity.repeatRule);
        statement.z(16, entity.repeatParam);
        statement.z(17, (long) (entity.jumpHoliday ? 1 : 0));
        statement.z(18, (long) (entity.jumpWeekend ? 1 : 0));
        String repeatDays = entity.repeatDays;
        if (repeatDays == null) {
            statement.X(19);
        } else {
            statement.a(19, repeatDays);
        }
        statement.z(20, entity.repeatEndRule);
        String repeatEndDay = entity.repeatEndDay;
        if (repeatEndDay == null) {
            statement.X(21);
        } else {
            statement.a(21, repeatEndDay);
        }
        statement.z(22, entity.serverModified);
        statement.z(23, (long) (entity.deleted ? 1 : 0));
    }
}
