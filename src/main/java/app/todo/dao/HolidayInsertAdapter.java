package app.todo.dao;

import app.model2.TodoTag;
import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HolidayInsertAdapter extends EntityInsertionAdapter {
    public HolidayInsertAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `Holiday` (`targetDay`,`work`,`serverModified`,`deleted`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        TodoTag holiday = (TodoTag)entity;
        String targetDay = holiday.name;
        // A null name is stored as SQL NULL instead of being passed to bindString.
        if(targetDay == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, targetDay);
        }
        // Both boolean fields are written as 1 or 0.
        statement.bindLong(2, ((long)(holiday.selected ? 1 : 0)));
        statement.bindLong(3, holiday.colorIndex);
        statement.bindLong(4, ((long)(holiday.archived ? 1 : 0)));
    }
}
