/*
 * Builds the UPDATE statement that overwrites every SendRemind column of the row whose owner user,
 * goal user and target day match the given NoteRecord, and binds those values. The DAO's updateAll
 * runs it for each record in one transaction.
 */
package app.todo.dao;

import app.model2.NoteRecord;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SendRemindUpdateAdapter extends EntityDeletionOrUpdateAdapter<NoteRecord> {
  public SendRemindUpdateAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    return "UPDATE OR ABORT `SendRemind` SET `taskOwnerUserId` = ?,`taskOwnerTaskId` = ?,`taskGoalUserId` = ?,`taskGoalTaskId` = ?,`targetDay` = ?,`incomeMinute` = ?,`state` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `taskOwnerUserId` = ? AND `taskGoalUserId` = ? AND `targetDay` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement,
      final NoteRecord value) {
    statement.bindLong(1, value.taskOwnerUserId);
    statement.bindLong(2, value.taskOwnerTaskId);
    statement.bindLong(3, value.taskGoalUserId);
    statement.bindLong(4, value.taskGoalTaskId);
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
    _tmp = value.deleted ? 1 : 0;
    statement.bindLong(10, _tmp);
    final int _tmp_1;
    _tmp_1 = value.dirty ? 1 : 0;
    statement.bindLong(11, _tmp_1);
    // Placeholders 12 to 14 bind the key again from the same record, so the key columns are set to
    // the same values they are matched on. Changing any of these three fields makes the update
    // target a different row rather than rename this one.
    statement.bindLong(12, value.taskOwnerUserId);
    statement.bindLong(13, value.taskGoalUserId);
    // With a null targetDay the WHERE clause compares with NULL, which is never true, so no row is
    // updated.
    if (value.targetDay == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, value.targetDay);
    }
  }
}
