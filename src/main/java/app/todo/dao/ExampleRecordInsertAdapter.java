/*
 * Supplies Room's insert helper for ExampleRecordEntity objects. createQuery gives the INSERT
 * statement with fourteen placeholders, and bind copies one entity's fields into them in column
 * order, so each record becomes one row of ExampleRecord. The column list and the bind indexes
 * must keep the same order, or values land in the wrong columns.
 */
package app.todo.dao;

import app.model2.ExampleRecordEntity;
import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ExampleRecordInsertAdapter extends EntityInsertionAdapter {
    public ExampleRecordInsertAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint violation stops this one statement, undoes its own changes
        // and raises an exception, while earlier statements in the same transaction stay in place.
        return "INSERT OR ABORT INTO `ExampleRecord` (`rowId`,`taskId`,`targetDay`,`cycleTimeType`,`cycleStartDate`,`cycleEndDate`,`state`,`star`,`submitDate`,`submitUserId`,`submitNickName`,`content`,`serverModified`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object item) {
        // The cast throws ClassCastException if an object of another type is passed in.
        ExampleRecordEntity entity = (ExampleRecordEntity) item;
        statement.bindLong(1, entity.rowId);
        statement.bindLong(2, entity.taskId);
        // A null string is bound as SQL NULL through bindNull; every String column below follows
        // the same pattern.
        if (entity.targetDay == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.targetDay);
        }
        statement.bindLong(4, entity.cycleTimeType);
        if (entity.cycleStartDate == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.cycleStartDate);
        }
        if (entity.cycleEndDate == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.cycleEndDate);
        }
        statement.bindLong(7, entity.state);
        statement.bindLong(8, entity.star);
        if (entity.submitDate == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.submitDate);
        }
        statement.bindLong(10, entity.submitUserId);
        if (entity.submitNickName == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, entity.submitNickName);
        }
        if (entity.content == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, entity.content);
        }
        statement.bindLong(13, entity.serverModified);
        final int _tmp;
        // SQLite has no boolean type, so deleted is stored as 1 for true and 0 for false.
        _tmp = entity.deleted ? 1 : 0;
        statement.bindLong(14, _tmp);
    }
}
