/*
 * Writes AlarmSettings objects into the AppLog table when Room runs a batch insert. createQuery
 * supplies a nine-column INSERT OR ABORT statement, and bind fills its placeholders from one
 * entity, so a constraint conflict makes the insert throw instead of replacing the row.
 */
package app.todo.dao;

import app.model2.AlarmSettings;
import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AppLogInsertAdapter extends EntityInsertionAdapter<AlarmSettings> {
    public AppLogInsertAdapter(final MainDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "INSERT OR ABORT INTO `AppLog` (`userId`,`rowId`,`timestamp`,`tag`,`message`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement,
            final AlarmSettings entity) {
        // Placeholders run from 1 to 9 in the order of the column list, so level fills userId,
        // startTime fills rowId and each later field fills the next column; reordering either side
        // shifts every value after it.
        statement.bindLong(1, entity.level);
        statement.bindLong(2, entity.startTime);
        statement.bindLong(3, entity.endTime);
        statement.bindLong(4, entity.colorIndex);
        if (entity.label == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.label);
        }
        statement.bindLong(6, entity.remindTime);
        statement.bindLong(7, entity.dueTime);
        final int _tmp_1;
        // archived and pinned are stored as 1 for true and 0 for false.
        _tmp_1 = entity.archived ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.pinned ? 1 : 0;
        statement.bindLong(9, _tmp_2);
    }
}
