/*
 * Binds an AlarmSettings object into a Room update of one AppLog row, keyed by userId and rowId.
 * The adapter base class runs the query once for each entity passed to it.
 */
package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.model2.AlarmSettings;

public final class AppLogUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public AppLogUpdateAdapter(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String createQuery() {
        // UPDATE OR ABORT makes a constraint violation abort the statement with an error rather
        // than skip it. The last two placeholders take their values from the same object as the
        // SET list.
        return "UPDATE OR ABORT `AppLog` SET `userId` = ?,`rowId` = ?,`timestamp` = ?,`tag` = ?,`message` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Placeholders 1 to 9 follow the SET column order: level to userId, startTime to rowId,
        // endTime to timestamp, colorIndex to tag, label to message, and so on. Booleans become 1
        // or 0, and a null label is bound as SQL NULL.
        AlarmSettings alarmSettings = (AlarmSettings) obj;
        supportSQLiteStatement.bindLong(1, alarmSettings.level);
        supportSQLiteStatement.bindLong(2, alarmSettings.startTime);
        supportSQLiteStatement.bindLong(3, alarmSettings.endTime);
        supportSQLiteStatement.bindLong(4, alarmSettings.colorIndex);
        if (alarmSettings.label == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, alarmSettings.label);
        }
        supportSQLiteStatement.bindLong(6, alarmSettings.remindTime);
        supportSQLiteStatement.bindLong(7, alarmSettings.dueTime);
        supportSQLiteStatement.bindLong(8, alarmSettings.archived ? 1 : 0);
        supportSQLiteStatement.bindLong(9, alarmSettings.pinned ? 1 : 0);
        // level and startTime are bound again as the WHERE key, so the row updated is the one
        // whose userId and rowId equal the object's own values; if no row matches, nothing
        // changes.
        supportSQLiteStatement.bindLong(10, alarmSettings.level);
        supportSQLiteStatement.bindLong(11, alarmSettings.startTime);
    }
}
