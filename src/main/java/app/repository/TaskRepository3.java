/*
 * Wraps three DAOs taken from the shared MainDatabase and runs the task-log database work on
 * AsyncTask subclasses. insertTasks flags the "TaskLog" table dirty in shared preferences and then
 * waits on get() while InsertTasksTask stamps and stores the events. The other nested tasks each
 * receive their DAO through the constructor and are started by callers. Several of them receive an
 * int id packed into a Long varargs array, followed by a second Long key.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.TaskDao2;
import app.todo.dao.TaskLogDao;
import app.model2.TaskEvent;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class TaskRepository3 {

    public final TaskLogDao taskDao;
    public final TaskDao2 listDao;
    public final ExampleTaskDao2 recordDao;

    public TaskRepository3(Context context) {

        // The application context is passed to getInstance, so the database is never handed the
        // caller's own context.
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        taskDao = db.getTaskLogDao();
        listDao = db.getTaskDao();
        recordDao = db.getTaskShareDao();
    }

    public final List<Long> insertTasks(TaskEvent... taskEvents) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLog", true);
        List<Long> lstRowId = new ArrayList<>();

        try {
            lstRowId = new InsertTasksTask(taskDao).execute(taskEvents).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return lstRowId;
    }

    public static final class InsertTasksTask extends AsyncTask<TaskEvent, Void, List<Long>> {
        public final TaskLogDao dao;
        public InsertTasksTask(TaskLogDao dao) {
            this.dao = dao;
        }

        @Override
        public final List<Long> doInBackground(TaskEvent... event) {
            List<Long> lstRowId = new ArrayList<>();
            long currentTimeMillis = System.currentTimeMillis();

            long newId;
            // Row ids continue from the user's last stored value so they never go backwards when
            // the clock is behind it: last 1000 and now 900 give ids 1001, 1002; last 500 and now
            // 900 give 900, 901. The user comes only from the first event, and an empty call fails
            // here.
            if (dao.getMaxRowId(event[0].userId) != null) {
                long maxRowId = dao.getMaxRowId(event[0].userId);
                if (maxRowId >= currentTimeMillis) {
                    newId = maxRowId + 1;
                } else {
                    newId = currentTimeMillis;
                }
            } else {
                newId = currentTimeMillis;
            }
            for (TaskEvent taskEvent : event) {
                taskEvent.rowId = newId;
                taskEvent.appModified = currentTimeMillis;
                taskEvent.dirty = true;
                lstRowId.add(newId);
                newId ++;
            }

            dao.insert(event);
            return lstRowId;
        }
    }

    public static final class LookupTask extends AsyncTask<Integer, Void, Long> {
        public final TaskLogDao dao;

        public LookupTask(TaskLogDao dao) {
            this.dao = dao;
        }

        @Override
        public final Long doInBackground(Integer... localIds) {
            // Only the first id is looked up, and any further ids are ignored.
            return dao.getLastServerModified(localIds[0]);
        }
    }

    public static final class LoadTaskListTask extends AsyncTask<Long, Void, List<TaskEvent>> {

        public final TaskLogDao taskDao;
        public final TaskDao2 listDao;
        public final ExampleTaskDao2 recordDao;

        public LoadTaskListTask(TaskLogDao taskDao, TaskDao2 listDao, ExampleTaskDao2 recordDao) {
            this.taskDao = taskDao;
            this.listDao = listDao;
            this.recordDao = recordDao;
        }

        @Override
        public final List<TaskEvent> doInBackground(Long... longs) {
            // The first Long is narrowed through its string form, so a value outside int range
            // throws NumberFormatException. longs[1] is the second key used by every query below.
            int listId = Integer.parseInt(longs[0].toString());
            TodoItem2 taskList = listDao.findByRowId(listId, longs[1]);

            // No matching list yields null rather than an empty list.
            if (taskList == null) return null;

            // sort order 3 narrows to a time range while the record is not pinned
            switch (taskList.sortOrder) {
                case 3: {
                    TodoProgress task = recordDao.getTask(listId, longs[1]);
                    if (task != null && !task.pinned) {
                        return taskDao.listRange(
                                listId,
                                longs[1],
                                task.dueTime);
                    } else {
                        return taskDao.listByRecordId(listId, longs[1]);
                    }
                }
                // Sort order 4 always lists by record id. Any order other than 3 or 4 falls
                // through to listByTask.
                case 4:
                    return taskDao.listByRecordId(listId, longs[1]);
            }
            return taskDao.listByTask(listId, longs[1]);
        }
    }

    public static final class SelectRangeTask extends AsyncTask<Integer, Void, List<TaskEvent>> {
        public final TaskLogDao dao;

        public SelectRangeTask(TaskLogDao dao) {
            this.dao = dao;
        }

        @Override
        public final List<TaskEvent> doInBackground(Integer... offsets) {
            // All three ints are passed in order, so fewer than three arguments throws
            // ArrayIndexOutOfBoundsException.
            return dao.listDirty(offsets[0], offsets[1], offsets[2]);
        }
    }

    public static final class UpdateTimeTask extends AsyncTask<Long, Void, Void> {
        public final TaskLogDao dao;
        public UpdateTimeTask(TaskLogDao dao) {
            this.dao = dao;
        }

        @Override
        public final Void doInBackground(Long... longs) {
            int listId = Integer.parseInt(longs[0].toString());
            // The same int narrowing as in the list loader applies. Deletion is stamped with the
            // current time, and the Void result is always null.
            dao.markDeletedByTask(listId, longs[1], System.currentTimeMillis());
            return null;
        }
    }
}
