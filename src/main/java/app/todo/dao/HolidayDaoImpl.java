package app.todo.dao;

import app.model2.TodoTag;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;

/**
 * Holiday rows are keyed by targetDay and are not filtered by user.
 */
public final class HolidayDaoImpl implements HolidayDao {
    public final e2.k_2 database;
    public final HolidayInsertAdapter deleteAdapter;
    public final HolidayUpdateAdapter updateAdapter;

    public HolidayDaoImpl(MainDatabase database)
    {
        this.database = database;
        deleteAdapter = new HolidayInsertAdapter(database);
        updateAdapter = new HolidayUpdateAdapter(database);
    }

    /**
     * On an empty table max() returns a single NULL row, and the method returns null.
     */
    @Override
    public final Long getMaxServerModified()
    {
        e2.m_2 statement = e2.m_2.b(0, "select max(serverModified) from Holiday");
        e2.k_2 studyModel2 = database;
        studyModel2.b();
        android.database.Cursor cursor = g2.b_2.b(studyModel2, statement);
        try {
            Long result = null;
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            return result;
        } finally {
            cursor.close();
            statement.s();
        }
    }

    /**
     * Returns null when no row matches. Only the first row is mapped.
     */
    @Override
    public final TodoTag findByTargetDay(String targetDay)
    {
        e2.m_2 statement = e2.m_2.b(1, "select * from Holiday where targetDay=?");
        if (targetDay == null) {
            statement.X(1);
        } else {
            statement.a(1, targetDay);
        }
        e2.k_2 studyModel2 = database;
        studyModel2.b();
        android.database.Cursor cursor = g2.b_2.b(studyModel2, statement);
        try {
            int targetDayIndex = g2.a_2.a(cursor, "targetDay");
            int workIndex = g2.a_2.a(cursor, "work");
            int serverModifiedIndex = g2.a_2.a(cursor, "serverModified");
            int deletedIndex = g2.a_2.a(cursor, "deleted");
            TodoTag result = null;
            if (cursor.moveToFirst()) {
                result = new TodoTag();
                result.a = cursor.isNull(targetDayIndex) ? null : cursor.getString(targetDayIndex);
                result.b = cursor.getInt(workIndex) != 0;
                result.c = cursor.getLong(serverModifiedIndex);
                result.d = cursor.getInt(deletedIndex) != 0;
            }
            return result;
        } finally {
            cursor.close();
            statement.s();
        }
    }

    /**
     * Returns the targetDay of rows with work=1 that are not deleted. There is no order by, so the
     * order of the list is not defined.
     */
    @Override
    public final ArrayList getAll()
    {
        e2.m_2 statement = e2.m_2.b(0, "select targetDay from Holiday where work=1 and deleted=0");
        e2.k_2 studyModel2 = database;
        studyModel2.b();
        android.database.Cursor cursor = g2.b_2.b(studyModel2, statement);
        try {
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String day = cursor.isNull(0) ? null : cursor.getString(0);
                result.add(day);
            }
            return result;
        } finally {
            cursor.close();
            statement.s();
        }
    }

    @Override
    public final void update(TodoTag... todoTags)
    {
        e2.k_2 studyModel2 = database;
        studyModel2.b();
        studyModel2.c();
        try {
            updateAdapter.f(todoTags);
            studyModel2.n();
        } finally {
            studyModel2.j();
        }
    }

    /**
     * deleteAdapter holds the HolidayInsertAdapter. n() runs only if g returns without throwing.
     */
    @Override
    public final void insert(TodoTag... todoTags)
    {
        e2.k_2 studyModel2 = database;
        studyModel2.b();
        studyModel2.c();
        try {
            deleteAdapter.g(todoTags);
            studyModel2.n();
        } finally {
            studyModel2.j();
        }
    }

    /**
     * Returns the targetDay of rows with work=0 that are not deleted. The query has no order by,
     * so the result is not sorted despite the method name.
     */
    @Override
    public final ArrayList getAllSorted()
    {
        e2.m_2 statement = e2.m_2.b(0, "select targetDay from Holiday where work=0 and deleted=0");
        e2.k_2 studyModel2 = database;
        studyModel2.b();
        android.database.Cursor cursor = g2.b_2.b(studyModel2, statement);
        try {
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String day = cursor.isNull(0) ? null : cursor.getString(0);
                result.add(day);
            }
            return result;
        } finally {
            cursor.close();
            statement.s();
        }
    }
}
