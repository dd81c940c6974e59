/*
 * Writes a VlogRecord2 over the row that has the same userId and rowId, setting all nineteen
 * columns. The DAO's update passes each record here inside one transaction. Room's
 * EntityDeletionOrUpdateAdapter takes the statement text from createQuery and calls bind once per
 * record. Positions 1 to 19 fill the SET list in column order, and 20 and 21 fill the WHERE
 * clause. Adding a column means extending the SET list and shifting the two WHERE slots.
 */
package app.todo.dao;

import app.model2.VlogRecord2;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VlogRecordUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public VlogRecordUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // userId and rowId are written in SET from the same record that supplies the WHERE values,
        // so an update leaves a row's key unchanged. With OR ABORT, a constraint failure throws
        // and undoes this statement.
        return "UPDATE OR ABORT `VlogRecord` SET `userId` = ?,`rowId` = ?,`showId` = ?,`title` = ?,`startDate` = ?,`type` = ?,`filenameProto` = ?,`filenameTreated` = ?,`duration` = ?,`cover` = ?,`contentProto` = ?,`contentTreated` = ?,`longitude` = ?,`latitude` = ?,`location` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object value) {
        // The adapter receives a plain Object, so anything other than a VlogRecord2 throws
        // ClassCastException here.
        VlogRecord2 vlogRecord = (VlogRecord2) value;
        supportSQLiteStatement.bindLong(1, vlogRecord.userId);
        supportSQLiteStatement.bindLong(2, vlogRecord.rowId);
        supportSQLiteStatement.bindLong(3, vlogRecord.showId);
        String str = vlogRecord.title;
        // A null text field is written as NULL, which clears any value the row held before.
        if (str == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, str);
        }
        String str2 = vlogRecord.startDate;
        if (str2 == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, str2);
        }
        supportSQLiteStatement.bindLong(6, vlogRecord.type);
        String str3 = vlogRecord.filenameProto;
        if (str3 == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, str3);
        }
        String str4 = vlogRecord.filenameTreated;
        if (str4 == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, str4);
        }
        supportSQLiteStatement.bindLong(9, vlogRecord.duration);
        String str5 = vlogRecord.cover;
        if (str5 == null) {
            supportSQLiteStatement.bindNull(10);
        } else {
            supportSQLiteStatement.bindString(10, str5);
        }
        String str6 = vlogRecord.contentProto;
        if (str6 == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, str6);
        }
        String str7 = vlogRecord.contentTreated;
        if (str7 == null) {
            supportSQLiteStatement.bindNull(12);
        } else {
            supportSQLiteStatement.bindString(12, str7);
        }
        supportSQLiteStatement.bindDouble(13, vlogRecord.longitude);
        supportSQLiteStatement.bindDouble(14, vlogRecord.latitude);
        String str8 = vlogRecord.location;
        if (str8 == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, str8);
        }
        supportSQLiteStatement.bindLong(16, vlogRecord.appModified);
        supportSQLiteStatement.bindLong(17, vlogRecord.serverModified);
        // The flags are stored as 1 or 0, the same form the insert adapter uses.
        supportSQLiteStatement.bindLong(18, vlogRecord.deleted ? 1 : 0);
        supportSQLiteStatement.bindLong(19, vlogRecord.dirty ? 1 : 0);
        // The WHERE slots take the same userId and rowId as slots 1 and 2. For example, userId 5
        // and rowId 12 update only the row with that pair, and no row at all if none has it.
        supportSQLiteStatement.bindLong(20, vlogRecord.userId);
        supportSQLiteStatement.bindLong(21, vlogRecord.rowId);
    }
}
