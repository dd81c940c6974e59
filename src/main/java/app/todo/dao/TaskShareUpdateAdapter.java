package app.todo.dao;

import app.model2.TodoProgress;
import e2.d_2;
import e2.k_2;
import i2.f_2;

/**
 * Rewrites all fifteen columns of the row matched by createUserId, createTaskRowId and
 * taskGoalUserId.
 */
public final class TaskShareUpdateAdapter extends d_2 {
  public TaskShareUpdateAdapter(k_2 db) {
    super(db);
  }

  @Override
  public final String c() {
    return "UPDATE OR ABORT `TaskShare` SET `createUserId` = ?,`createTaskRowId` = ?,`taskGoalUserId` = ?,`taskGoalRowId` = ?,`taskOwnerUserId` = ?,`taskOwnerRowId` = ?,`groupId` = ?,`sort` = ?,`enableModified` = ?,`remindModified` = ?,`isAdmin` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `createUserId` = ? AND `createTaskRowId` = ? AND `taskGoalUserId` = ?";
  }

  @Override
  public final void e(f_2 statement, Object o) {
    TodoProgress entity = (TodoProgress) o;
    statement.z(1, entity.startTime);
    statement.z(2, entity.startTimeValue);
    statement.z(3, entity.sortOrder);
    statement.z(4, entity.dayCount);
    statement.z(5, entity.colorIndex);
    statement.z(6, entity.remindTime);
    statement.z(7, entity.endTime);
    statement.z(8, entity.level);
    statement.z(9, entity.dueTime);
    statement.z(10, entity.doneTime);
    final int _tmp = entity.archived ? 1 : 0;
    statement.z(11, (long) _tmp);
    statement.z(12, entity.createdTime);
    statement.z(13, entity.updatedTime);
    final int _tmp_1 = entity.pinned ? 1 : 0;
    statement.z(14, (long) _tmp_1);
    final int _tmp_2 = entity.hidden ? 1 : 0;
    statement.z(15, (long) _tmp_2);
    statement.z(16, entity.startTime);
    statement.z(17, entity.startTimeValue);
    statement.z(18, entity.sortOrder);
  }
}
