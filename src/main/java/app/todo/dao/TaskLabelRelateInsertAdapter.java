/*
 * Binds a TimeStats into the nine-column TaskLabelRelate insert, using the same field-by-position
 * pairing the DAO uses when it reads rows back into TimeStats. Because of OR ABORT, a constraint
 * failure throws and ends the statement.
 */
package app.todo.dao;

import app.model2.TimeStats;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TaskLabelRelateInsertAdapter extends EntityInsertionAdapter {
    public TaskLabelRelateInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR ABORT INTO `TaskLabelRelate` (`userId`,`rowId`,`targetType`,`targetRowId`,`labelId`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        TimeStats stats = (TimeStats)entity;
        // The order matters: position 1 is userId from typeCode, 2 is rowId from startMillis, and
        // so on through position 9, which is dirty from isPaused.
        statement.bindLong(1, ((long)stats.typeCode));
        statement.bindLong(2, stats.startMillis);
        statement.bindLong(3, ((long)stats.count));
        statement.bindLong(4, stats.durationMillis);
        statement.bindLong(5, stats.remainMillis);
        statement.bindLong(6, stats.elapsedMillis);
        statement.bindLong(7, stats.totalMillis);
        // Flags are written as 1 or 0, which matches the nonzero test used when reading.
        statement.bindLong(8, ((long)(stats.isActive ? 1 : 0)));
        statement.bindLong(9, ((long)(stats.isPaused ? 1 : 0)));
    }
}
