/*
 * Exposes an ExampleGroupDao from the MainDatabase singleton and wraps three of its reads in
 * AsyncTask subclasses that take the DAO in their constructor. The three reads are the latest
 * server modification time, one ReminderEntry by id, and the entries under a parent id.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import com.evteria.todo.database.MainDatabase;

import app.model2.ReminderEntry;
import app.todo.dao.ExampleGroupDao;

/**
 * NoteGroup 数据仓库，封装 NoteGroup 数据库操作
 */
public final class NoteRepository {

    public final ExampleGroupDao dao;

    public NoteRepository(Context context){
        // Looked up with the application context, so the given context is used only for this
        // lookup.
        this.dao = MainDatabase.getInstance(context.getApplicationContext())
                .getExampleGroupDao();
    }

    /**
     * 异步加载本地分组
     */
    public static final class LoadAllTask extends AsyncTask<Void, Void, Long> {
        public final ExampleGroupDao dao;

        public LoadAllTask(ExampleGroupDao dao){
            this.dao = dao;
        }
        @Override
        public final Long doInBackground(Void... v) {
            // Takes no arguments and returns the latest server time, not a group.
            return dao.getLatestServerModified();
        }
    }

    /**
     * 异步按 id 加载本地分组
     */
    public static final class LoadByIdTask extends AsyncTask<Long, Void, ReminderEntry> {
        public final ExampleGroupDao dao;

        public LoadByIdTask(ExampleGroupDao dao) {
            this.dao = dao;
        }
        @Override
        public final ReminderEntry doInBackground (final Long... l) {
            // Only l[0] is read; the result is the single ReminderEntry that getById returns.
            return dao.getById(l[0]);
        }
    }

    /**
     * 异步加载子分组
     */
    public static final class LoadByKeyTask extends AsyncTask<Long, Void, List<ReminderEntry>> {
        public final ExampleGroupDao dao;

        public LoadByKeyTask(ExampleGroupDao dao) {
            this.dao = dao;
        }
        @Override
        public final List<ReminderEntry> doInBackground(final Long... params) {
            // getChildren yields the groups under the parent id in params[0].
            return dao.getChildren(params[0]);
        }
    }
}
