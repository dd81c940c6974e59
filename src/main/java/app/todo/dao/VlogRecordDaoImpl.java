/*
 * Reads and writes VlogRecord rows for one user at a time through a Room RoomDatabase, copying
 * each row to and from a VlogRecord2. Writes go through three helpers built in the constructor:
 * insert and update run the insert and update adapters inside a transaction, and delete binds and
 * runs the shared delete statement. Every read follows the same path: acquire a pooled
 * RoomSQLiteQuery, bind the user id into slot 1, run it with DBUtil.query, copy the cursor into
 * results, then close the cursor and release the query in a finally block. Update and delete find
 * a row by its userId and rowId pair. getAll, getByMonth and getByTitle skip rows whose deleted
 * flag is set, while getPage and countDirty select rows by the dirty flag.
 */
package app.todo.dao;

import android.database.Cursor;

import app.model2.VlogRecord2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;

/**
 * Implements ItemDao on top of the database passed in. All four fields are set once in the
 * constructor and shared by every call on this instance.
 */
public final class VlogRecordDaoImpl implements ItemDao {
  /**
   * The database that every query and transaction in this class runs against. The same instance is
   * handed to each helper in the constructor.
   */
  public final RoomDatabase db;

  /**
   * Binds all nineteen columns of a VlogRecord2 into an INSERT OR ABORT. Only insert uses it.
   */
  public final VlogRecordInsertAdapter __insertionAdapterOfVlogRecord;

  /**
   * Rewrites every column of the row whose userId and rowId match the record. Only update uses it.
   */
  public final VlogRecordUpdateAdapter __updateAdapterOfVlogRecord;

  /**
   * The shared delete statement. delete acquires it, binds it and releases it on each call.
   */
  public final VlogRecordDeleteQuery __preparedStmtOfDelete;

