/*
 * Exposes a TaskDao5 from the MainDatabase singleton and wraps four of its reads in AsyncTask
 * subclasses built with that DAO. The four reads are all ExampleRecordEntity rows, the latest row
 * for a task id, one row by row id, and the last server modification time. No task writes; each
 * runs one DAO call in doInBackground and returns its result unchanged.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.database.MainDatabase;

import java.util.List;

import app.model2.ExampleRecordEntity;
import app.todo.dao.TaskDao5;

/**
 * RemindScheduleGroup 数据仓库，封装 RemindScheduleGroup 数据库操作
 */
public final class ReminderRepository {

    public final TaskDao5 dao;

    public ReminderRepository(Context context) {
        this.dao = MainDatabase.getInstance(context.getApplicationContext())
                .getExampleRecordDao();
    }

    /**
     * 异步加载全部本地提醒分组
     */
    public static final class CountRemindersTask extends AsyncTask<Void, Void, List<ExampleRecordEntity>> {
        public final TaskDao5 dao;

        public CountRemindersTask(TaskDao5 dao) {
            this.dao = dao;
        }
        @Override
        public final List<ExampleRecordEntity> doInBackground(Void... v) {
            // Returns the full listAll list, not a count.
            return dao.listAll();
        }
    }

    /**
     * 异步加载本地提醒分组
     */
    /**
     * The latest record of a task, by the task's id.
     */
    public static final class QueryTask extends AsyncTask<Long, Void, ExampleRecordEntity> {
        public final TaskDao5 dao;

        public QueryTask(TaskDao5 dao) {
            this.dao = dao;
        }
        @Override
        public final ExampleRecordEntity doInBackground(Long... taskId) {
            // Only taskId[0] is read.
            return dao.findLatestByTaskId(taskId[0]);
        }
    }

    /**
     * Loads one ExampleRecordEntity by row id alone, with no user id argument.
     */
    public static final class LoadReminderTask extends AsyncTask<Long, Void, ExampleRecordEntity> {
        public final TaskDao5 dao;

        public LoadReminderTask(TaskDao5 dao) {
            this.dao = dao;
        }
        @Override
        public final ExampleRecordEntity doInBackground(Long... rowId) {
            return dao.getByRowId(rowId[0]);
        }
    }

    /**
     * 异步查询本地提醒分组
     */
    public static final class LoadAllRemindersTask extends AsyncTask<Void, Void, Long> {
        public final TaskDao5 dao;

        public LoadAllRemindersTask(TaskDao5 dao) {
            this.dao = dao;
        }
        @Override
        public final Long doInBackground(Void... v) {
            // Returns the latest server time, not a reminder or a list.
            return dao.getLastServerModified();
        }
    }

}
