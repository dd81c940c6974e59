package app.todo.dao;

import app.model2.TodoTag;
import com.evteria.todo.database.MainDatabase;

public final class HolidayUpdateAdapter extends e2.d_2 {
    public HolidayUpdateAdapter(MainDatabase database) {
        super(database);
    }

    /**
     * targetDay is both set and used as the key, so a row is found by its current targetDay and
     * keeps it.
     */
    @Override
    public final String c() {
        return "UPDATE OR ABORT `Holiday` SET `targetDay` = ?,`work` = ?,`serverModified` = ?,`deleted` = ? WHERE `targetDay` = ?";
    }

    @Override
    public final void e(i2.f_2 statement, Object entity) {
        TodoTag holiday=(TodoTag) entity;
        String str = holiday.a;
        if (str == null) {
            statement.X(1);
        } else {
            statement.a(1, str);
        }
        // Booleans are stored as 1 or 0.
        statement.z(2, holiday.b?1L:0L);
        statement.z(3, holiday.c);
        statement.z(4, holiday.d?1L:0L);
        // Position 5 repeats targetDay for the WHERE clause.
        str = holiday.a;
        if (str == null) {
            statement.X(5);
        } else {
            statement.a(5, str);
        }
    }
}