  /**
   * Builds the three helpers against the same database. Because of this, their statements run
   * inside the transactions that this class begins on it.
   */
  public VlogRecordDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfVlogRecord = new VlogRecordInsertAdapter(__db);
    this.__updateAdapterOfVlogRecord = new VlogRecordUpdateAdapter(__db);
    this.__preparedStmtOfDelete = new VlogRecordDeleteQuery(__db);
  }

  /**
   * Writes each record over the row that has the same userId and rowId, and the whole batch runs
   * in one transaction. If any write throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back every record in the batch. A record whose key matches no row changes
   * nothing.
   */
  @Override
  public void update(final VlogRecord2... records) {
    // Room throws here if a suspending transaction is active. This blocking method must therefore
    // not be called from inside one.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __updateAdapterOfVlogRecord.handleMultiple(records);
      // This marks success only after every record has been written. Without it, endTransaction
      // discards the changes.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Finds the largest serverModified among all of the user's rows by sorting in descending order
   * and keeping one row. Rows flagged deleted or dirty are counted too. For example, values 40, 95
   * and 60 return 95. The result is null when the user has no rows, or when the top row holds
   * NULL.
   */
  @Override
  public Long getMaxServerModified(final int userId) {
    final String _sql = "select serverModified from VlogRecord where userId=? order by serverModified desc limit 1";
    // The second argument is the number of bind slots. acquire takes the query from Room's pool,
    // so the finally block must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Slot indexes start at 1. The int user id is bound as a long.
    _statement.bindLong(_argIndex, userId);
    db.assertNotSuspendingTransaction();
    // Passing false keeps the cursor returned by the query rather than a copied one. The null
    // means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final Long _result;
      // An empty cursor means the user has no rows, and that case also returns null.
      if(_cursor.moveToFirst()) {
        // Column 0 is the only selected column, serverModified. It is checked for NULL so that a
        // NULL value is returned as null and not as a number.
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
      // The cursor is closed and the query released even when reading throws. If release were
      // skipped, the pooled query would stay held.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the one record matching userId and rowId, whatever its deleted or dirty flags, or
   * returns null when no row matches.
   */
  @Override
  public VlogRecord2 getByRowId(final int userId, final long rowId) {
    final String _sql = "select * from VlogRecord where userId =? and rowId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, rowId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Each column position is looked up by name once, before the cursor moves, and the lookup
      // throws if select * no longer returns a column of that name. Renaming a column therefore
      // means changing these names, the insert and update column lists, and the bind code
      // together.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFilenameProto = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameProto");
      final int _cursorIndexOfFilenameTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameTreated");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfContentProto = CursorUtil.getColumnIndexOrThrow(_cursor, "contentProto");
      final int _cursorIndexOfContentTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTreated");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final VlogRecord2 _result;
      // Only the first row is read, and any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new VlogRecord2();
        _result.userId = _cursor.getInt(_cursorIndexOfUserId);
        _result.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _result.showId = _cursor.getInt(_cursorIndexOfShowId);
        // Each text column is checked for NULL first, so a missing value stays null on the object
        // and is not read as a string.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          // startDate is set through its setter on both the NULL and non-NULL paths, unlike the
          // other text fields, which are assigned directly.
          _result.setStartDate(null);
        } else {
          _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        // Integer and real columns such as type, duration and the coordinates are copied without a
        // NULL check.
        _result.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfFilenameProto)) {
          _result.filenameProto = null;
        } else {
          _result.filenameProto = _cursor.getString(_cursorIndexOfFilenameProto);
        }
        if (_cursor.isNull(_cursorIndexOfFilenameTreated)) {
          _result.filenameTreated = null;
        } else {
          _result.filenameTreated = _cursor.getString(_cursorIndexOfFilenameTreated);
        }
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _result.cover = null;
        } else {
          _result.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfContentProto)) {
          _result.contentProto = null;
        } else {
          _result.contentProto = _cursor.getString(_cursorIndexOfContentProto);
        }
        if (_cursor.isNull(_cursorIndexOfContentTreated)) {
          _result.contentTreated = null;
        } else {
          _result.contentTreated = _cursor.getString(_cursorIndexOfContentTreated);
        }
        _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _result.location = null;
        } else {
          _result.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _result.appModified = _cursor.getLong(_cursorIndexOfAppModified);
        _result.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
        final int _tmp;
        // SQLite has no boolean type, so the flags are stored as integers and any non-zero value
        // reads as true. For example, 1 becomes true and 0 becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
        _result.dirty = _tmp_1 != 0;
      } else {
        // When no row matches, the result is null, not an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the largest rowId of the user by sorting in descending order and keeping one row,
   * counting deleted rows too. For example, rowIds 3, 7 and 5 give 7.
   */
  @Override
  public Long getMaxRowId(final int userId) {
    // The result is null when the user has no rows, unlike getMaxShowId, which returns 0 in that
    // case.
    final String _sql = "select rowId from VlogRecord where userId =? order by rowId desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final Long _result;
      // An empty cursor and a NULL in the top row both give null.
      if(_cursor.moveToFirst()) {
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

  // Returns the highest showId of the user, or 0 when the user has no records.
  @Override
  public int getMaxShowId(final int userId) {
    // Deleted rows are counted as well, since the query has no deleted filter. For example,
    // showIds 2, 9 and 4 give 9.
    final String _sql = "select showId from VlogRecord where userId =? order by showId desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The result is read with getInt because the method returns a plain int, which cannot hold
        // null.
        _result = _cursor.getInt(0);
      } else {
        // An empty result gives 0, which is the same value a stored showId of 0 would give.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Matches name against the first seven characters of startDate.
  @Override
  public ArrayList<VlogRecord2> getByMonth(final int userId, final String name) {
    // substr counts from 1, so characters 1 through 7 of startDate are compared with name. A
    // longer startDate is cut to its first seven characters, and a shorter one is compared whole.
    // Rows flagged deleted are skipped, and the highest rowId comes first.
    final String _sql = "select * from VlogRecord where userId=? and substr(startDate,1,7)=? and deleted=0 order by rowId desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // A null name binds SQL NULL. A comparison with = NULL is never true, so the list comes back
    // empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // These lookups and the per-row copy below follow the same column mapping as getByRowId.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFilenameProto = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameProto");
      final int _cursorIndexOfFilenameTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameTreated");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfContentProto = CursorUtil.getColumnIndexOrThrow(_cursor, "contentProto");
      final int _cursorIndexOfContentTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTreated");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      // The list is sized from getCount, so it does not have to grow while being filled. An empty
      // result gives an empty list, never null.
      final ArrayList<VlogRecord2> _result = new ArrayList<VlogRecord2>(_cursor.getCount());
      // moveToNext starts from before the first row, so each row is visited once, in the order the
      // query returns.
      while(_cursor.moveToNext()) {
        final VlogRecord2 _item;
        _item = new VlogRecord2();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.showId = _cursor.getInt(_cursorIndexOfShowId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfFilenameProto)) {
          _item.filenameProto = null;
        } else {
          _item.filenameProto = _cursor.getString(_cursorIndexOfFilenameProto);
        }
        if (_cursor.isNull(_cursorIndexOfFilenameTreated)) {
          _item.filenameTreated = null;
        } else {
          _item.filenameTreated = _cursor.getString(_cursorIndexOfFilenameTreated);
        }
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _item.cover = null;
        } else {
          _item.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfContentProto)) {
          _item.contentProto = null;
        } else {
          _item.contentProto = _cursor.getString(_cursorIndexOfContentProto);
        }
        if (_cursor.isNull(_cursorIndexOfContentTreated)) {
          _item.contentTreated = null;
        } else {
          _item.contentTreated = _cursor.getString(_cursorIndexOfContentTreated);
        }
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
        _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
        _item.dirty = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts all the records in a single transaction. With INSERT OR ABORT, a record that breaks a
   * table constraint throws, and because setTransactionSuccessful is then skipped, the whole batch
   * rolls back.
   */
  @Override
  public void insert(final VlogRecord2... vlogRecords) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Each record in the array is bound and run in turn by the insertion adapter.
      __insertionAdapterOfVlogRecord.insert(vlogRecords);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Lists every record of the user that is not flagged deleted, with the highest rowId first.
   */
  @Override
  public ArrayList<VlogRecord2> getAll(final int userId) {
    // Rows flagged deleted are left out; delete instead removes rows from the table.
    final String _sql = "select * from VlogRecord where userId=? and deleted=0 order by rowId desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFilenameProto = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameProto");
      final int _cursorIndexOfFilenameTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameTreated");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfContentProto = CursorUtil.getColumnIndexOrThrow(_cursor, "contentProto");
      final int _cursorIndexOfContentTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTreated");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      // Rows are copied into the list before the cursor is closed in finally, so the returned list
      // stays usable after that.
      final ArrayList<VlogRecord2> _result = new ArrayList<VlogRecord2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VlogRecord2 _item;
        _item = new VlogRecord2();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.showId = _cursor.getInt(_cursorIndexOfShowId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfFilenameProto)) {
          _item.filenameProto = null;
        } else {
          _item.filenameProto = _cursor.getString(_cursorIndexOfFilenameProto);
        }
        if (_cursor.isNull(_cursorIndexOfFilenameTreated)) {
          _item.filenameTreated = null;
        } else {
          _item.filenameTreated = _cursor.getString(_cursorIndexOfFilenameTreated);
        }
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _item.cover = null;
        } else {
          _item.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfContentProto)) {
          _item.contentProto = null;
        } else {
          _item.contentProto = _cursor.getString(_cursorIndexOfContentProto);
        }
        if (_cursor.isNull(_cursorIndexOfContentTreated)) {
          _item.contentTreated = null;
        } else {
          _item.contentTreated = _cursor.getString(_cursorIndexOfContentTreated);
        }
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
        _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
        _item.dirty = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The keyword is bound as given to title, contentProto and contentTreated LIKE patterns.
  @Override
  public ArrayList<VlogRecord2> getByTitle(final int userId, final String keyword) {
    // The same keyword fills all three LIKE slots, so a match in any of the three columns includes
    // the row. Any % or _ wildcards must already be in the keyword; without them, LIKE needs a
    // whole-string match, with ASCII letters compared regardless of case. Results are ordered by
    // appModified, most recent first, not by rowId.
    final String _sql = "select * from VlogRecord where userId=? and (title like ? or contentProto like ? or contentTreated like ?) and deleted=0 order by appModified desc";
    // There are four slots: the user id, then three copies of the keyword.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // A null keyword binds NULL into all three slots. A LIKE against NULL is never true, so
    // nothing is returned.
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
    _argIndex = 4;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFilenameProto = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameProto");
      final int _cursorIndexOfFilenameTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameTreated");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfContentProto = CursorUtil.getColumnIndexOrThrow(_cursor, "contentProto");
      final int _cursorIndexOfContentTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTreated");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final ArrayList<VlogRecord2> _result = new ArrayList<VlogRecord2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VlogRecord2 _item;
        _item = new VlogRecord2();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.showId = _cursor.getInt(_cursorIndexOfShowId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfFilenameProto)) {
          _item.filenameProto = null;
        } else {
          _item.filenameProto = _cursor.getString(_cursorIndexOfFilenameProto);
        }
        if (_cursor.isNull(_cursorIndexOfFilenameTreated)) {
          _item.filenameTreated = null;
        } else {
          _item.filenameTreated = _cursor.getString(_cursorIndexOfFilenameTreated);
        }
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _item.cover = null;
        } else {
          _item.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfContentProto)) {
          _item.contentProto = null;
        } else {
          _item.contentProto = _cursor.getString(_cursorIndexOfContentProto);
        }
        if (_cursor.isNull(_cursorIndexOfContentTreated)) {
          _item.contentTreated = null;
        } else {
          _item.contentTreated = _cursor.getString(_cursorIndexOfContentTreated);
        }
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
        _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
        _item.dirty = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one page of the user's dirty rows whose rowId is below position, in ascending rowId
   * order. pageSize caps how many rows come back, and pageOffset first skips that many matching
   * rows. For example, pageSize 20 and pageOffset 40 return the 41st through 60th dirty rows below
   * position.
   */
  @Override
  public ArrayList<VlogRecord2> getPage(final int userId, final int pageSize, final int pageOffset,
      final long position) {
    // This query has no deleted filter, unlike the listing queries, so dirty rows flagged deleted
    // are included in the pages too.
    final String _sql = "select * from VlogRecord where userId=? and dirty=1 and rowId<? order by rowId limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // Binding follows the placeholder order: position fills rowId<?, then pageSize fills the
    // limit, then pageOffset fills the offset.
    _statement.bindLong(_argIndex, position);
    _argIndex = 3;
    // In SQLite, a negative LIMIT means no limit, so a negative pageSize returns every remaining
    // match.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 4;
    _statement.bindLong(_argIndex, pageOffset);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFilenameProto = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameProto");
      final int _cursorIndexOfFilenameTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "filenameTreated");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfContentProto = CursorUtil.getColumnIndexOrThrow(_cursor, "contentProto");
      final int _cursorIndexOfContentTreated = CursorUtil.getColumnIndexOrThrow(_cursor, "contentTreated");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAppModified = CursorUtil.getColumnIndexOrThrow(_cursor, "appModified");
      final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final ArrayList<VlogRecord2> _result = new ArrayList<VlogRecord2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VlogRecord2 _item;
        _item = new VlogRecord2();
        _item.userId = _cursor.getInt(_cursorIndexOfUserId);
        _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.showId = _cursor.getInt(_cursorIndexOfShowId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _item.setStartDate(null);
        } else {
          _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
        }
        _item.type = _cursor.getInt(_cursorIndexOfType);
        if (_cursor.isNull(_cursorIndexOfFilenameProto)) {
          _item.filenameProto = null;
        } else {
          _item.filenameProto = _cursor.getString(_cursorIndexOfFilenameProto);
        }
        if (_cursor.isNull(_cursorIndexOfFilenameTreated)) {
          _item.filenameTreated = null;
        } else {
          _item.filenameTreated = _cursor.getString(_cursorIndexOfFilenameTreated);
        }
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _item.cover = null;
        } else {
          _item.cover = _cursor.getString(_cursorIndexOfCover);
        }
        if (_cursor.isNull(_cursorIndexOfContentProto)) {
          _item.contentProto = null;
        } else {
          _item.contentProto = _cursor.getString(_cursorIndexOfContentProto);
        }
        if (_cursor.isNull(_cursorIndexOfContentTreated)) {
          _item.contentTreated = null;
        } else {
          _item.contentTreated = _cursor.getString(_cursorIndexOfContentTreated);
        }
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        if (_cursor.isNull(_cursorIndexOfLocation)) {
          _item.location = null;
        } else {
          _item.location = _cursor.getString(_cursorIndexOfLocation);
        }
        _item.appModified = _cursor.getLong(_cursorIndexOfAppModified);
        _item.serverModified = _cursor.getLong(_cursorIndexOfServerModified);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
        _item.dirty = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Removes the row of the given user and rowId from the table.
  @Override
  public void delete(final int userId, final long rowId) {
    // The shared statement is acquired and bound before the transaction begins. The outer finally
    // releases it whether or not the delete succeeds.
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, rowId);
    // If no row has this userId and rowId pair, the delete changes nothing and nothing is thrown.
    try {
      db.beginTransaction();
      try {
        // The count of deleted rows returned here is not used.
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Counts the user's rows whose dirty flag is set, including rows flagged deleted. For example,
   * three dirty rows, one of them deleted, give 3.
   */
  @Override
  public int countDirty(final int userId) {
    // count(rowId) leaves out rows whose rowId is NULL.
    final String _sql = "select count(rowId) from VlogRecord where userId =? and dirty=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // An aggregate with no GROUP BY always returns exactly one row, so the 0 fallback only
      // covers an empty cursor.
      if(_cursor.moveToFirst()) {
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
}
