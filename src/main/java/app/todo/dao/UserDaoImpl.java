package app.todo.dao;

import android.database.Cursor;

import app.model2.TodoSummary;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;

public final class UserDaoImpl implements TaskRecordDao{
    /**
     * Shared by both adapters, so their statements run inside the transactions opened by insert
     * and update.
     */
    public final RoomDatabase __db;
    public final UserInsertAdapter __insertionAdapterOfTodoTask;
    public final UserUpdateAdapter __updateAdapterOfTodoTask;

    public UserDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTodoTask = new UserInsertAdapter(__db);
        this.__updateAdapterOfTodoTask = new UserUpdateAdapter(__db);
    }

    /**
     * Returns the rows for one userId_self whose userId_other appears in the given list, in no
     * guaranteed order; ids with no row are simply absent. The SQL is built on each call because
     * the number of placeholders depends on the list size: three ids give in(?,?,?) and four bound
     * arguments. A null list throws NullPointerException at size().
     */
    @Override
    public ArrayList<TodoSummary> getByIds(int userId_self, ArrayList<Integer> userId_other) {
        final StringBuilder _stringBuilder = new StringBuilder("select * from User where userId_self=? and userId_other in(");
        final int _inputSize = userId_other.size();
        // one placeholder per requested id, separated by commas
        for (int i = 0; i < _inputSize; i++) {
            _stringBuilder.append("?");
            if (i < _inputSize - 1) {
                _stringBuilder.append(",");
            }
        }
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument for userId_self plus one for each list element; acquire sizes the pooled
        // statement by this count.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId_self);
        _argIndex = 2;
        // List elements bind from index 2 onward, after userId_self at index 1.
        for (int i=0;i<_inputSize;i++) {
            final Integer _userIdOther = userId_other.get(i);
            // A null element binds SQL NULL, which matches nothing in an IN list.
            if (_userIdOther == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _userIdOther);
            }
            _argIndex++;
        }
        // Checked just before the query runs, so this blocking read never happens inside a
        // suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserIdSelf = CursorUtil.getColumnIndexOrThrow(_cursor,"userId_self");
            final int _cursorIndexOfUserIdOther = CursorUtil.getColumnIndexOrThrow(_cursor,"userId_other");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor,"nickname");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor,"avatar");
            final int _cursorIndexOfTagline = CursorUtil.getColumnIndexOrThrow(_cursor,"tagline");
            final int _cursorIndexOfPhoneFriend = CursorUtil.getColumnIndexOrThrow(_cursor,"phoneFriend");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor,"phoneNumber");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor,"notes");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor,"serverModified");
            final ArrayList<TodoSummary> _result = new ArrayList<TodoSummary>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TodoSummary _item;
                _item = new TodoSummary();
                _item.priority = _cursor.getInt(_cursorIndexOfUserIdSelf);
                _item.level = _cursor.getInt(_cursorIndexOfUserIdOther);
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfNickname);
                }
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _item.note = null;
                } else {
                    _item.note = _cursor.getString(_cursorIndexOfAvatar);
                }
                if (_cursor.isNull(_cursorIndexOfTagline)) {
                    _item.label = null;
                } else {
                    _item.label = _cursor.getString(_cursorIndexOfTagline);
                }
                // phoneFriend has three states: NULL reads as null, 0 as false and any other value
                // as true, which is why archived is a Boolean and not a boolean.
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfPhoneFriend)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfPhoneFriend);
                }
                _item.archived = _tmp == null ? null : _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                    _item.ruleText = null;
                } else {
                    _item.ruleText = _cursor.getString(_cursorIndexOfPhoneNumber);
                }
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                    _item.dueText = null;
                } else {
                    _item.dueText = _cursor.getString(_cursorIndexOfNotes);
                }
                _item.dueTime = _cursor.getLong(_cursorIndexOfServerModified);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping a row throws, so the cursor and the pooled statement never
            // leak.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts all summaries in one transaction. With INSERT OR ABORT, a constraint conflict throws
     * and rolls back the rest of the batch.
     */
    @Override
    public void insert(final TodoSummary... users) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTodoTask.insert(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates each summary's row, matched on priority and level as userId_self and userId_other,
     * in one transaction. Summaries with no matching row are skipped without error, and any
     * exception rolls back all of them.
     */
    @Override
    public void update(final TodoSummary... users) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfTodoTask.handleMultiple(users);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public TodoSummary getTask(final int userId_self, final int userId_other) {
        final String _sql = "select * from User where userId_self=? and userId_other=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId_self);
        _argIndex = 2;
        _statement.bindLong(_argIndex, userId_other);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserIdSelf = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_self");
            final int _cursorIndexOfUserIdOther = CursorUtil.getColumnIndexOrThrow(_cursor, "userId_other");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfTagline = CursorUtil.getColumnIndexOrThrow(_cursor, "tagline");
            final int _cursorIndexOfPhoneFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneFriend");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            final int _cursorIndexOfServerModified = CursorUtil.getColumnIndexOrThrow(_cursor, "serverModified");
            final TodoSummary _result;
            if (_cursor.moveToFirst()) {
                _result = new TodoSummary();
                _result.priority = _cursor.getInt(_cursorIndexOfUserIdSelf);
                _result.level = _cursor.getInt(_cursorIndexOfUserIdOther);
                if (_cursor.isNull(_cursorIndexOfNickname)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfNickname);
                }
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _result.note = null;
                } else {
                    _result.note = _cursor.getString(_cursorIndexOfAvatar);
                }
                if (_cursor.isNull(_cursorIndexOfTagline)) {
                    _result.label = null;
                } else {
                    _result.label = _cursor.getString(_cursorIndexOfTagline);
                }
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfPhoneFriend)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfPhoneFriend);
                }
                _result.archived = _tmp == null ? null : _tmp != 0;
                if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                    _result.ruleText = null;
                } else {
                    _result.ruleText = _cursor.getString(_cursorIndexOfPhoneNumber);
                }
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                    _result.dueText = null;
                } else {
                    _result.dueText = _cursor.getString(_cursorIndexOfNotes);
                }
                _result.dueTime = _cursor.getLong(_cursorIndexOfServerModified);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
