package app.todo.dao;

import android.database.Cursor;

import app.model2.TodoSettings;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;

public final class AlarmRecordDaoImpl implements EventDao {
    public final e2.k_2 db;

    public final AlarmRecordInsertAdapter insertAdapter;

    public final AlarmRecordUpdateAdapter updateAdapter;

    public AlarmRecordDaoImpl(final MainDatabase __db) {
        this.db = __db;
        this.insertAdapter = new AlarmRecordInsertAdapter(__db);
        this.updateAdapter = new AlarmRecordUpdateAdapter(__db);
    }

    @Override
    public final Long getMaxRowId(final int userId) {
        // Takes the highest rowId by sorting in descending order. For example, rows 3, 7 and 5
        // give 7.
        final String _sql = "select rowId from AlarmRecord where userId =? order by rowId desc limit 1";
        final e2.m_2 _statement = e2.m_2.b(1, _sql);
        _statement.z(1, userId);
        this.db.b();
        final Cursor _cursor = g2.b_2.b(this.db, _statement);
        try {
            final Long _result;
            // A user with no rows gives an empty cursor, so the result is null.
            if (_cursor.moveToFirst()) {
                final Long _tmp;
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
            _statement.s();
        }
    }

    @Override
    public final Long getMaxServerModified(final int userId) {
        // max() always yields exactly one row. With no rows for the user that row holds NULL, so
        // the null comes through isNull rather than through moveToFirst failing.
        final String _sql = "select max(serverModified) from AlarmRecord where userId=?";
        final e2.m_2 _statement = e2.m_2.b(1, _sql);
        _statement.z(1, userId);
        this.db.b();
        final Cursor _cursor = g2.b_2.b(this.db, _statement);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                final Long _tmp;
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
            _statement.s();
        }
    }

