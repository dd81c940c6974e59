/*
 * Reads and writes VlogTask rows in a Room database, always for one userId at a time. Writes go
 * through two adapters built once in the constructor over the same database. insert and update
 * each open a transaction, hand the whole array to an adapter, and commit only if every item
 * succeeded. Each read binds its 1-based arguments into a pooled query and runs it. It then maps
 * each row by column name onto VlogTask2 objects, or reads a single count or timestamp, and
 * finally closes the cursor and releases the query back to the pool. Rows are soft-deleted through
 * the deleted column, which countByTaskId, countPending and getByTaskId filter out but the other
 * reads do not.
 */
package app.todo.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model2.VlogTask2;

import java.util.ArrayList;

public final class VlogTaskDaoImpl implements TaskDao4 {
  /**
   * Shared by both adapters and every query, so adapter writes run inside the transactions that
   * insert and update open on it.
   */
  public final RoomDatabase __db;

  /**
   * Holds the INSERT for all 24 VlogTask columns and binds one item at a time; see
   * VlogTaskInsertAdapter.
   */
  public final VlogTaskInsertAdapter __insertionAdapterOfVlogTask2;

  /**
   * Holds the UPDATE keyed on userId and rowId; see VlogTaskUpdateAdapter.
   */
  public final VlogTaskUpdateAdapter __updateAdapterOfVlogTask2;

