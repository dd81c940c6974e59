package app.todo.dao;

import app.model2.TimeStats;
import e2.EntityInsertionAdapter;
import e2.RoomDatabase;
import i2.SupportSQLiteStatement;

public final class TaskLabelRelateInsertAdapter extends EntityInsertionAdapter {
    public TaskLabelRelateInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement rather than replace or skip the
        // row.
        return "INSERT OR ABORT INTO `TaskLabelRelate` (`userId`,`rowId`,`targetType`,`targetRowId`,`labelId`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Bind positions follow the column list above. typeCode fills userId and startMillis fills
        // rowId.
        TimeStats stats = (TimeStats)entity;
        statement.z(1, ((long)stats.typeCode));
        statement.z(2, stats.startMillis);
        statement.z(3, ((long)stats.count));
        statement.z(4, stats.durationMillis);
        statement.z(5, stats.remainMillis);
        statement.z(6, stats.elapsedMillis);
        statement.z(7, stats.totalMillis);
        statement.z(8, ((long)(stats.isActive ? 1 : 0)));
        statement.z(9, ((long)(stats.isPaused ? 1 : 0)));
    }
}
