package app.todo.dao;

import com.evteria.todo.database.MainDatabase;

import app.model2.TodoSettings;

public final class AlarmRecordUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
  public AlarmRecordUpdateAdapter(final MainDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    return "UPDATE OR ABORT `AlarmRecord` SET `userId` = ?,`rowId` = ?,`alarmDay` = ?,`alarmMinute` = ?,`state` = ?,`taskIds` = ?,`targetMinute` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
  }

  @Override
  public final void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final Object o) {
    final TodoSettings entity = (TodoSettings) o;
    statement.bindLong(1, entity.priority);
    statement.bindLong(2, entity.startTime);
    if (entity.title == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.title);
    }
    statement.bindLong(4, entity.colorIndex);
    statement.bindLong(5, entity.repeatCount);
    if (entity.note == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.note);
    }
    statement.bindLong(7, entity.level);
    statement.bindLong(8, entity.remindTime);
    statement.bindLong(9, entity.dueTime);
    // The booleans are stored as 1 or 0: archived becomes deleted and pinned becomes dirty.
    final int _tmp = entity.archived ? 1 : 0;
    statement.bindLong(10, _tmp);
    final int _tmp_1 = entity.pinned ? 1 : 0;
    statement.bindLong(11, _tmp_1);
    // The key columns are bound again for the WHERE clause
    statement.bindLong(12, entity.priority);
    // Because the key fields are also SET columns, the update rewrites userId and rowId with the
    // same values it matched on.
    statement.bindLong(13, entity.startTime);
  }
}
