/*
 * Turns each VlogRecord2 into one INSERT OR ABORT that sets all nineteen columns. The DAO's insert
 * passes its records to this adapter inside a transaction. Room's EntityInsertionAdapter takes the
 * statement text from createQuery and calls bind once per record before running it. Bind positions
 * must follow the column list order, so adding a column means changing both the list and bind.
 */
package app.todo.dao;

import app.model2.VlogRecord2;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VlogRecordInsertAdapter extends EntityInsertionAdapter {
    public VlogRecordInsertAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint failure makes this statement throw and undoes its own
        // change. The surrounding transaction can then roll back.
        return "INSERT OR ABORT INTO `VlogRecord` (`userId`,`rowId`,`showId`,`title`,`startDate`,`type`,`filenameProto`,`filenameTreated`,`duration`,`cover`,`contentProto`,`contentTreated`,`longitude`,`latitude`,`location`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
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
        // Null text fields are bound as NULL rather than as a string. The DAO's readers check for
        // NULL and turn it back into null.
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
        // The coordinates are bound as doubles, matching the getDouble calls that read them back.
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
        // The flags are stored as 1 or 0. On read, the DAO turns them back into booleans with a !=
        // 0 test.
        supportSQLiteStatement.bindLong(18, vlogRecord.deleted ? 1 : 0);
        supportSQLiteStatement.bindLong(19, vlogRecord.dirty ? 1 : 0);
    }
}
