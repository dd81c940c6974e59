package app.todo.dao;

import android.database.Cursor;

import app.model2.TodoItem2;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

/**
 * Room DAO implementation of TaskDao2 over the Task table. Each method runs its SQL synchronously
 * on the calling thread. The only state is the database and the two adapters, which every call
 * shares.
 */
public final class TaskDaoImpl implements TaskDao2 {
  /**
   * Database that every query and transaction runs against. It is also handed to both adapters, so
   * their statements work on the same database and run inside the transactions that insertAll and
   * updateAll open.
   */
  public final RoomDatabase __db;

  public final TaskInsertionAdapter insertionAdapter;

  /**
   * Binds the UPDATE statement that matches a row by userId and rowId. In this class only
   * updateAll uses it.
   */
  public final TaskUpdateAdapter updateAdapter;

  /**
   * Both adapters are built here with the same database the DAO keeps, so one DAO instance is
   * ready to write as soon as it is constructed.
   */
  public TaskDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.insertionAdapter = new TaskInsertionAdapter(__db);
    this.updateAdapter = new TaskUpdateAdapter(__db);
  }

  /**
   * Inserts all given items in one transaction. If any row hits a constraint, INSERT OR ABORT
   * throws, setTransactionSuccessful is skipped, and endTransaction rolls back the rows this call
   * already inserted, so either every item lands or none does. An empty array opens and commits an
   * empty transaction.
   */
  @Override
  public final void insertAll(TodoItem2... todoItem2) {
    // Room's check that this blocking call is not made while a suspending (coroutine) transaction
    // is active. It throws instead of running outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes its statement once for each element, in array order.
      insertionAdapter.insert(todoItem2);
      // Marks the transaction for commit. This line is reached only when every insert returned
      // normally.
      __db.setTransactionSuccessful();
    } finally {
      // Commits if the transaction was marked, otherwise rolls back. It sits in finally so an
      // exception never leaves the transaction open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Updates each given item in one transaction, finding its row by the values in localId and
   * updateTime, which the update adapter binds against userId and rowId. An item with no matching
   * row changes nothing and raises no error. A constraint conflict throws and rolls back the whole
   * batch.
   */
  @Override
  public final void updateAll(TodoItem2... todoItem2) {
    // Same suspending-transaction check as in insertAll, made before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple returns the total number of rows changed. That number is dropped here, so a
      // caller cannot tell whether any row matched.
      updateAdapter.handleMultiple(todoItem2);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row that matches both this user and the given rowId, or null when there is none.
   * Rows marked deleted are returned as well, because the query does not test the deleted column.
   */
  @Override
  public final TodoItem2 findByRowId(int userId, long rowId) {
    // The argument count given to acquire, 2, equals the number of ? marks. The pooled query holds
    // exactly that many binding slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Task where userId=? and rowId=?", 2);
    // Arguments are bound by 1-based position, in the order the ? marks appear: userId first, then
    // rowId.
    int _argIndex = 1;
    // The int userId is widened to long, because SQLite binds all integers as 64-bit values.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, rowId);
    // The suspending-transaction check runs after binding and before the query touches the
    // database.
    __db.assertNotSuspendingTransaction();
    // The false flag tells DBUtil not to copy the cursor into memory first, and null passes no
    // cancellation signal, so the query cannot be cancelled once it starts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if the result has no column of that name, so a renamed column fails here instead of
      // being read from the wrong position.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      // The sort column goes into the field priority. From here on most column names differ from
      // the field they fill, and both adapters must keep the same pairing.
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // swFold feeds the field completed, and level feeds status on the next line.
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swFold");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "swAlarm");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "swPhone");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swAI");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRemindStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStartDate");
      final int _cursorIndexOfRemindEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEndDate");
      final int _cursorIndexOfRemindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStartDate");
      // aheadDays is read through setRepeatDays, while the column named repeatDays feeds setTagIds
      // further down.
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfRepeatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfReminderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "shareState");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "swRemind");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isolate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final TodoItem2 _result;
      // moveToFirst returns false on an empty result, which produces null. If several rows
      // matched, only the first would be read.
      if (_cursor.moveToFirst()) {
        _result = new TodoItem2();
        // The userId column goes into localId and rowId into updateTime. TaskUpdateAdapter uses
        // these two fields as the row key.
        _result.localId = _cursor.getInt(_cursorIndexOfUserId);
        // groupId is read as a long into createTime.
        _result.updateTime = _cursor.getLong(_cursorIndexOfRowId);
        _result.createTime = _cursor.getLong(_cursorIndexOfGroupId);
        _result.priority = _cursor.getInt(_cursorIndexOfPriority);
        // Text columns are tested with isNull first, so a NULL stays null instead of passing
        // through getString.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        // swFold is the only nullable boolean: NULL becomes null, 0 becomes false and any other
        // value becomes true, so a stored 2 reads as true.
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        // _tmpCompleted is unboxed only when it is non-null, so this ternary does not throw on a
        // NULL column.
        _result.completed = _tmpCompleted == null ? null : _tmpCompleted != 0;
        // level is read as a plain int. In listByPath and findByName this column decides which
        // rows match.
        _result.status = _cursor.getInt(_cursorIndexOfStatus);
        // The other flag columns are read with getInt and turned into booleans by != 0, so any
        // nonzero stored value, such as 5, reads as true.
        _result.isPinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
        _result.isArchived = _cursor.getInt(_cursorIndexOfIsArchived) != 0;
        _result.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        // timeType is stored in colorIndex.
        _result.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          // Date-like text columns go through setters instead of direct field writes. A NULL
          // column passes null to the setter.
          _result.setStartDate(null);
        } else {
          _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _result.setEndDate(null);
        } else {
          _result.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        }
        if (_cursor.isNull(_cursorIndexOfRemindStart)) {
          _result.setRemindStart(null);
        } else {
          _result.setRemindStart(_cursor.getString(_cursorIndexOfRemindStart));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEnd)) {
          _result.setRemindEnd(null);
        } else {
          _result.setRemindEnd(_cursor.getString(_cursorIndexOfRemindEnd));
        }
        if (_cursor.isNull(_cursorIndexOfRemindDate)) {
          _result.setRemindDate(null);
        } else {
          _result.setRemindDate(_cursor.getString(_cursorIndexOfRemindDate));
        }
        if (_cursor.isNull(_cursorIndexOfRepeatDays)) {
          _result.setRepeatDays(null);
        } else {
          _result.setRepeatDays(_cursor.getString(_cursorIndexOfRepeatDays));
        }
        // repeatRule goes into repeatCount and repeatParam into repeatType.
        _result.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _result.repeatType = _cursor.getInt(_cursorIndexOfRepeatType);
        // jumpHoliday and jumpWeekend become repeatEnabled and soundEnabled.
        _result.repeatEnabled = _cursor.getInt(_cursorIndexOfRepeatEnabled) != 0;
        _result.soundEnabled = _cursor.getInt(_cursorIndexOfSoundEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _result.setTagIds(null);
        } else {
          _result.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        }
        // repeatEndRule is an int and goes into reminderMode. repeatEndDay, below, is text passed
        // to setCategoryId.
        _result.reminderMode = _cursor.getInt(_cursorIndexOfReminderMode);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _result.setCategoryId(null);
        } else {
          _result.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        }
        // shareState is stored in sortOrder. listByParent and listByState split rows on this
        // column at the value 3.
        _result.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _result.isLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        // appModified and serverModified are read as longs into lastModified and serverId.
        _result.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _result.serverId = _cursor.getLong(_cursorIndexOfServerId);
        // deleted goes into isSynced and dirty into isFinished. These two columns drive the
        // deleted=0 and dirty=1 filters in the other queries.
        _result.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _result.isFinished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released. Both steps run even if mapping throws,
      // so the pooled RoomSQLiteQuery goes back to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the largest serverModified among all this user's rows, deleted ones included, or null
   * when the user has no rows. SQLite sorts NULL as the lowest value, so NULL comes back only when
   * every row holds NULL. For stored values 7, NULL and 12, the first row after the descending
   * sort is 12.
   */
  @Override
  public final Long getLatestServerModified(int userId) {
    // limit 1 after the descending order keeps only the top row, so the cursor holds at most one
    // row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select serverModified from Task where userId=? order by serverModified desc limit 1", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        // Column 0 is the only column selected. The isNull check keeps a NULL from turning into 0
        // through getLong.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        // Having no row at all also gives null, so a caller cannot tell a user with no rows from
        // one whose rows all hold NULL.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the highest rowId stored for this user, or null when the user has no rows. Deleted
   * rows count. For rowIds 3, 101 and 40 the result is 101.
   */
  @Override
  public final Long getLatestRowId(int userId) {
    // The sort is descending on rowId and only the first row is kept, which is the maximum.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select rowId from Task where userId =? order by rowId desc limit 1", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if (_cursor.moveToFirst()) {
        final Long _tmp;
        // Same null handling as getLatestServerModified: a NULL in column 0 becomes null, not 0.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts this user's rows whose groupId equals parentId and whose deleted column is 0.
   * count(rowId) skips rows where rowId is NULL. For three matching rows, one of which has
   * deleted=1, the result is 2.
   */
  @Override
  public final int countByParent(int userId, long parentId) {
    // groupId is the same column that listByParentId filters on, so for the same arguments this
    // count equals the size of that list unless some rowId is NULL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(rowId) from Task where userId=? and groupId=? and deleted=0", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // parentId is a long and is bound to the second placeholder, the one for groupId.
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY always returns exactly one row, so the else branch is a
      // fallback. When no row matches, the count already comes back as 0 from that one row.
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

  /**
   * Returns the content text of every non-deleted row of the user as a raw list of String. There
   * is no ORDER BY, so the order is whatever SQLite produces. Rows with NULL content add null
   * entries, so the list size equals the number of matching rows.
   */
  @Override
  public final ArrayList listAll(int userId) {
    // Only the content column is selected, so it is read at index 0 with no name lookup.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select content from Task where userId=? and deleted=0", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The capacity is the row count, so the list does not grow while it is being filled.
      final ArrayList _result = new ArrayList(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop ends after the last row. An empty result gives an empty list, never null.
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public final ArrayList listByParent(int userId) {
    // Comparing a NULL shareState with 3 is not true, so rows with NULL shareState are left out
    // here and in listByState.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Task where userId=? and shareState<3 and deleted=0 order by currentStartDate", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once per query, not once per row, and reused inside the loop. The
      // same name-to-field pairing as findByRowId follows.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swFold");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "swAlarm");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "swPhone");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swAI");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRemindStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStartDate");
      final int _cursorIndexOfRemindEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEndDate");
      final int _cursorIndexOfRemindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStartDate");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfRepeatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfReminderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "shareState");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "swRemind");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isolate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoItem2 _item;
        _item = new TodoItem2();
        // Same column-to-field mapping as findByRowId. A change to it must be made in every query
        // method and in both adapters.
        _item.localId = _cursor.getInt(_cursorIndexOfUserId);
        _item.updateTime = _cursor.getLong(_cursorIndexOfRowId);
        _item.createTime = _cursor.getLong(_cursorIndexOfGroupId);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        // A NULL swFold stays null here as well, and any nonzero value becomes true.
        _item.completed = _tmpCompleted == null ? null : _tmpCompleted != 0;
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.isPinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
        _item.isArchived = _cursor.getInt(_cursorIndexOfIsArchived) != 0;
        _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _item.setEndDate(null);
        } else {
          _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        }
        if (_cursor.isNull(_cursorIndexOfRemindStart)) {
          _item.setRemindStart(null);
        } else {
          _item.setRemindStart(_cursor.getString(_cursorIndexOfRemindStart));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEnd)) {
          _item.setRemindEnd(null);
        } else {
          _item.setRemindEnd(_cursor.getString(_cursorIndexOfRemindEnd));
        }
        if (_cursor.isNull(_cursorIndexOfRemindDate)) {
          _item.setRemindDate(null);
        } else {
          _item.setRemindDate(_cursor.getString(_cursorIndexOfRemindDate));
        }
        if (_cursor.isNull(_cursorIndexOfRepeatDays)) {
          _item.setRepeatDays(null);
        } else {
          _item.setRepeatDays(_cursor.getString(_cursorIndexOfRepeatDays));
        }
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.repeatType = _cursor.getInt(_cursorIndexOfRepeatType);
        _item.repeatEnabled = _cursor.getInt(_cursorIndexOfRepeatEnabled) != 0;
        _item.soundEnabled = _cursor.getInt(_cursorIndexOfSoundEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _item.setTagIds(null);
        } else {
          _item.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        }
        _item.reminderMode = _cursor.getInt(_cursorIndexOfReminderMode);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.setCategoryId(null);
        } else {
          _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        }
        // shareState, which the WHERE clause keeps below 3, lands in sortOrder, so every item here
        // has sortOrder less than 3.
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.isLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _item.isFinished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on normal return and on exception. The returned list holds plain objects and does not
      // depend on the cursor after it closes.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's non-deleted rows with shareState equal to 3 and serverModified strictly
   * greater than the given value, ordered by currentStartDate. Passing 100 returns rows with
   * serverModified 101 and above but not 100 itself. Rows whose serverModified is NULL never
   * match.
   */
  @Override
  public final ArrayList listByState(int userId, long serverModified) {
    // Four conditions are combined with and, so a row must pass all of them, and only two of them
    // take arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Task where userId=? and shareState=3 and deleted=0 and serverModified>? order by currentStartDate", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // Bound as a long and compared numerically with the serverModified column.
    _statement.bindLong(_argIndex, serverModified);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swFold");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "swAlarm");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "swPhone");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swAI");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRemindStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStartDate");
      final int _cursorIndexOfRemindEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEndDate");
      final int _cursorIndexOfRemindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStartDate");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfRepeatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfReminderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "shareState");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "swRemind");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isolate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      // Sized to the number of rows that passed the filter.
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoItem2 _item;
        _item = new TodoItem2();
        _item.localId = _cursor.getInt(_cursorIndexOfUserId);
        _item.updateTime = _cursor.getLong(_cursorIndexOfRowId);
        _item.createTime = _cursor.getLong(_cursorIndexOfGroupId);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _item.completed = _tmpCompleted == null ? null : _tmpCompleted != 0;
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.isPinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
        _item.isArchived = _cursor.getInt(_cursorIndexOfIsArchived) != 0;
        _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _item.setEndDate(null);
        } else {
          _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        }
        if (_cursor.isNull(_cursorIndexOfRemindStart)) {
          _item.setRemindStart(null);
        } else {
          _item.setRemindStart(_cursor.getString(_cursorIndexOfRemindStart));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEnd)) {
          _item.setRemindEnd(null);
        } else {
          _item.setRemindEnd(_cursor.getString(_cursorIndexOfRemindEnd));
        }
        if (_cursor.isNull(_cursorIndexOfRemindDate)) {
          _item.setRemindDate(null);
        } else {
          _item.setRemindDate(_cursor.getString(_cursorIndexOfRemindDate));
        }
        if (_cursor.isNull(_cursorIndexOfRepeatDays)) {
          _item.setRepeatDays(null);
        } else {
          _item.setRepeatDays(_cursor.getString(_cursorIndexOfRepeatDays));
        }
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.repeatType = _cursor.getInt(_cursorIndexOfRepeatType);
        _item.repeatEnabled = _cursor.getInt(_cursorIndexOfRepeatEnabled) != 0;
        _item.soundEnabled = _cursor.getInt(_cursorIndexOfSoundEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _item.setTagIds(null);
        } else {
          _item.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        }
        _item.reminderMode = _cursor.getInt(_cursorIndexOfReminderMode);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.setCategoryId(null);
        } else {
          _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        }
        // Every item here has sortOrder 3, copied from shareState.
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.isLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        // serverId holds serverModified, which for every item is above the argument.
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _item.isFinished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's non-deleted rows in one group, where groupId equals parentId, ordered by
   * the sort column ascending. For the same arguments the list has as many items as countByParent
   * reports, unless some rowId is NULL.
   */
  @Override
  public final ArrayList listByParentId(int userId, long parentId) {
    // order by sort uses the column that is later read into priority.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Task where userId=? and groupId=? and deleted=0 order by sort", 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swFold");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "swAlarm");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "swPhone");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swAI");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRemindStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStartDate");
      final int _cursorIndexOfRemindEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEndDate");
      final int _cursorIndexOfRemindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStartDate");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfRepeatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfReminderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "shareState");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "swRemind");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isolate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoItem2 _item;
        _item = new TodoItem2();
        _item.localId = _cursor.getInt(_cursorIndexOfUserId);
        _item.updateTime = _cursor.getLong(_cursorIndexOfRowId);
        // groupId goes into createTime, so every item here has createTime equal to parentId.
        _item.createTime = _cursor.getLong(_cursorIndexOfGroupId);
        // Because rows are ordered by sort, the priority values never decrease along the list.
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _item.completed = _tmpCompleted == null ? null : _tmpCompleted != 0;
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.isPinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
        _item.isArchived = _cursor.getInt(_cursorIndexOfIsArchived) != 0;
        _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _item.setEndDate(null);
        } else {
          _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        }
        if (_cursor.isNull(_cursorIndexOfRemindStart)) {
          _item.setRemindStart(null);
        } else {
          _item.setRemindStart(_cursor.getString(_cursorIndexOfRemindStart));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEnd)) {
          _item.setRemindEnd(null);
        } else {
          _item.setRemindEnd(_cursor.getString(_cursorIndexOfRemindEnd));
        }
        if (_cursor.isNull(_cursorIndexOfRemindDate)) {
          _item.setRemindDate(null);
        } else {
          _item.setRemindDate(_cursor.getString(_cursorIndexOfRemindDate));
        }
        if (_cursor.isNull(_cursorIndexOfRepeatDays)) {
          _item.setRepeatDays(null);
        } else {
          _item.setRepeatDays(_cursor.getString(_cursorIndexOfRepeatDays));
        }
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.repeatType = _cursor.getInt(_cursorIndexOfRepeatType);
        _item.repeatEnabled = _cursor.getInt(_cursorIndexOfRepeatEnabled) != 0;
        _item.soundEnabled = _cursor.getInt(_cursorIndexOfSoundEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _item.setTagIds(null);
        } else {
          _item.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        }
        _item.reminderMode = _cursor.getInt(_cursorIndexOfReminderMode);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.setCategoryId(null);
        } else {
          _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        }
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.isLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _item.isFinished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Searches the user's non-deleted rows whose title or content matches keyword with SQL LIKE,
   * newest appModified first. keyword is used as the pattern itself, so callers add % or _
   * wildcards: "abc" alone matches only a whole value of abc, while "%abc%" matches it anywhere.
   * SQLite's LIKE ignores case for ASCII letters by default.
   */
  @Override
  public final ArrayList listByOwner(int userId, String keyword) {
    // The parentheses keep "or" from binding looser than the userId and deleted tests. Without
    // them, a title match would bypass both filters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Task where userId=? and (title like ? or content like ?) and deleted=0 order by appModified desc", 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // The same keyword is bound to placeholders 2 and 3, one for title and one for content.
    _argIndex = 2;
    // A null keyword binds SQL NULL. LIKE NULL is never true, so the result is an empty list.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 3;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swFold");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "swAlarm");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "swPhone");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swAI");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRemindStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStartDate");
      final int _cursorIndexOfRemindEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEndDate");
      final int _cursorIndexOfRemindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStartDate");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfRepeatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfReminderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "shareState");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "swRemind");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isolate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoItem2 _item;
        _item = new TodoItem2();
        // Mapping as in the other list queries. lastModified, read below from appModified, carries
        // the value the list is sorted on.
        _item.localId = _cursor.getInt(_cursorIndexOfUserId);
        _item.updateTime = _cursor.getLong(_cursorIndexOfRowId);
        _item.createTime = _cursor.getLong(_cursorIndexOfGroupId);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _item.completed = _tmpCompleted == null ? null : _tmpCompleted != 0;
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.isPinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
        _item.isArchived = _cursor.getInt(_cursorIndexOfIsArchived) != 0;
        _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _item.setEndDate(null);
        } else {
          _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        }
        if (_cursor.isNull(_cursorIndexOfRemindStart)) {
          _item.setRemindStart(null);
        } else {
          _item.setRemindStart(_cursor.getString(_cursorIndexOfRemindStart));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEnd)) {
          _item.setRemindEnd(null);
        } else {
          _item.setRemindEnd(_cursor.getString(_cursorIndexOfRemindEnd));
        }
        if (_cursor.isNull(_cursorIndexOfRemindDate)) {
          _item.setRemindDate(null);
        } else {
          _item.setRemindDate(_cursor.getString(_cursorIndexOfRemindDate));
        }
        if (_cursor.isNull(_cursorIndexOfRepeatDays)) {
          _item.setRepeatDays(null);
        } else {
          _item.setRepeatDays(_cursor.getString(_cursorIndexOfRepeatDays));
        }
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.repeatType = _cursor.getInt(_cursorIndexOfRepeatType);
        _item.repeatEnabled = _cursor.getInt(_cursorIndexOfRepeatEnabled) != 0;
        _item.soundEnabled = _cursor.getInt(_cursorIndexOfSoundEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _item.setTagIds(null);
        } else {
          _item.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        }
        _item.reminderMode = _cursor.getInt(_cursorIndexOfReminderMode);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.setCategoryId(null);
        } else {
          _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        }
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.isLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        // Because of the descending ORDER BY, lastModified never increases from one item to the
        // next.
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _item.isFinished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's non-deleted rows with level 1 whose startDate and endDate both equal date
   * and whose nextStartDate differs from it, ordered by sort. findByName applies the same filter
   * with level above 1, so together the two methods split such rows by level.
   */
  @Override
  public final ArrayList listByPath(int userId, String date) {
    // The one date string fills three placeholders. A row with NULL nextStartDate fails the !=
    // test and is left out.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Task where userId=? and level=1 and startDate=? and endDate=? and nextStartDate!=? and deleted=0 order by sort", 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // A null date binds NULL to all three placeholders. = NULL is never true, so nothing matches.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 4;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swFold");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "swAlarm");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "swPhone");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swAI");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRemindStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStartDate");
      final int _cursorIndexOfRemindEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEndDate");
      final int _cursorIndexOfRemindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStartDate");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfRepeatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfReminderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "shareState");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "swRemind");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isolate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoItem2 _item;
        _item = new TodoItem2();
        _item.localId = _cursor.getInt(_cursorIndexOfUserId);
        _item.updateTime = _cursor.getLong(_cursorIndexOfRowId);
        _item.createTime = _cursor.getLong(_cursorIndexOfGroupId);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _item.completed = _tmpCompleted == null ? null : _tmpCompleted != 0;
        // status is read from level, so every item here has status 1.
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.isPinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
        _item.isArchived = _cursor.getInt(_cursorIndexOfIsArchived) != 0;
        _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _item.setEndDate(null);
        } else {
          _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        }
        if (_cursor.isNull(_cursorIndexOfRemindStart)) {
          _item.setRemindStart(null);
        } else {
          _item.setRemindStart(_cursor.getString(_cursorIndexOfRemindStart));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEnd)) {
          _item.setRemindEnd(null);
        } else {
          _item.setRemindEnd(_cursor.getString(_cursorIndexOfRemindEnd));
        }
        if (_cursor.isNull(_cursorIndexOfRemindDate)) {
          _item.setRemindDate(null);
        } else {
          _item.setRemindDate(_cursor.getString(_cursorIndexOfRemindDate));
        }
        if (_cursor.isNull(_cursorIndexOfRepeatDays)) {
          _item.setRepeatDays(null);
        } else {
          _item.setRepeatDays(_cursor.getString(_cursorIndexOfRepeatDays));
        }
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.repeatType = _cursor.getInt(_cursorIndexOfRepeatType);
        _item.repeatEnabled = _cursor.getInt(_cursorIndexOfRepeatEnabled) != 0;
        _item.soundEnabled = _cursor.getInt(_cursorIndexOfSoundEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _item.setTagIds(null);
        } else {
          _item.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        }
        _item.reminderMode = _cursor.getInt(_cursorIndexOfReminderMode);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.setCategoryId(null);
        } else {
          _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        }
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.isLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _item.isFinished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter as listByPath except that level must be greater than 1, so no row returned here
   * can also be returned there. For levels 1, 2 and 3, this method gets the rows with 2 and 3.
   */
  @Override
  public final ArrayList findByName(int userId, String date) {
    // Equality on startDate and endDate is exact text comparison under SQLite's default collation,
    // with no trimming or case folding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Task where userId=? and level>1 and startDate=? and endDate=? and nextStartDate!=? and deleted=0 order by sort", 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // As in listByPath, a null date makes every comparison false and returns an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 4;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swFold");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "swAlarm");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "swPhone");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swAI");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRemindStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStartDate");
      final int _cursorIndexOfRemindEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEndDate");
      final int _cursorIndexOfRemindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStartDate");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfRepeatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfReminderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "shareState");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "swRemind");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isolate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoItem2 _item;
        _item = new TodoItem2();
        _item.localId = _cursor.getInt(_cursorIndexOfUserId);
        _item.updateTime = _cursor.getLong(_cursorIndexOfRowId);
        _item.createTime = _cursor.getLong(_cursorIndexOfGroupId);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _item.completed = _tmpCompleted == null ? null : _tmpCompleted != 0;
        // status, read from level, is at least 2 for every item here.
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.isPinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
        _item.isArchived = _cursor.getInt(_cursorIndexOfIsArchived) != 0;
        _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _item.setEndDate(null);
        } else {
          _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        }
        if (_cursor.isNull(_cursorIndexOfRemindStart)) {
          _item.setRemindStart(null);
        } else {
          _item.setRemindStart(_cursor.getString(_cursorIndexOfRemindStart));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEnd)) {
          _item.setRemindEnd(null);
        } else {
          _item.setRemindEnd(_cursor.getString(_cursorIndexOfRemindEnd));
        }
        if (_cursor.isNull(_cursorIndexOfRemindDate)) {
          _item.setRemindDate(null);
        } else {
          _item.setRemindDate(_cursor.getString(_cursorIndexOfRemindDate));
        }
        if (_cursor.isNull(_cursorIndexOfRepeatDays)) {
          _item.setRepeatDays(null);
        } else {
          _item.setRepeatDays(_cursor.getString(_cursorIndexOfRepeatDays));
        }
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.repeatType = _cursor.getInt(_cursorIndexOfRepeatType);
        _item.repeatEnabled = _cursor.getInt(_cursorIndexOfRepeatEnabled) != 0;
        _item.soundEnabled = _cursor.getInt(_cursorIndexOfSoundEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _item.setTagIds(null);
        } else {
          _item.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        }
        _item.reminderMode = _cursor.getInt(_cursorIndexOfReminderMode);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.setCategoryId(null);
        } else {
          _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        }
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.isLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _item.isFinished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through the user's rows with dirty equal to 1 and rowId above 100, in ascending rowId
   * order, including deleted rows. limit caps the page size and offset skips that many matching
   * rows first, so limit 50 with offset 100 returns the 101st to 150th matching rows. In SQLite a
   * negative limit means no limit.
   */
  @Override
  public final ArrayList listDirty(int userId, int limit, int offset) {
    // rowId>100 leaves rows with rowId 100 or below out of every page.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Task where userId=? and dirty=1 and rowId>100 order by rowId limit ? offset ?", 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // limit and offset are bound as ordinary arguments, in that order, after userId.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swFold");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "swAlarm");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "swPhone");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swAI");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRemindStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStartDate");
      final int _cursorIndexOfRemindEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEndDate");
      final int _cursorIndexOfRemindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStartDate");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfRepeatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfReminderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "shareState");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "swRemind");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isolate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      // A page holds at most limit items, so the list capacity is bounded by it.
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoItem2 _item;
        _item = new TodoItem2();
        _item.localId = _cursor.getInt(_cursorIndexOfUserId);
        // updateTime holds rowId, so every item has updateTime above 100 and the values never
        // decrease along the list.
        _item.updateTime = _cursor.getLong(_cursorIndexOfRowId);
        _item.createTime = _cursor.getLong(_cursorIndexOfGroupId);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _item.completed = _tmpCompleted == null ? null : _tmpCompleted != 0;
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.isPinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
        _item.isArchived = _cursor.getInt(_cursorIndexOfIsArchived) != 0;
        _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _item.setEndDate(null);
        } else {
          _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        }
        if (_cursor.isNull(_cursorIndexOfRemindStart)) {
          _item.setRemindStart(null);
        } else {
          _item.setRemindStart(_cursor.getString(_cursorIndexOfRemindStart));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEnd)) {
          _item.setRemindEnd(null);
        } else {
          _item.setRemindEnd(_cursor.getString(_cursorIndexOfRemindEnd));
        }
        if (_cursor.isNull(_cursorIndexOfRemindDate)) {
          _item.setRemindDate(null);
        } else {
          _item.setRemindDate(_cursor.getString(_cursorIndexOfRemindDate));
        }
        if (_cursor.isNull(_cursorIndexOfRepeatDays)) {
          _item.setRepeatDays(null);
        } else {
          _item.setRepeatDays(_cursor.getString(_cursorIndexOfRepeatDays));
        }
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.repeatType = _cursor.getInt(_cursorIndexOfRepeatType);
        _item.repeatEnabled = _cursor.getInt(_cursorIndexOfRepeatEnabled) != 0;
        _item.soundEnabled = _cursor.getInt(_cursorIndexOfSoundEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _item.setTagIds(null);
        } else {
          _item.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        }
        _item.reminderMode = _cursor.getInt(_cursorIndexOfReminderMode);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.setCategoryId(null);
        } else {
          _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        }
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.isLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        // isFinished holds dirty, which the filter fixes at 1, so it is true for every item
        // returned.
        _item.isFinished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the user's non-deleted rows whose startDate and endDate equal date and whose
   * nextStartDate is greater than date, ordered by sort, with no level filter. listByPath and
   * findByName accept any nextStartDate that differs from date, while this method keeps only the
   * greater side.
   */
  @Override
  public final ArrayList findByKey(int userId, String date) {
    // The bound value is a string, so when nextStartDate holds text the > test follows SQLite's
    // text ordering, not any parsed value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from Task where userId=? and startDate=? and endDate=? and nextStartDate>? and deleted=0 order by sort", 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // A null date makes all three comparisons NULL, which gives an empty list.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 3;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    _argIndex = 4;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "sort");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swFold");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfIsPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "swAlarm");
      final int _cursorIndexOfIsArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "swPhone");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "swAI");
      final int _cursorIndexOfColorIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "timeType");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfRemindStart = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStartDate");
      final int _cursorIndexOfRemindEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "currentEndDate");
      final int _cursorIndexOfRemindDate = CursorUtil.getColumnIndexOrThrow(_cursor, "nextStartDate");
      final int _cursorIndexOfRepeatDays = CursorUtil.getColumnIndexOrThrow(_cursor, "aheadDays");
      final int _cursorIndexOfRepeatCount = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatRule");
      final int _cursorIndexOfRepeatType = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatParam");
      final int _cursorIndexOfRepeatEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpHoliday");
      final int _cursorIndexOfSoundEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "jumpWeekend");
      final int _cursorIndexOfTagIds = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDays");
      final int _cursorIndexOfReminderMode = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndRule");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatEndDay");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "shareState");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "swRemind");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isolate");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final ArrayList _result = new ArrayList(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TodoItem2 _item;
        _item = new TodoItem2();
        _item.localId = _cursor.getInt(_cursorIndexOfUserId);
        _item.updateTime = _cursor.getLong(_cursorIndexOfRowId);
        _item.createTime = _cursor.getLong(_cursorIndexOfGroupId);
        _item.priority = _cursor.getInt(_cursorIndexOfPriority);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpCompleted;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmpCompleted = null;
        } else {
          _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _item.completed = _tmpCompleted == null ? null : _tmpCompleted != 0;
        // status holds level. It is not filtered here, so items of any level come back.
        _item.status = _cursor.getInt(_cursorIndexOfStatus);
        _item.isPinned = _cursor.getInt(_cursorIndexOfIsPinned) != 0;
        _item.isArchived = _cursor.getInt(_cursorIndexOfIsArchived) != 0;
        _item.isDeleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
        _item.colorIndex = _cursor.getInt(_cursorIndexOfColorIndex);
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        if (_cursor.isNull(_cursorIndexOfEndDate)) {
          _item.setEndDate(null);
        } else {
          _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
        }
        if (_cursor.isNull(_cursorIndexOfRemindStart)) {
          _item.setRemindStart(null);
        } else {
          _item.setRemindStart(_cursor.getString(_cursorIndexOfRemindStart));
        }
        if (_cursor.isNull(_cursorIndexOfRemindEnd)) {
          _item.setRemindEnd(null);
        } else {
          _item.setRemindEnd(_cursor.getString(_cursorIndexOfRemindEnd));
        }
        if (_cursor.isNull(_cursorIndexOfRemindDate)) {
          _item.setRemindDate(null);
        } else {
          _item.setRemindDate(_cursor.getString(_cursorIndexOfRemindDate));
        }
        if (_cursor.isNull(_cursorIndexOfRepeatDays)) {
          _item.setRepeatDays(null);
        } else {
          _item.setRepeatDays(_cursor.getString(_cursorIndexOfRepeatDays));
        }
        _item.repeatCount = _cursor.getInt(_cursorIndexOfRepeatCount);
        _item.repeatType = _cursor.getInt(_cursorIndexOfRepeatType);
        _item.repeatEnabled = _cursor.getInt(_cursorIndexOfRepeatEnabled) != 0;
        _item.soundEnabled = _cursor.getInt(_cursorIndexOfSoundEnabled) != 0;
        if (_cursor.isNull(_cursorIndexOfTagIds)) {
          _item.setTagIds(null);
        } else {
          _item.setTagIds(_cursor.getString(_cursorIndexOfTagIds));
        }
        _item.reminderMode = _cursor.getInt(_cursorIndexOfReminderMode);
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _item.setCategoryId(null);
        } else {
          _item.setCategoryId(_cursor.getString(_cursorIndexOfCategoryId));
        }
        _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.isFavorite = _cursor.getInt(_cursorIndexOfIsFavorite) != 0;
        _item.isLocked = _cursor.getInt(_cursorIndexOfIsLocked) != 0;
        _item.lastModified = _cursor.getLong(_cursorIndexOfLastModified);
        _item.serverId = _cursor.getLong(_cursorIndexOfServerId);
        _item.isSynced = _cursor.getInt(_cursorIndexOfIsSynced) != 0;
        _item.isFinished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closed and released here on every path out of the method, the same as in the other
      // queries.
      _cursor.close();
      _statement.release();
    }
  }
}
