package app.todo.dao;

import app.model2.LocationRecord;
import com.evteria.todo.database.MainDatabase;

public final class TaskLocationUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public TaskLocationUpdateAdapter(MainDatabase database)
    {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // userId and rowId appear in both SET and WHERE. The row is found by its current pair and
        // rewritten with the same pair.
        return "UPDATE OR ABORT `TaskLocation` SET `userId` = ?,`rowId` = ?,`taskId` = ?,`longitude` = ?,`latitude` = ?,`radius` = ?,`name` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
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
        // Positions 12 and 13 repeat userId and rowId for the WHERE key. They must match fields a
        // and b bound at positions 1 and 2.
        statement.z(12, location.a);
        statement.z(13, location.b);
    }
}
