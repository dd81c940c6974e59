package app.todo.dao;

import com.evteria.todo.database.MainDatabase;
import e2.d_2;
import i2.f_2;
import app.model2.AlarmSettings;

public final class AppLogUpdateAdapter extends d_2 {
    public AppLogUpdateAdapter(MainDatabase mainDatabase) {
        super(mainDatabase);
    }

    @Override
    public final String c() {
        // Nine SET columns plus the userId and rowId key. Slots 10 and 11 reuse level and
        // startTime, the values written to slots 1 and 2, so a row's key never changes here.
        return "UPDATE OR ABORT `AppLog` SET `userId` = ?,`rowId` = ?,`timestamp` = ?,`tag` = ?,`message` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void e(f_2 supportSQLiteStatement, Object obj) {
        AlarmSettings alarmSettings = (AlarmSettings) obj;
        supportSQLiteStatement.z(1, alarmSettings.level);
        supportSQLiteStatement.z(2, alarmSettings.startTime);
        supportSQLiteStatement.z(3, alarmSettings.endTime);
        supportSQLiteStatement.z(4, alarmSettings.colorIndex);
        // A null label binds NULL into message.
        if (alarmSettings.label == null) {
            supportSQLiteStatement.X(5);
        } else {
            supportSQLiteStatement.a(5, alarmSettings.label);
        }
        supportSQLiteStatement.z(6, alarmSettings.remindTime);
        supportSQLiteStatement.z(7, alarmSettings.dueTime);
        // archived and pinned are stored as 1/0 in deleted and dirty.
        supportSQLiteStatement.z(8, alarmSettings.archived ? 1 : 0);
        supportSQLiteStatement.z(9, alarmSettings.pinned ? 1 : 0);
        supportSQLiteStatement.z(10, alarmSettings.level);
        supportSQLiteStatement.z(11, alarmSettings.startTime);
    }
}
