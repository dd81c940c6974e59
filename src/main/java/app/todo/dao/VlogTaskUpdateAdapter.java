/*
 * Turns one VlogTask2 into an UPDATE that rewrites all 24 columns of the row with the same userId
 * and rowId, for the update path of VlogTaskDaoImpl. The statement from createQuery is rebound for
 * each entity, and handleMultiple sums the rows changed.
 */
package app.todo.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model2.VlogTask2;

public final class VlogTaskUpdateAdapter extends EntityDeletionOrUpdateAdapter<VlogTask2> {
  public VlogTaskUpdateAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // userId and rowId also appear in the SET list, bound from the same fields as the WHERE
    // clause, so they are written back unchanged. An entity whose key matches no row updates
    // nothing, and OR ABORT makes a constraint conflict throw.
    return "UPDATE OR ABORT `VlogTask` SET `userId` = ?,`rowId` = ?,`vlogId` = ?,`taskId_ai` = ?,`taskId_match` = ?,`recordId_match` = ?,`sort` = ?,`title` = ?,`content` = ?,`timeType` = ?,`startDate` = ?,`endDate` = ?,`aheadDays` = ?,`repeatRule` = ?,`repeatParam` = ?,`jumpHoliday` = ?,`jumpWeekend` = ?,`repeatDays` = ?,`repeatEndRule` = ?,`repeatEndDay` = ?,`appModified` = ?,`serverModified` = ?,`deleted` = ?,`dirty` = ? WHERE `userId` = ? AND `rowId` = ?";
  }

  @Override
  public void bind(final SupportSQLiteStatement statement, final VlogTask2 entity) {
    // Indexes 1 to 24 follow the SET list in order; 25 and 26 belong to the WHERE clause.
    statement.bindLong(1, entity.userId);
    statement.bindLong(2, entity.rowId);
    statement.bindLong(3, entity.vlogId);
    statement.bindLong(4, entity.taskIdAi);
    statement.bindLong(5, entity.taskIdMatch);
    statement.bindLong(6, entity.recordIdMatch);
    statement.bindLong(7, entity.sort);
    if (entity.title == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.title);
    }
    if (entity.content == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.content);
    }
    statement.bindLong(10, entity.timeType);
    // Null text is bound as SQL NULL, so an update can clear a column that held a value.
    if (entity.startDate == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, entity.startDate);
    }
    if (entity.endDate == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, entity.endDate);
    }
    if (entity.aheadDays == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.aheadDays);
    }
    statement.bindLong(14, entity.repeatRule);
    statement.bindLong(15, entity.repeatParam);
    final int _tmp;
    // Booleans are written as 1 or 0 to match the reads in VlogTaskDaoImpl.
    _tmp = entity.jumpHoliday ? 1 : 0;
    statement.bindLong(16, _tmp);
    final int _tmp_1;
    _tmp_1 = entity.jumpWeekend ? 1 : 0;
    statement.bindLong(17, _tmp_1);
    if (entity.repeatDays == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, entity.repeatDays);
    }
    statement.bindLong(19, entity.repeatEndRule);
    if (entity.repeatEndDay == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, entity.repeatEndDay);
    }
    statement.bindLong(21, entity.appModified);
    statement.bindLong(22, entity.serverModified);
    final int _tmp_2;
    _tmp_2 = entity.deleted ? 1 : 0;
    statement.bindLong(23, _tmp_2);
    final int _tmp_3;
    _tmp_3 = entity.dirty ? 1 : 0;
    statement.bindLong(24, _tmp_3);
    // key columns for the WHERE clause
    statement.bindLong(25, entity.userId);
    // With index 25 this picks the stored row; if the entity's rowId was changed in memory, the
    // WHERE looks for the new value, and the old row is left as it was.
    statement.bindLong(26, entity.rowId);
  }
}
