package app.todo.dao;

import app.model2.TodoItem2;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Binds every column of a task to the insert statement of the Task table. */
public final class TaskInsertionAdapter extends EntityInsertionAdapter {
  public TaskInsertionAdapter(RoomDatabase __db) {
    super(__db);
  }

  /**
   * OR ABORT makes a constraint conflict, such as a duplicate key, fail this statement with an
   * exception instead of replacing or skipping the row. Inside insertAll, that rolls back the
   * whole batch.
   */
  @Override
  public String createQuery() {
    return "INSERT OR ABORT INTO `Task` (`userId`,`rowId`,`groupId`,`sort`,`title`,`content`,`swFold`,`level`,`swAlarm`,`swPhone`,`swAI`,`timeType`,`startDate`,`endDate`,`currentStartDate`,`currentEndDate`,`nextStartDate`,`aheadDays`,`repeatRule`,`repeatParam`,`jumpHoliday`,`jumpWeekend`,`repeatDays`,`repeatEndRule`,`repeatEndDay`,`shareState`,`swRemind`,`isolate`,`appModified`,`serverModified`,`deleted`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object obj) {
    final TodoItem2 entity = (TodoItem2) obj;
    stmt.bindLong(1, entity.localId);
    stmt.bindLong(2, entity.updateTime);
    stmt.bindLong(3, entity.createTime);
    stmt.bindLong(4, entity.priority);
    if (entity.title == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, entity.title);
    }
    if (entity.content == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, entity.content);
    }
    // completed is a nullable Boolean: null is stored as NULL, true as 1 and false as 0, matching
    // how the DAO reads swFold back.
    final Integer _tmp;
    if (entity.completed == null) {
      _tmp = null;
    } else {
      _tmp = entity.completed ? 1 : 0;
    }
    if (_tmp == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, _tmp);
    }
    stmt.bindLong(8, entity.status);
    // Primitive booleans are stored as 1 or 0.
    final int _tmp_1;
    _tmp_1 = entity.isPinned ? 1 : 0;
    stmt.bindLong(9, _tmp_1);
    final int _tmp_2;
    _tmp_2 = entity.isArchived ? 1 : 0;
    stmt.bindLong(10, _tmp_2);
    final int _tmp_3;
    _tmp_3 = entity.isDeleted ? 1 : 0;
    stmt.bindLong(11, _tmp_3);
    stmt.bindLong(12, entity.colorIndex);
    // Null strings are bound as SQL NULL, because bindString does not accept null.
    if (entity.startDate == null) {
      stmt.bindNull(13);
    } else {
      stmt.bindString(13, entity.startDate);
    }
    if (entity.endDate == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, entity.endDate);
    }
    if (entity.remindStart == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, entity.remindStart);
    }
    if (entity.remindEnd == null) {
      stmt.bindNull(16);
    } else {
      stmt.bindString(16, entity.remindEnd);
    }
    if (entity.remindDate == null) {
      stmt.bindNull(17);
    } else {
      stmt.bindString(17, entity.remindDate);
    }
    if (entity.repeatDays == null) {
      stmt.bindNull(18);
    } else {
      stmt.bindString(18, entity.repeatDays);
    }
    stmt.bindLong(19, entity.repeatCount);
    stmt.bindLong(20, entity.repeatType);
    final int _tmp_4;
    _tmp_4 = entity.repeatEnabled ? 1 : 0;
    stmt.bindLong(21, _tmp_4);
    final int _tmp_5;
    _tmp_5 = entity.soundEnabled ? 1 : 0;
    stmt.bindLong(22, _tmp_5);
    if (entity.tagIds == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindString(23, entity.tagIds);
    }
    stmt.bindLong(24, entity.reminderMode);
    if (entity.categoryId == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindString(25, entity.categoryId);
    }
    stmt.bindLong(26, entity.sortOrder);
    final int _tmp_6;
    _tmp_6 = entity.isFavorite ? 1 : 0;
    stmt.bindLong(27, _tmp_6);
    final int _tmp_7;
    _tmp_7 = entity.isLocked ? 1 : 0;
    stmt.bindLong(28, _tmp_7);
    stmt.bindLong(29, entity.lastModified);
    stmt.bindLong(30, entity.serverId);
    final int _tmp_8;
    _tmp_8 = entity.isSynced ? 1 : 0;
    stmt.bindLong(31, _tmp_8);
    final int _tmp_9;
    _tmp_9 = entity.isFinished ? 1 : 0;
    stmt.bindLong(32, _tmp_9);
  }
}
