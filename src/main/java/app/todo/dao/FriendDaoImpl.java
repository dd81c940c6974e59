package app.todo.dao;

import android.database.Cursor;

import e2.k_2;
import e2.m_2;
import g2.a_2;
import g2.b_2;
import i2.f_2;
import app.model2.TodoRecurrence;

import java.util.ArrayList;

public final class FriendDaoImpl implements AlarmRecordDao {
    public final k_2 db;
    public final FriendInsertAdapter insertAdapter;
    public final FriendUpdateAdapter updateAdapter;
    public final FriendNotesUpdateStatement updateStatement;

    /**
     * All three statement holders share the one database object passed in here.
     */
    public FriendDaoImpl(k_2 database) {
        this.db = database;
        this.insertAdapter = new FriendInsertAdapter(database);
        this.updateAdapter = new FriendUpdateAdapter(database);
        this.updateStatement = new FriendNotesUpdateStatement(database);
    }

    @Override
    public final ArrayList getDirtyPage(int userId, int limit, int offset) {
        // Ordering by rowId keeps pages in a fixed order: limit 50 with offset 100 gives the 101st
        // to 150th dirty rows.
        m_2 query = m_2.b(3, "select * from Friend where userId=? and dirty=1 order by rowId limit ? offset ?");
        query.z(1, userId);
        query.z(2, limit);
        query.z(3, offset);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int otherUserIdIndex = a_2.a(cursor, "otherUserId");
            int otherRowIdIndex = a_2.a(cursor, "otherRowId");
            int notesIndex = a_2.a(cursor, "notes");
            int selfIndex = a_2.a(cursor, "self");
            int stateIndex = a_2.a(cursor, "state");
            int sort1Index = a_2.a(cursor, "sort1");
            int sort2Index = a_2.a(cursor, "sort2");
            int sort3Index = a_2.a(cursor, "sort3");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
            // Sized from the row count so the list holds every row without growing.
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TodoRecurrence record = new TodoRecurrence();
                // Column and field names differ: userId goes to priority, rowId to startTime,
                // otherUserId to colorIndex and otherRowId to endTime; the adapters bind them back
                // in the same pairs.
                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                // A NULL notes column becomes a null label, not an empty string.
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                // "self" is a nullable 0/1 column
                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                // Tri-state: NULL stays null and any non-zero value, 2 for example, reads as true.
                record.archived = (selfValue == null ? null : selfValue != 0);

                // state, sort1, sort2 and sort3 feed level, repeatCount, interval and dayOfWeek.
                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                // deleted and dirty become pinned and hidden; any non-zero value counts as true.
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

                arrayList.add(record);
            }
            return arrayList;
        } finally {
            // The cursor is closed in finally, so it is closed even when reading a row throws.
            cursor.close();
            query.s();
        }
    }

    @Override
    public final Long getMaxServerModified(int userId) {
        Long result;
        m_2 query = m_2.b(1, "select max(serverModified) from Friend where userId=?");
        query.z(1, userId);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            // max() over no rows still returns one row whose value is NULL, so the null check, not
            // moveToFirst, is what covers an empty table.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final TodoRecurrence getByRowId(int userId, long rowId) {
        TodoRecurrence record;
        m_2 query = m_2.b(2, "select * from Friend where userId=? and rowId=?");
        query.z(1, userId);
        query.z(2, rowId);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int otherUserIdIndex = a_2.a(cursor, "otherUserId");
            int otherRowIdIndex = a_2.a(cursor, "otherRowId");
            int notesIndex = a_2.a(cursor, "notes");
            int selfIndex = a_2.a(cursor, "self");
            int stateIndex = a_2.a(cursor, "state");
            int sort1Index = a_2.a(cursor, "sort1");
            int sort2Index = a_2.a(cursor, "sort2");
            int sort3Index = a_2.a(cursor, "sort3");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");

            // Only the first row is read; any further matches are ignored.
            if (cursor.moveToFirst()) {
                record = new TodoRecurrence();

                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

            } else {
                record = null;
            }
            return record;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final Long getMaxRowId(int userId) {
        Long result;
        // Sorting descending with limit 1 yields the maximum: rowIds 3, 9 and 7 give 9.
        m_2 query = m_2.b(1, "select rowId from Friend where userId =? order by rowId desc limit 1");
        query.z(1, userId);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final ArrayList getByUserId(int userId) {
        m_2 query = m_2.b(1, "select otherUserId from Friend where userId=? and self=0 and state=3 and deleted=0 order by rowId");
        query.z(1, userId);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL otherUserId is added as a null element, so callers must allow nulls in
                // the list.
                arrayList.add(cursor.isNull(0) ? null : cursor.getInt(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final void updateRecords(TodoRecurrence... records) {
        k_2 database = this.db;
        database.b();
        database.c();
        try {
            this.updateAdapter.f(records);
            // n() is reached only after every record was written; a failing record skips it, and
            // j() in finally still runs.
            database.n();
        } finally {
            database.j();
        }
    }

    @Override
    public final void insertRecords(TodoRecurrence... records) {
        k_2 database = this.db;
        database.b();
        database.c();
        try {
            // The insert uses OR ABORT, so a constraint conflict throws here and n() below is
            // skipped.
            this.insertAdapter.g(records);
            database.n();
        } finally {
            database.j();
        }
    }

    @Override
    public final void addEntry(String notes, int userId, long appModified, int otherUserId) {
        k_2 database = this.db;
        database.b();
        FriendNotesUpdateStatement notesStatement = this.updateStatement;
        f_2 statement = notesStatement.a();

        // A null notes value is stored as SQL NULL.
        if (notes == null) {
            statement.X(1);
        } else {
            statement.a(1, notes);
        }

        // Binding order follows the placeholders in FriendNotesUpdateStatement: notes,
        // appModified, userId, then otherUserId, which differs from this method's parameter order.
        statement.z(2, appModified);
        statement.z(3, userId);
        statement.z(4, otherUserId);

        try {
            database.c();
            try {
                // Because the statement also sets dirty=1, the changed rows show up in
                // getDirtyPage.
                statement.p();
                database.n();
            } finally {
                database.j();
            }
        } finally {
            // d(statement) sits in the outer finally so it runs even when the update or the
            // transaction calls throw.
            notesStatement.d(statement);
        }
    }

    @Override
    public final TodoRecurrence getByDayAndMinute(int userId, int otherUserId, int self) {
        TodoRecurrence record;
        // Since the filter keeps deleted=0, only appModified decides which row comes first.
        m_2 query = m_2.b(3, "select * from Friend where userId=? and otherUserId=? and self=? and deleted=0 order by deleted asc,appModified desc limit 1");
        query.z(1, userId);
        query.z(2, otherUserId);
        query.z(3, self);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int otherUserIdIndex = a_2.a(cursor, "otherUserId");
            int otherRowIdIndex = a_2.a(cursor, "otherRowId");
            int notesIndex = a_2.a(cursor, "notes");
            int selfIndex = a_2.a(cursor, "self");
            int stateIndex = a_2.a(cursor, "state");
            int sort1Index = a_2.a(cursor, "sort1");
            int sort2Index = a_2.a(cursor, "sort2");
            int sort3Index = a_2.a(cursor, "sort3");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");

            if (cursor.moveToFirst()) {
                record = new TodoRecurrence();

                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

            } else {
                record = null;
            }
            return record;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final ArrayList getAllByUserId(int userId) {
        m_2 query = m_2.b(1, "select * from Friend where userId=? and self=0 and deleted=0 order by sort2,rowId");
        query.z(1, userId);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int otherUserIdIndex = a_2.a(cursor, "otherUserId");
            int otherRowIdIndex = a_2.a(cursor, "otherRowId");
            int notesIndex = a_2.a(cursor, "notes");
            int selfIndex = a_2.a(cursor, "self");
            int stateIndex = a_2.a(cursor, "state");
            int sort1Index = a_2.a(cursor, "sort1");
            int sort2Index = a_2.a(cursor, "sort2");
            int sort3Index = a_2.a(cursor, "sort3");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TodoRecurrence record = new TodoRecurrence();
                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

                arrayList.add(record);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final TodoRecurrence getByRowIdAndUser(long otherUserId, int userId, int self) {
        TodoRecurrence record;
        m_2 query = m_2.b(3, "select * from Friend where userId=? and otherUserId=? and self=? and deleted=0 order by appModified desc limit 1");
        query.z(1, userId);
        query.z(2, otherUserId);
        query.z(3, self);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int otherUserIdIndex = a_2.a(cursor, "otherUserId");
            int otherRowIdIndex = a_2.a(cursor, "otherRowId");
            int notesIndex = a_2.a(cursor, "notes");
            int selfIndex = a_2.a(cursor, "self");
            int stateIndex = a_2.a(cursor, "state");
            int sort1Index = a_2.a(cursor, "sort1");
            int sort2Index = a_2.a(cursor, "sort2");
            int sort3Index = a_2.a(cursor, "sort3");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");

            if (cursor.moveToFirst()) {
                record = new TodoRecurrence();

                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

            } else {
                record = null;
            }
            return record;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final ArrayList getAllActive(int userId) {
        m_2 query = m_2.b(1, "select * from Friend where userId=? and self=1 and deleted=0 order by sort1,rowId");
        query.z(1, userId);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int otherUserIdIndex = a_2.a(cursor, "otherUserId");
            int otherRowIdIndex = a_2.a(cursor, "otherRowId");
            int notesIndex = a_2.a(cursor, "notes");
            int selfIndex = a_2.a(cursor, "self");
            int stateIndex = a_2.a(cursor, "state");
            int sort1Index = a_2.a(cursor, "sort1");
            int sort2Index = a_2.a(cursor, "sort2");
            int sort3Index = a_2.a(cursor, "sort3");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TodoRecurrence record = new TodoRecurrence();
                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

                arrayList.add(record);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final ArrayList getDeletedByUser(int userId) {
        m_2 query = m_2.b(1, "select * from Friend where userId=? and self=0 and state=3 and deleted=0 order by sort3,rowId");
        query.z(1, userId);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            int userIdIndex = a_2.a(cursor, "userId");
            int rowIdIndex = a_2.a(cursor, "rowId");
            int otherUserIdIndex = a_2.a(cursor, "otherUserId");
            int otherRowIdIndex = a_2.a(cursor, "otherRowId");
            int notesIndex = a_2.a(cursor, "notes");
            int selfIndex = a_2.a(cursor, "self");
            int stateIndex = a_2.a(cursor, "state");
            int sort1Index = a_2.a(cursor, "sort1");
            int sort2Index = a_2.a(cursor, "sort2");
            int sort3Index = a_2.a(cursor, "sort3");
            int appModifiedIndex = a_2.a(cursor, "appModified");
            int serverModifiedIndex = a_2.a(cursor, "serverModified");
            int deletedIndex = a_2.a(cursor, "deleted");
            int dirtyIndex = a_2.a(cursor, "dirty");
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TodoRecurrence record = new TodoRecurrence();
                record.priority = cursor.getInt(userIdIndex);
                record.startTime = cursor.getLong(rowIdIndex);
                record.colorIndex = cursor.getInt(otherUserIdIndex);
                record.endTime = cursor.getLong(otherRowIdIndex);
                record.label = cursor.isNull(notesIndex) ? null : cursor.getString(notesIndex);

                Integer selfValue = cursor.isNull(selfIndex) ? null : cursor.getInt(selfIndex);
                record.archived = (selfValue == null ? null : selfValue != 0);

                record.level = cursor.getInt(stateIndex);
                record.repeatCount = cursor.getInt(sort1Index);
                record.interval = cursor.getInt(sort2Index);
                record.dayOfWeek = cursor.getInt(sort3Index);
                record.remindTime = cursor.getLong(appModifiedIndex);
                record.dueTime = cursor.getLong(serverModifiedIndex);
                record.pinned = cursor.getInt(deletedIndex) != 0;
                record.hidden = cursor.getInt(dirtyIndex) != 0;

                arrayList.add(record);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final ArrayList getPending(int userId) {
        m_2 query = m_2.b(1, "select otherUserId from Friend where userId=? and self=1 and deleted=0 order by otherUserId");
        query.z(1, userId);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getInt(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.s();
        }
    }

    @Override
    public final ArrayList getAllByState(int userId) {
        m_2 query = m_2.b(1, "select otherUserId from Friend where userId=? and deleted=0 order by otherUserId");
        query.z(1, userId);
        k_2 database = this.db;
        database.b();
        Cursor cursor = b_2.b(database, query);

        try {
            ArrayList<Object> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : cursor.getInt(0));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.s();
        }
    }
}
