/*
 * Supplies the INSERT OR ABORT statement for SendRemind and binds one NoteRecord to its eleven
 * placeholders in column order. The DAO's insertAll runs it for each record inside a single
 * transaction, and a constraint conflict throws instead of overwriting.
 */
package app.todo.dao;

import app.model2.NoteRecord;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SendRemindInsertAdapter extends EntityInsertionAdapter<NoteRecord> {
  public SendRemindInsertAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "INSERT OR ABORT INTO `SendRemind` (`taskOwnerUserId`,`taskOwnerTaskId`,`taskGoalUserId`,`taskGoalTaskId`,`targetDay`,`incomeMinute`,`state`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement,
      final NoteRecord value) {
    statement.bindLong(1, value.taskOwnerUserId);
    statement.bindLong(2, value.taskOwnerTaskId);
    statement.bindLong(3, value.taskGoalUserId);
    statement.bindLong(4, value.taskGoalTaskId);
    // targetDay is the only field here that may be null; when it is, the statement binds SQL NULL
    // instead of a string.
    if (value.targetDay == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, value.targetDay);
    }
    statement.bindLong(6, value.incomeMinute);
    statement.bindLong(7, value.state);
    statement.bindLong(8, value.appModified);
    statement.bindLong(9, value.serverModified);
    final int _tmp;
    // Booleans are stored as 1 or 0, and the DAO's readers turn them back with a non-zero test.
    _tmp = value.deleted ? 1 : 0;
    statement.bindLong(10, _tmp);
    final int _tmp_1;
    _tmp_1 = value.dirty ? 1 : 0;
    statement.bindLong(11, _tmp_1);
  }
}