  /**
   * Both adapters are created here over the same database, so every instance has its own pair
   * bound to that database.
   */
  public VlogTaskDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVlogTask2 = new VlogTaskInsertAdapter(__db);
    this.__updateAdapterOfVlogTask2 = new VlogTaskUpdateAdapter(__db);
  }

  @Override
  public void insert(final VlogTask2... items) {
    // Checked before the transaction opens, so a blocking call made while a suspending Room
    // transaction is active fails at once instead of touching the database.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole array: if the third of five items hits a constraint
    // conflict, the adapter throws, setTransactionSuccessful is skipped, and the first two inserts
    // roll back too.
    __db.beginTransaction();
    try {
      // Items are inserted in array order; an empty array inserts nothing but still opens and
      // commits an empty transaction.
      __insertionAdapterOfVlogTask2.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exception; it commits only when the transaction was marked
      // successful and otherwise rolls back, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VlogTask2... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple returns how many rows changed, but that count is dropped here; an item
      // whose userId and rowId match no row changes nothing and raises no error.
      __updateAdapterOfVlogTask2.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public VlogTask2 findByRowId(final int userId, final long rowId) {
    // Looks up one row by the pair userId and rowId; the query has no LIMIT, but only the first
    // row returned is read.
    final String _sql = "select * from VlogTask where userId =? and rowId=?";
    // Takes a statement from Room's shared pool sized for 2 arguments; it has to be released in
    // the finally block so the pool gets it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes are 1-based and follow the order of the ? marks in _sql.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, rowId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read; getColumnIndexOrThrow
      // throws if the result lacks one of these columns.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfVlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "vlogId");
      final int _cursorIndexOfTaskIdAi = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId_ai");
      final int _cursorIndexOfTaskIdMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId_match");
      final int _cursorIndexOfRecordIdMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId_match");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAheadDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatRule = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatParam = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfJumpHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfJumpWeekend = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfRepeatEndRule = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfRepeatEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      // Assigned exactly once on each branch, so the method returns either a fully mapped object
      // or null.
      final VlogTask2 _result;
      // moveToFirst is false for an empty result, which yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        _result = new VlogTask2();
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        _result.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _result.vlogId = _cursor.getLong(_cursorIndexOfVlogId);
        _result.taskIdAi = _cursor.getLong(_cursorIndexOfTaskIdAi);
        _result.taskIdMatch = _cursor.getLong(_cursorIndexOfTaskIdMatch);
        _result.recordIdMatch = _cursor.getLong(_cursorIndexOfRecordIdMatch);
        _result.sort = _cursor.getInt(_cursorIndexOfSort);
        // Text columns are checked with isNull first so a SQL NULL stays null on the object; the
        // numeric columns are read directly.
        _result.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        _result.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
        _result.timeType = _cursor.getInt(_cursorIndexOfTimeType);
        _result.startDate = _cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate);
        _result.endDate = _cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate);
        _result.aheadDays = _cursor.isNull(_cursorIndexOfAheadDays) ? null : _cursor.getString(_cursorIndexOfAheadDays);
        _result.repeatRule = _cursor.getInt(_cursorIndexOfRepeatRule);
        _result.repeatParam = _cursor.getInt(_cursorIndexOfRepeatParam);
        final int _tmp;
        // Booleans are stored as integers: any nonzero value, such as 1 or 2, maps to true and
        // only 0 maps to false.
        _tmp = _cursor.getInt(_cursorIndexOfJumpHoliday);
        _result.jumpHoliday = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfJumpWeekend);
        _result.jumpWeekend = _tmp_1 != 0;
        _result.repeatDays = _cursor.isNull(_cursorIndexOfRepeatDays) ? null : _cursor.getString(_cursorIndexOfRepeatDays);
        _result.repeatEndRule = _cursor.getInt(_cursorIndexOfRepeatEndRule);
        _result.repeatEndDay = _cursor.isNull(_cursorIndexOfRepeatEndDay) ? null : _cursor.getString(_cursorIndexOfRepeatEndDay);
        _result.appModified = _cursor.getLong(_cursorIndexOfAppModified);
        _result.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
        _result.dirty = _tmp_3 != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both run whether mapping succeeds or throws, so the cursor is not leaked and the pooled
      // statement is returned for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArrayList<VlogTask2> getDirtyPage(final int userId, final int limit, final int offset) {
    // Pages through rows still marked dirty for the user, deleted ones included; ordering by rowId
    // keeps page boundaries stable while the set of dirty rows is unchanged. Example: limit 50 and
    // offset 100 return the 101st to 150th dirty rows in rowId order.
    final String _sql = "select * from VlogTask where userId=? and dirty=1 order by rowId limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // In SQLite a negative LIMIT means no upper bound, so a limit of -1 returns every dirty row
    // from the offset onwards.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfVlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "vlogId");
      final int _cursorIndexOfTaskIdAi = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId_ai");
      final int _cursorIndexOfTaskIdMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId_match");
      final int _cursorIndexOfRecordIdMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId_match");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAheadDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatRule = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatParam = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfJumpHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfJumpWeekend = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfRepeatEndRule = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfRepeatEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      // Presized from the row count; a query with no matches gives an empty list, never null.
      final ArrayList<VlogTask2> _result = new ArrayList<VlogTask2>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and none on an
      // empty result.
      while (_cursor.moveToNext()) {
        final VlogTask2 _item;
        _item = new VlogTask2();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.vlogId = _cursor.getLong(_cursorIndexOfVlogId);
        _item.taskIdAi = _cursor.getLong(_cursorIndexOfTaskIdAi);
        _item.taskIdMatch = _cursor.getLong(_cursorIndexOfTaskIdMatch);
        _item.recordIdMatch = _cursor.getLong(_cursorIndexOfRecordIdMatch);
        _item.sort = _cursor.getInt(_cursorIndexOfSort);
        _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
        _item.timeType = _cursor.getInt(_cursorIndexOfTimeType);
        _item.startDate = _cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate);
        _item.endDate = _cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate);
        _item.aheadDays = _cursor.isNull(_cursorIndexOfAheadDays) ? null : _cursor.getString(_cursorIndexOfAheadDays);
        _item.repeatRule = _cursor.getInt(_cursorIndexOfRepeatRule);
        _item.repeatParam = _cursor.getInt(_cursorIndexOfRepeatParam);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfJumpHoliday);
        _item.jumpHoliday = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfJumpWeekend);
        _item.jumpWeekend = _tmp_1 != 0;
        _item.repeatDays = _cursor.isNull(_cursorIndexOfRepeatDays) ? null : _cursor.getString(_cursorIndexOfRepeatDays);
        _item.repeatEndRule = _cursor.getInt(_cursorIndexOfRepeatEndRule);
        _item.repeatEndDay = _cursor.isNull(_cursorIndexOfRepeatEndDay) ? null : _cursor.getString(_cursorIndexOfRepeatEndDay);
        _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
        _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
        _item.dirty = _tmp_3 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByTaskId(final int userId, final long vlogId) {
    // Counts the user's rows for one vlogId whose deleted flag is 0.
    final String _sql = "select count(rowId) from VlogTask where userId =? and vlogId=? and deleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, vlogId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A count query returns one row even when nothing matches, so getInt(0) then gives 0; the
      // else branch covers a cursor with no rows at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countPending(final int userId, final long vlogId) {
    // Same filter as countByTaskId plus recordId_match of 0 or more. Example: three live rows with
    // recordId_match -1, 0 and 5 give 2.
    final String _sql = "select count(rowId) from VlogTask where userId =? and vlogId=? and recordId_match>=0 and deleted=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, vlogId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getMaxServerModified(final int userId) {
    // Returns the largest serverModified across all the user's rows, deleted or not. SQLite sorts
    // NULL below every value, so under desc a NULL comes last and is returned only when every
    // row's serverModified is NULL.
    final String _sql = "select serverModified from VlogTask where userId=? order by serverModified desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // Two cases give null: the user has no rows, or the top value is NULL; the result alone does
      // not tell them apart.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArrayList<VlogTask2> getByTaskId(final int userId, final long vlogId) {
    // Rows for one vlogId with deleted 0, ordered by sort with rowId breaking ties. Example: (sort
    // 1, rowId 9), (sort 1, rowId 3), (sort 0, rowId 7) come back as rowIds 7, 3, 9.
    final String _sql = "select * from VlogTask where userId=? and vlogId=? and deleted=0 order by sort,rowId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, vlogId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfVlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "vlogId");
      final int _cursorIndexOfTaskIdAi = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId_ai");
      final int _cursorIndexOfTaskIdMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId_match");
      final int _cursorIndexOfRecordIdMatch = CursorUtil.getColumnIndexOrThrow(_cursor, "recordId_match");
      final int _cursorIndexOfSort = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfTimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfAheadDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatRule = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatParam = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfJumpHoliday = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfJumpWeekend = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfRepeatEndRule = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfRepeatEndDay = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      // Empty list, not null, when nothing matches.
      final ArrayList<VlogTask2> _result = new ArrayList<VlogTask2>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VlogTask2 _item;
        _item = new VlogTask2();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.vlogId = _cursor.getLong(_cursorIndexOfVlogId);
        _item.taskIdAi = _cursor.getLong(_cursorIndexOfTaskIdAi);
        _item.taskIdMatch = _cursor.getLong(_cursorIndexOfTaskIdMatch);
        _item.recordIdMatch = _cursor.getLong(_cursorIndexOfRecordIdMatch);
        _item.sort = _cursor.getInt(_cursorIndexOfSort);
        _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
        _item.timeType = _cursor.getInt(_cursorIndexOfTimeType);
        _item.startDate = _cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate);
        _item.endDate = _cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate);
        _item.aheadDays = _cursor.isNull(_cursorIndexOfAheadDays) ? null : _cursor.getString(_cursorIndexOfAheadDays);
        _item.repeatRule = _cursor.getInt(_cursorIndexOfRepeatRule);
        _item.repeatParam = _cursor.getInt(_cursorIndexOfRepeatParam);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfJumpHoliday);
        _item.jumpHoliday = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfJumpWeekend);
        _item.jumpWeekend = _tmp_1 != 0;
        _item.repeatDays = _cursor.isNull(_cursorIndexOfRepeatDays) ? null : _cursor.getString(_cursorIndexOfRepeatDays);
        _item.repeatEndRule = _cursor.getInt(_cursorIndexOfRepeatEndRule);
        _item.repeatEndDay = _cursor.isNull(_cursorIndexOfRepeatEndDay) ? null : _cursor.getString(_cursorIndexOfRepeatEndDay);
        _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
        _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        // The WHERE clause keeps only rows with deleted 0, so this is false for every item here.
        _item.deleted = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDirty);
        _item.dirty = _tmp_3 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
