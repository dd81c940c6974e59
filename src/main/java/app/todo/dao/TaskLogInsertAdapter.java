/*
 * Supplies the INSERT statement and per-entity binding Room uses to add TaskEvent entries to the
 * TaskLog table, writing all fourteen columns from their matching fields.
 */
package app.todo.dao;

import app.model2.TaskEvent;

import com.evteria.todo.database.MainDatabase;

import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TaskLogInsertAdapter extends EntityInsertionAdapter {
    public TaskLogInsertAdapter(MainDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT turns a constraint conflict into an exception for the caller.
        return "INSERT OR ABORT INTO `TaskLog` (`userId`,`rowId`,`taskId`,`recordId`,`tag`,`title`,`content_old`,`content_new`,`submitUserId`,`submitNickName`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        TaskEvent record = (TaskEvent) obj;
        // Indexes 1 to 14 must follow the column order in createQuery; shifting one would write
        // every later value into its neighboring column.
        statement.bindLong(1, record.userId);
        statement.bindLong(2, record.rowId);
        statement.bindLong(3, record.taskId);
        statement.bindLong(4, record.recordId);
        statement.bindLong(5, record.tag);
        // The four text fields bind SQL NULL when null. Numeric fields are bound as longs, and
        // deleted and dirty as 1 or 0.
        if (record.title == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, record.title);
        }
        if (record.contentOld == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, record.contentOld);
        }
        if (record.contentNew == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, record.contentNew);
        }
        statement.bindLong(9, record.submitUserId);
        if (record.submitNickName == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, record.submitNickName);
        }
        statement.bindLong(11, record.appModified);
        statement.bindLong(12, record.serverModified);
        statement.bindLong(13, record.deleted ? 1L : 0L);
        statement.bindLong(14, record.dirty ? 1L : 0L);
    }
}
