package app.todo.dao;

import app.model2.TodoItem2;

import e2.d_2;
import e2.k_2;
import i2.f_2;

/** Binds every column of a task to the update statement, keyed by userId and rowId. */
public final class TaskUpdateAdapter extends d_2 {
  public TaskUpdateAdapter(k_2 __db) {
    super(__db);
  }

  @Override
  public String c() {
    // Positions 1 to 32 fill the SET list, and 33 and 34 fill the WHERE. A WHERE that matches no
    // row updates nothing and raises no error.
    return "UPDATE OR ABORT `Task` SET `userId` = ?,`rowId` = ?,`groupId` = ?,`sort` = ?,`title` = ?,`content` = ?,`swFold` = ?,`level` = ?,`swAlarm` = ?,`swPhone` = ?,`swAI` = ?,`timeType` = ?,`startDate` = ?,`endDate` = ?,`currentStartDate` = ?,`currentEndDate` = ?,`nextStartDate` = ?,`aheadDays` = ?,`repeatRule` = ?,`repeatParam` = ?,`jumpHoliday` = ?,`jumpWeekend` = ?,`repeatDays` = ?,`repeatEndRule` = ?,`repeatEndDay` = ?,`shareState` = ?,`swRemind` = ?,`isolate` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
  }

  @Override
  public void e(f_2 stmt, Object obj) {
    final TodoItem2 entity = (TodoItem2) obj;
    // Binding order and NULL handling are the same as in TaskInsertionAdapter, so the two must
    // change together.
    stmt.z(1, entity.localId);
    stmt.z(2, entity.updateTime);
    stmt.z(3, entity.createTime);
    stmt.z(4, entity.priority);
    if (entity.title == null) {
      stmt.X(5);
    } else {
      stmt.a(5, entity.title);
    }
    if (entity.content == null) {
      stmt.X(6);
    } else {
      stmt.a(6, entity.content);
    }
    final Integer _tmp;
    if (entity.completed == null) {
      _tmp = null;
    } else {
      _tmp = entity.completed ? 1 : 0;
    }
    if (_tmp == null) {
      stmt.X(7);
    } else {
      stmt.z(7, _tmp);
    }
    stmt.z(8, entity.status);
    final int _tmp_1;
    _tmp_1 = entity.isPinned ? 1 : 0;
    stmt.z(9, _tmp_1);
    final int _tmp_2;
    _tmp_2 = entity.isArchived ? 1 : 0;
    stmt.z(10, _tmp_2);
    final int _tmp_3;
    _tmp_3 = entity.isDeleted ? 1 : 0;
    stmt.z(11, _tmp_3);
    stmt.z(12, entity.colorIndex);
    if (entity.startDate == null) {
      stmt.X(13);
    } else {
      stmt.a(13, entity.startDate);
    }
    if (entity.endDate == null) {
      stmt.X(14);
    } else {
      stmt.a(14, entity.endDate);
    }
    if (entity.remindStart == null) {
      stmt.X(15);
    } else {
      stmt.a(15, entity.remindStart);
    }
    if (entity.remindEnd == null) {
      stmt.X(16);
    } else {
      stmt.a(16, entity.remindEnd);
    }
    if (entity.remindDate == null) {
      stmt.X(17);
    } else {
      stmt.a(17, entity.remindDate);
    }
    if (entity.repeatDays == null) {
      stmt.X(18);
    } else {
      stmt.a(18, entity.repeatDays);
    }
    stmt.z(19, entity.repeatCount);
    stmt.z(20, entity.repeatType);
    final int _tmp_4;
    _tmp_4 = entity.repeatEnabled ? 1 : 0;
    stmt.z(21, _tmp_4);
    final int _tmp_5;
    _tmp_5 = entity.soundEnabled ? 1 : 0;
    stmt.z(22, _tmp_5);
    if (entity.tagIds == null) {
      stmt.X(23);
    } else {
      stmt.a(23, entity.tagIds);
    }
    stmt.z(24, entity.reminderMode);
    if (entity.categoryId == null) {
      stmt.X(25);
    } else {
      stmt.a(25, entity.categoryId);
    }
    stmt.z(26, entity.sortOrder);
    final int _tmp_6;
    _tmp_6 = entity.isFavorite ? 1 : 0;
    stmt.z(27, _tmp_6);
    final int _tmp_7;
    _tmp_7 = entity.isLocked ? 1 : 0;
    stmt.z(28, _tmp_7);
    stmt.z(29, entity.lastModified);
    stmt.z(30, entity.serverId);
    final int _tmp_8;
    _tmp_8 = entity.isSynced ? 1 : 0;
    stmt.z(31, _tmp_8);
    final int _tmp_9;
    _tmp_9 = entity.isFinished ? 1 : 0;
    stmt.z(32, _tmp_9);
    // The WHERE key comes from the same fields bound at 1 and 2. The key columns are therefore
    // rewritten with their own values, and this update cannot move a row to a new userId or rowId.
    stmt.z(33, entity.localId);
    stmt.z(34, entity.updateTime);
  }
}
