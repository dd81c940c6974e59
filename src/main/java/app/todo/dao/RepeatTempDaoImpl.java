package app.todo.dao;

import android.database.Cursor;

import app.model2.TodoSortKey;
import app.util.DateUtil;
import v2.DateUtils;
import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;

public final class RepeatTempDaoImpl implements TaskLabelDao {
    /**
     * Shared by every query and transaction here and by both helper objects built in the
     * constructor.
     */
    public final androidx.room.RoomDatabase db;

    public final RepeatTempInsertAdapter insertAdapter;

    /**
     * Holds a reusable prepared statement that deleteAll borrows with acquire and returns with
     * release.
     */
    public final DeleteRepeatTempQuery deleteAllStatement;

    public RepeatTempDaoImpl(final MainDatabase __db) {
        this.db = __db;
        this.insertAdapter = new RepeatTempInsertAdapter(__db);
        this.deleteAllStatement = new DeleteRepeatTempQuery(__db);
    }

    @Override
    public final ArrayList<String> getRepeatDays() {
        // Returns the repeatDay text of every row in ascending order. NULL values are kept as null
        // entries and sort first in SQLite's ascending order.
        final String _sql = "select repeatDay from RepeatTemp order by repeatDay";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final ArrayList<String> _result = new ArrayList<String>(_cursor.getCount());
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
    public final void deleteAll() {
        this.db.assertNotSuspendingTransaction();
        // The statement is borrowed before the transaction begins, so the outer finally must
        // return it even if beginTransaction throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        // The inner finally always calls db.endTransaction(), and the outer finally then hands _stmt back to
        // deleteAllStatement, on every path including a failed delete.
        try {
            this.db.beginTransaction();
            try {
                // The number of affected rows returned here is not used.
                _stmt.executeUpdateDelete();
                this.db.setTransactionSuccessful();
            } finally {
                this.db.endTransaction();
            }
        } finally {
            this.deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public final void insert(final TodoSortKey... tags) {
        // All tags are inserted in one transaction. A failure skips setTransactionSuccessful, so
        // endTransaction rolls back every tag.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(tags);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public final ArrayList<TodoSortKey> getFirstRepeats() {
        // Returns only rows with first=1, ordered by repeatDay, using the same mapping as getAll.
        final String _sql = "select * from RepeatTemp where first=1 order by repeatDay";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRepeatDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDay");
            final int _cursorIndexOfFirst = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "first");
            final int _cursorIndexOfCycleStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEndDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final ArrayList<TodoSortKey> _result = new ArrayList<TodoSortKey>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TodoSortKey _item = new TodoSortKey();
                // The id column is stored in priority; repeatDay goes both into titleText as text
                // and into startRule as a parsed date.
                _item.priority = _cursor.getInt(_cursorIndexOfId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfRepeatDay)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfRepeatDay);
                }
                _item.titleText = _tmp;
                // A blank date falls back to today's date
                String dayStr=_item.titleText;
                // Whitespace-only text also counts as blank. titleText keeps the raw null or blank
                // value, and only startRule receives today's date, so the two fields can disagree
                // for the same row.
                if(dayStr == null || dayStr.trim().isEmpty())dayStr= DateUtil.DATE.format(MyApplication.calendar.getTime());
                _item.startRule = DateUtils.parseDate(dayStr);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFirst);
                // Any non-zero first value makes archived true.
                _item.archived = _tmp_1 != 0;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCycleStartDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCycleStartDate);
                }
                _item.noteText = _tmp_2;
                // cycleStartDate is kept raw in noteText and parsed into endRule, with the same
                // blank-to-today fallback.
                String startDayStr=_item.noteText;
                if(startDayStr == null || startDayStr.trim().isEmpty())startDayStr= DateUtil.DATE.format(MyApplication.calendar.getTime());
                _item.endRule = DateUtils.parseDate(startDayStr);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCycleEndDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfCycleEndDate);
                }
                _item.labelText = _tmp_3;
                // cycleEndDate is kept raw in labelText and parsed into dueRule, with the same
                // fallback.
                String endDayStr=_item.labelText;
                if(endDayStr == null || endDayStr.trim().isEmpty())endDayStr= DateUtil.DATE.format(MyApplication.calendar.getTime());
                _item.dueRule = DateUtils.parseDate(endDayStr);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final ArrayList<TodoSortKey> getAll() {
        // Returns every row ordered by repeatDay. Dates are mapped as in getFirstRepeats, so blank
        // dates are parsed as the date held by MyApplication.calendar.
        final String _sql = "select * from RepeatTemp order by repeatDay";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfRepeatDay = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDay");
            final int _cursorIndexOfFirst = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "first");
            final int _cursorIndexOfCycleStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cycleStartDate");
            final int _cursorIndexOfCycleEndDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "cycleEndDate");
            final ArrayList<TodoSortKey> _result = new ArrayList<TodoSortKey>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TodoSortKey _item = new TodoSortKey();
                _item.priority = _cursor.getInt(_cursorIndexOfId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfRepeatDay)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfRepeatDay);
                }
                _item.titleText = _tmp;
                // A blank date falls back to today's date
                String dayStr=_item.titleText;
                if(dayStr == null || dayStr.trim().isEmpty())dayStr= DateUtil.DATE.format(MyApplication.calendar.getTime());
                _item.startRule = DateUtils.parseDate(dayStr);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFirst);
                _item.archived = _tmp_1 != 0;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCycleStartDate)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCycleStartDate);
                }
                _item.noteText = _tmp_2;
                String startDayStr=_item.noteText;
                if(startDayStr == null || startDayStr.trim().isEmpty())startDayStr= DateUtil.DATE.format(MyApplication.calendar.getTime());
                _item.endRule = DateUtils.parseDate(startDayStr);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCycleEndDate)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfCycleEndDate);
                }
                _item.labelText = _tmp_3;
                String endDayStr=_item.labelText;
                if(endDayStr == null || endDayStr.trim().isEmpty())endDayStr= DateUtil.DATE.format(MyApplication.calendar.getTime());
                _item.dueRule = DateUtils.parseDate(endDayStr);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
