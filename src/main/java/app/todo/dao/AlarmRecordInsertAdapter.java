package app.todo.dao;

import com.evteria.todo.database.MainDatabase;

import app.model2.TodoSettings;

public final class AlarmRecordInsertAdapter extends androidx.room.EntityInsertionAdapter {
  public AlarmRecordInsertAdapter(final MainDatabase __db) {
    super(__db);
  }

  @Override
  public final String createQuery() {
    // Eleven placeholders, bound in the same order as AlarmRecordUpdateAdapter slots 1 to 11.
    return "INSERT OR ABORT INTO `AlarmRecord` (`userId`,`rowId`,`alarmDay`,`alarmMinute`,`state`,`taskIds`,`targetMinute`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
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
    statement.bindLong(10, entity.archived ? 1 : 0);
    statement.bindLong(11, entity.pinned ? 1 : 0);
  }
}
