package app.todo.dao;

import android.database.Cursor;

import app.model2.TodoNote;

import e2.k_2;
import e2.m_2;

import g2.a_2;
import g2.b_2;

import java.util.ArrayList;

/**
 * Reads and writes Option rows keyed by userId and name. Each write method runs its adapter
 * between c() and n(), with j() in finally.
 */
public final class OptionDaoImpl implements LocationDao {
    public final k_2 database;
    public final OptionInsertAdapter insertAdapter;
    public final OptionUpdateAdapter updateAdapter;

    public OptionDaoImpl(k_2 database) {
        this.database = database;
        this.insertAdapter = new OptionInsertAdapter(database);
        this.updateAdapter = new OptionUpdateAdapter(database);
    }


    /**
     * Returns the user's dirty rows ordered by rowId and paged by limit then offset, or an empty
     * list when none match.
     */
    @Override
    public final ArrayList getPage(int userId, int limit, int offset) {
        m_2 statement = m_2.b(3, "select * from Option where userId=? and dirty=1 order by rowId limit ? offset ?");
        statement.z(1, userId);
        statement.z(2, limit);
        statement.z(3, offset);
        k_2 database = this.database;
        database.b();
        Cursor cursor = b_2.b(database, statement);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int nameIndex = a_2.a(cursor, "name");
            int valueIndex = a_2.a(cursor, "value");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
            ArrayList list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                TodoNote note = new TodoNote();
                // Columns map to fields as follows: userId to level, name to title, value to body,
                // appModified to startTime, serverModified to endTime, deleted to archived and
                // dirty to pinned.
                note.level = cursor.getInt(userIdIndex);
                note.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                note.body = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                note.startTime = cursor.getLong(appModifiedIndex);
                note.endTime = cursor.getLong(serverModifiedIndex);
                int deletedValue = cursor.getInt(deletedIndex);
                note.archived = deletedValue != 0;
                int dirtyValue = cursor.getInt(dirtyIndex);
                note.pinned = dirtyValue != 0;
                list.add(note);
            }
            return list;
        } finally {
            cursor.close();
            statement.s();
        }
    }


    /**
     * Returns null when the user has no Option rows or the top serverModified is NULL.
     */
    @Override
    public final Long getLatestServerModified(int userId) {
        m_2 statement = m_2.b(1, "select serverModified from Option where userId=? order by serverModified desc limit 1");
        statement.z(1, userId);
        k_2 database = this.database;
        database.b();
        Cursor cursor = b_2.b(database, statement);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                long value = cursor.getLong(0);
                result = value;
            }
            return result;
        } finally {
            cursor.close();
            statement.s();
        }
    }


    /**
     * n() is reached only when f returns normally, while j() runs in finally either way.
     */
    @Override
    public final void update(TodoNote... entries) {
        k_2 database = this.database;
        database.b();
        database.c();
        try {
            this.updateAdapter.f(entries);
            database.n();
        } finally {
            database.j();
        }
    }


    /**
     * Returns the appModified of the first row in ascending appModified order. It returns 0 when
     * the user has no rows, so an empty table and a stored 0 look the same.
     */
    @Override
    public final long getMaxRowId(int userId) {
        m_2 statement = m_2.b(1, "select appModified from Option where userId=? order by appModified limit 1");
        statement.z(1, userId);
        k_2 database = this.database;
        database.b();
        Cursor cursor = b_2.b(database, statement);
        try {
            long value = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
            return value;
        } finally {
            cursor.close();
            statement.s();
        }
    }


    /**
     * Returns null when no row matches, and only the first row is read.
     */
    @Override
    public final TodoNote getByName(int userId, String name) {
        m_2 statement = m_2.b(2, "select * from Option where userId=? and name=?");
        statement.z(1, userId);
        // A null name takes its own branch instead of reaching a(2, name).
        if (name == null) {
            statement.X(2);
        } else {
            statement.a(2, name);
        }
        k_2 database = this.database;
        database.b();
        Cursor cursor = b_2.b(database, statement);
        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int nameIndex = a_2.a(cursor, "name");
            int valueIndex = a_2.a(cursor, "value");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
            TodoNote result = null;
            if (cursor.moveToFirst()) {
                result = new TodoNote();
                result.level = cursor.getInt(userIdIndex);
                result.title = cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex);
                result.body = cursor.isNull(valueIndex) ? null : cursor.getString(valueIndex);
                result.startTime = cursor.getLong(appModifiedIndex);
                result.endTime = cursor.getLong(serverModifiedIndex);
                int deletedValue = cursor.getInt(deletedIndex);
                result.archived = deletedValue != 0;
                int dirtyValue = cursor.getInt(dirtyIndex);
                result.pinned = dirtyValue != 0;
            }
            return result;
        } finally {
            cursor.close();
            statement.s();
        }
    }


    /**
     * n() is reached only when g returns normally, while j() runs in finally either way.
     */
    @Override
    public final void delete(TodoNote... entries) {
        k_2 database = this.database;
        database.b();
        database.c();
        try {
            this.insertAdapter.g(entries);
            database.n();
        } finally {
            database.j();
        }
    }
}