    @Override
    public final TodoSettings getByRowId(final int userId, final long rowId) {
        // Only the first matching row is read. If there is none, the result is null.
        final String _sql = "select * from AlarmRecord where userId =? and rowId=?";
        final e2.m_2 _statement = e2.m_2.b(2, _sql);
        _statement.z(1, userId);
        _statement.z(2, rowId);
        this.db.b();
        final Cursor _cursor = g2.b_2.b(this.db, _statement);
        try {
            final int _cursorIndexOfUserId = g2.a_2.a(_cursor, "userId");
            final int _cursorIndexOfRowId = g2.a_2.a(_cursor, "rowId");
            final int _cursorIndexOfAlarmDay = g2.a_2.a(_cursor, "alarmDay");
            final int _cursorIndexOfAlarmMinute = g2.a_2.a(_cursor, "alarmMinute");
            final int _cursorIndexOfState = g2.a_2.a(_cursor, "state");
            final int _cursorIndexOfTaskIds = g2.a_2.a(_cursor, "taskIds");
            final int _cursorIndexOfTargetMinute = g2.a_2.a(_cursor, "targetMinute");
            final int _cursorIndexOfAppModified = g2.a_2.a(_cursor, "appModified");
            final int _cursorIndexOfServerModified = g2.a_2.a(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = g2.a_2.a(_cursor, "deleted");
            final int _cursorIndexOfDirty = g2.a_2.a(_cursor, "dirty");
            final TodoSettings _result;
            if (_cursor.moveToFirst()) {
                _result = new TodoSettings();
                _result.userId = _cursor.getInt(_cursorIndexOfUserId);
                _result.rowId = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfAlarmDay)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfAlarmDay);
                }
                _result.alarmDay = _tmp;
                _result.alarmMinute = _cursor.getInt(_cursorIndexOfAlarmMinute);
                _result.state = _cursor.getInt(_cursorIndexOfState);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTaskIds)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfTaskIds);
                }
                _result.taskIds = _tmp_1;
                _result.targetMinute = _cursor.getInt(_cursorIndexOfTargetMinute);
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
            _cursor.close();
            _statement.s();
        }
    }

    @Override
    public final int countByTaskAndDay(final String taskId, final int userId, final int targetMinute,
            final String day) {
        // LIKE applies pattern rules: without a % in taskId it must match the whole taskIds value,
        // ignoring ASCII case, and any _ or % inside taskId acts as a wildcard. Only non-deleted
        // rows with state 3 are counted.
        final String _sql = "select count(*) from AlarmRecord where userId=? and taskIds like ? and alarmDay=? and targetMinute=? and state=3 and deleted=0";
        final e2.m_2 _statement = e2.m_2.b(4, _sql);
        _statement.z(1, userId);
        // A null taskId or day binds SQL NULL, which matches nothing, so the count is 0.
        if (taskId == null) {
            _statement.X(2);
        } else {
            _statement.a(2, taskId);
        }
        if (day == null) {
            _statement.X(3);
        } else {
            _statement.a(3, day);
        }
        _statement.z(4, targetMinute);
        this.db.b();
        final Cursor _cursor = g2.b_2.b(this.db, _statement);
        try {
            final int _result;
            // count(*) always returns one row, so the 0 branch is only a fallback.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.s();
        }
    }

    @Override
    public final void insertAll(final TodoSettings... records) {
        this.db.b();
        // n() is reached only if every record goes through insertAdapter.g without throwing. j()
        // runs in every case.
        this.db.c();
        try {
            this.insertAdapter.g(records);
            this.db.n();
        } finally {
            this.db.j();
        }
    }

    @Override
    public final void updateAll(final TodoSettings... records) {
        this.db.b();
        // Each record's userId and rowId pick the row to overwrite. A record with no matching row
        // changes nothing and raises no error.
        this.db.c();
        try {
            this.updateAdapter.f(records);
            this.db.n();
        } finally {
            this.db.j();
        }
    }

    @Override
    public final ArrayList<TodoSettings> getDirtyPage(final int userId, final int limit,
            final int offset) {
        // Sorting by rowId keeps the pages in a fixed order across calls. For example, limit 50
        // with offset 100 gives the third page of 50. Clearing dirty on rows already fetched moves
        // the remaining rows down by that many positions. SQLite treats a negative limit as no
        // upper bound.
        final String _sql = "select * from AlarmRecord where userId=? and dirty=1 order by rowId limit ? offset ?";
        final e2.m_2 _statement = e2.m_2.b(3, _sql);
        _statement.z(1, userId);
        _statement.z(2, limit);
        _statement.z(3, offset);
        this.db.b();
        final Cursor _cursor = g2.b_2.b(this.db, _statement);
        try {
            final int _cursorIndexOfUserId = g2.a_2.a(_cursor, "userId");
            final int _cursorIndexOfRowId = g2.a_2.a(_cursor, "rowId");
            final int _cursorIndexOfAlarmDay = g2.a_2.a(_cursor, "alarmDay");
            final int _cursorIndexOfAlarmMinute = g2.a_2.a(_cursor, "alarmMinute");
            final int _cursorIndexOfState = g2.a_2.a(_cursor, "state");
            final int _cursorIndexOfTaskIds = g2.a_2.a(_cursor, "taskIds");
            final int _cursorIndexOfTargetMinute = g2.a_2.a(_cursor, "targetMinute");
            final int _cursorIndexOfAppModified = g2.a_2.a(_cursor, "appModified");
            final int _cursorIndexOfServerModified = g2.a_2.a(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = g2.a_2.a(_cursor, "deleted");
            final int _cursorIndexOfDirty = g2.a_2.a(_cursor, "dirty");
            final ArrayList<TodoSettings> _result = new ArrayList<TodoSettings>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TodoSettings _item = new TodoSettings();
                _item.userId = _cursor.getInt(_cursorIndexOfUserId);
                _item.rowId = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfAlarmDay)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfAlarmDay);
                }
                _item.alarmDay = _tmp;
                _item.alarmMinute = _cursor.getInt(_cursorIndexOfAlarmMinute);
                _item.state = _cursor.getInt(_cursorIndexOfState);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTaskIds)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfTaskIds);
                }
                _item.taskIds = _tmp_1;
                _item.targetMinute = _cursor.getInt(_cursorIndexOfTargetMinute);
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
            _statement.s();
        }
    }

    @Override
    public final int countByDay(final String day, final int userId, final int targetMinute) {
        // The parameters arrive as day, userId, targetMinute but bind in SQL order: userId, day,
        // targetMinute. This is the same filter as countByTaskAndDay without the taskIds match.
        final String _sql = "select count(*) from AlarmRecord where userId=? and alarmDay=? and targetMinute=? and state=3 and deleted=0";
        final e2.m_2 _statement = e2.m_2.b(3, _sql);
        _statement.z(1, userId);
        if (day == null) {
            _statement.X(2);
        } else {
            _statement.a(2, day);
        }
        _statement.z(3, targetMinute);
        this.db.b();
        final Cursor _cursor = g2.b_2.b(this.db, _statement);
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
            _statement.s();
        }
    }

    @Override
    public final int countAfterTargetMinute(final String taskId, final int userId,
            final int targetMinute, final String day) {
        // The comparison is strict, so with targetMinute 600 a row at 600 is skipped and rows at
        // 601 or later count. Unlike the other counts, any state is counted.
        final String _sql = "select count(*) from AlarmRecord where userId=? and taskIds like ? and alarmDay=? and targetMinute>? and deleted=0";
        final e2.m_2 _statement = e2.m_2.b(4, _sql);
        _statement.z(1, userId);
        if (taskId == null) {
            _statement.X(2);
        } else {
            _statement.a(2, taskId);
        }
        if (day == null) {
            _statement.X(3);
        } else {
            _statement.a(3, day);
        }
        _statement.z(4, targetMinute);
        this.db.b();
        final Cursor _cursor = g2.b_2.b(this.db, _statement);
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
            _statement.s();
        }
    }

    @Override
    public final TodoSettings getLatestByDay(final int userId, final String day) {
        // Picks the largest targetMinute, with ties broken by the largest alarmMinute. For
        // example, (600,30) beats both (600,10) and (540,90). Rows equal on both keys come back in
        // no fixed order.
        final String _sql = "select * from AlarmRecord where userId=? and alarmDay=? and deleted=0 order by targetMinute desc,alarmMinute desc limit 1";
        final e2.m_2 _statement = e2.m_2.b(2, _sql);
        _statement.z(1, userId);
        if (day == null) {
            _statement.X(2);
        } else {
            _statement.a(2, day);
        }
        this.db.b();
        final Cursor _cursor = g2.b_2.b(this.db, _statement);
        try {
            final int _cursorIndexOfUserId = g2.a_2.a(_cursor, "userId");
            final int _cursorIndexOfRowId = g2.a_2.a(_cursor, "rowId");
            final int _cursorIndexOfAlarmDay = g2.a_2.a(_cursor, "alarmDay");
            final int _cursorIndexOfAlarmMinute = g2.a_2.a(_cursor, "alarmMinute");
            final int _cursorIndexOfState = g2.a_2.a(_cursor, "state");
            final int _cursorIndexOfTaskIds = g2.a_2.a(_cursor, "taskIds");
            final int _cursorIndexOfTargetMinute = g2.a_2.a(_cursor, "targetMinute");
            final int _cursorIndexOfAppModified = g2.a_2.a(_cursor, "appModified");
            final int _cursorIndexOfServerModified = g2.a_2.a(_cursor, "serverModified");
            final int _cursorIndexOfDeleted = g2.a_2.a(_cursor, "deleted");
            final int _cursorIndexOfDirty = g2.a_2.a(_cursor, "dirty");
            final TodoSettings _result;
            // If the day has no non-deleted row, the result is null.
            if (_cursor.moveToFirst()) {
                _result = new TodoSettings();
                _result.userId = _cursor.getInt(_cursorIndexOfUserId);
                _result.rowId = _cursor.getLong(_cursorIndexOfRowId);
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfAlarmDay)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfAlarmDay);
                }
                _result.alarmDay = _tmp;
                _result.alarmMinute = _cursor.getInt(_cursorIndexOfAlarmMinute);
                _result.state = _cursor.getInt(_cursorIndexOfState);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfTaskIds)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfTaskIds);
                }
                _result.taskIds = _tmp_1;
                _result.targetMinute = _cursor.getInt(_cursorIndexOfTargetMinute);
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
            _cursor.close();
            _statement.s();
        }
    }
}
