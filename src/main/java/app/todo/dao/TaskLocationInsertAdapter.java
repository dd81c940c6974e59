package app.todo.dao;

import app.model2.LocationRecord;
import com.evteria.todo.database.MainDatabase;

public final class TaskLocationInsertAdapter extends e2.e_2 {
    public TaskLocationInsertAdapter(MainDatabase database)
    {
        super(database);
    }

    /**
     * Eleven placeholders, bound below in column-list order. Both must change together.
     */
    @Override
    public final String c()
    {
        return "INSERT OR ABORT INTO `TaskLocation` (`userId`,`rowId`,`taskId`,`longitude`,`latitude`,`radius`,`name`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(i2.f_2 statement, Object entity)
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
            statement.X(7);
        } else {
            statement.a(7, str);
        }
        statement.z(8, location.h);
        statement.z(9, location.i);
        // deleted and dirty are stored as 1 or 0.
        statement.z(10, (long)(location.j ? 1 : 0));
        statement.z(11, (long)(location.k ? 1 : 0));
    }
}
