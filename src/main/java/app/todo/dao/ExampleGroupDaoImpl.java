package app.todo.dao;

import android.database.Cursor;

import app.model2.ReminderEntry;

import com.evteria.todo.database.MainDatabase;

import e2.k_2;
import e2.m_2;

import g2.a_2;
import g2.b_2;

import java.util.ArrayList;

/**
 * ExampleGroup queries take no userId and cover the whole table.
 */
public final class ExampleGroupDaoImpl implements ExampleGroupDao {

    public final k_2 database;
    public final ExampleGroupInsertAdapter insertAdapter;
    public final ExampleGroupUpdateAdapter updateAdapter;

    public ExampleGroupDaoImpl(MainDatabase database) {
        this.database = database;
        this.insertAdapter = new ExampleGroupInsertAdapter(database);
        this.updateAdapter = new ExampleGroupUpdateAdapter(database);
    }

    /**
     * max() over an empty table still yields one row holding NULL, which is why the isNull check
     * returns null instead of 0.
     */
    @Override
    public final Long getLatestServerModified() {
        m_2 statement = m_2.b(0, "select max(serverModified) from ExampleGroup");
        k_2 roomDB = this.database;
        roomDB.b();
        Cursor query = b_2.b(roomDB, statement);
        try {
            Long result = null;
            if (query.moveToFirst() && !query.isNull(0)) {
                long value = query.getLong(0);
                result = value;
            }
            return result;
        } finally {
            query.close();
            statement.s();
        }
    }

    /**
     * Returns null when no row has this rowId.
     */
    @Override
    public final ReminderEntry getById(long rowId) {
        boolean nonZero = true;
        m_2 statement = m_2.b(1, "select * from ExampleGroup where rowId=?");
        statement.z(1, rowId);
        k_2 roomDB = this.database;
        roomDB.b();
        Cursor query = b_2.b(roomDB, statement);

        try {
            int columnIndexOrThrow = a_2.a(query, "rowId");
            int columnIndexOrThrow2 = a_2.a(query, "parentId");
            int columnIndexOrThrow3 = a_2.a(query, "sort");
            int columnIndexOrThrow4 = a_2.a(query, "name");
            int columnIndexOrThrow5 = a_2.a(query, "serverModified");
            int columnIndexOrThrow6 = a_2.a(query, "deleted");

            ReminderEntry group = null;

            if (query.moveToFirst()) {
                group = new ReminderEntry();
                // Columns map to fields as follows: rowId to startTime, parentId to endTime, sort
                // to colorIndex, name to label and serverModified to remindTime.
                group.startTime = query.getLong(columnIndexOrThrow);
                group.endTime = query.getLong(columnIndexOrThrow2);
                group.colorIndex = query.getInt(columnIndexOrThrow3);
                group.label = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                group.remindTime = query.getLong(columnIndexOrThrow5);
                // Any nonzero deleted value reads as true, and 0 reads as false.
                group.archived = query.getInt(columnIndexOrThrow6) == 0 ? false : nonZero;
            }
            return group;
        } finally {
            query.close();
            statement.s();
        }

    }

    /**
     * n() is reached only when f returns normally, while j() runs in finally either way.
     */
    @Override
    public final void update(ReminderEntry... groups) {
        k_2 roomDatabase = this.database;
        roomDatabase.b();
        roomDatabase.c();

        try {
            this.updateAdapter.f(groups);
            roomDatabase.n();
        } finally {
            roomDatabase.j();
        }
    }

    /**
     * n() is reached only when g returns normally, while j() runs in finally either way.
     */
    @Override
    public final void delete(ReminderEntry... groups) {
        k_2 roomDB = this.database;
        roomDB.b();
        roomDB.c();
        try {
            this.insertAdapter.g(groups);
            roomDB.n();
        } finally {
            roomDB.j();
        }
    }

    /**
     * Returns the non-deleted children of parentId, or an empty list when there are none. The SQL
     * has no ORDER BY, so the row order is not fixed.
     */
    @Override
    public final ArrayList getChildren(long parentId) {
        m_2 statement = m_2.b(1, "select * from ExampleGroup where parentId=? and deleted=0");
        statement.z(1, parentId);
        k_2 roomDB = this.database;
        roomDB.b();
        Cursor query = b_2.b(roomDB, statement);

        try {

            int columnIndexOrThrow = a_2.a(query, "rowId");
            int columnIndexOrThrow2 = a_2.a(query, "parentId");
            int columnIndexOrThrow3 = a_2.a(query, "sort");
            int columnIndexOrThrow4 = a_2.a(query, "name");
            int columnIndexOrThrow5 = a_2.a(query, "serverModified");
            int columnIndexOrThrow6 = a_2.a(query, "deleted");
            ArrayList arrayList = new ArrayList(query.getCount());

            while (query.moveToNext()) {

                ReminderEntry group = new ReminderEntry();
                group.startTime = query.getLong(columnIndexOrThrow);
                group.endTime = query.getLong(columnIndexOrThrow2);
                group.colorIndex = query.getInt(columnIndexOrThrow3);
                group.label = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                group.remindTime = query.getLong(columnIndexOrThrow5);
                group.archived = query.getInt(columnIndexOrThrow6) != 0;

                arrayList.add(group);

            }

            return arrayList;
        } finally {
            query.close();
            statement.s();
        }
    }
}
