package app.todo.dao;

import app.model2.TodoProgress;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class TaskShareInsertionAdapter extends EntityInsertionAdapter {
  public TaskShareInsertionAdapter(RoomDatabase db) {
    super(db);
  }

  @Override
  public final String createQuery() {
    // The column list order sets the placeholder positions 1 to 15 that bind fills. OR ABORT makes
    // a constraint violation throw.
    return "INSERT OR ABORT INTO `TaskShare` (`createUserId`,`createTaskRowId`,`taskGoalUserId`,`taskGoalRowId`,`taskOwnerUserId`,`taskOwnerRowId`,`groupId`,`sort`,`enableModified`,`remindModified`,`isAdmin`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object o) {
    TodoProgress entity = (TodoProgress) o;
    statement.bindLong(1, entity.startTime);
    statement.bindLong(2, entity.startTimeValue);
    statement.bindLong(3, entity.sortOrder);
    statement.bindLong(4, entity.dayCount);
    statement.bindLong(5, entity.colorIndex);
    statement.bindLong(6, entity.remindTime);
    statement.bindLong(7, entity.endTime);
    statement.bindLong(8, entity.level);
    statement.bindLong(9, entity.dueTime);
    statement.bindLong(10, entity.doneTime);
    // Booleans are stored as 1 or 0: archived goes to isAdmin, pinned to deleted and hidden to
    // dirty.
    final int _tmp = entity.archived ? 1 : 0;
    statement.bindLong(11, (long) _tmp);
    statement.bindLong(12, entity.createdTime);
    statement.bindLong(13, entity.updatedTime);
    final int _tmp_1 = entity.pinned ? 1 : 0;
    statement.bindLong(14, (long) _tmp_1);
    final int _tmp_2 = entity.hidden ? 1 : 0;
    statement.bindLong(15, (long) _tmp_2);
  }
}
