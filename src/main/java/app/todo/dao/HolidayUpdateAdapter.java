package app.todo.dao;

import app.model2.TodoTag;
import com.evteria.todo.database.MainDatabase;

public final class HolidayUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public HolidayUpdateAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `Holiday` SET `targetDay` = ?,`work` = ?,`serverModified` = ?,`deleted` = ? WHERE `targetDay` = ?";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity) {
        // The name is bound twice, at position 1 as the new targetDay and at position 5 in the
        // WHERE clause, so the key itself is never changed by an update. A null name makes
        // "targetDay = NULL" match no row, and the update then does nothing.
        TodoTag holiday=(TodoTag) entity;
        String str = holiday.name;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        // selected and archived are written as 1 or 0 into work and deleted; colorIndex fills
        // serverModified.
        statement.bindLong(2, holiday.selected?1L:0L);
        statement.bindLong(3, holiday.colorIndex);
        statement.bindLong(4, holiday.archived?1L:0L);
        str = holiday.name;
        if (str == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, str);
        }
    }
}
