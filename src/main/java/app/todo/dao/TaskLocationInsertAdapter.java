package app.todo.dao;

import app.model2.LocationRecord;
import com.evteria.todo.database.MainDatabase;

public final class TaskLocationInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public TaskLocationInsertAdapter(MainDatabase database)
    {
        super(database);
    }

    /**
     * Eleven placeholders, bound below in column-list order. Both must change together.
     */
    @Override
    public final String createQuery()
    {
        return "INSERT OR ABORT INTO `TaskLocation` (`userId`,`rowId`,`taskId`,`longitude`,`latitude`,`radius`,`name`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object entity)
    {
        LocationRecord location = (LocationRecord)entity;
        statement.z(1, location.a);
        statement.z(2, location.b);
        statement.z(3, location.c);
        statement.d(4, location.d);
        statement.d(5, location.e);
        statement.z(6, location.f);
        // name is the only column that may receive a null.
        String str = location.g;
        if (str == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, str);
        }
        statement.z(8, location.h);
        statement.z(9, location.i);
        // deleted and dirty are stored as 1 or 0.
        statement.bindLong(10, (long)(location.j ? 1 : 0));
        statement.bindLong(11, (long)(location.k ? 1 : 0));
    }
}
