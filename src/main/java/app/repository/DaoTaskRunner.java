/*
 * Wraps one DAO from the app database and runs each of its calls inside an AsyncTask, so the
 * database work happens off the calling thread. insert and deleteAll queue a write and return at
 * once, with no completion signal. getNames runs NamesTask and blocks on get() until the list
 * arrives. Each nested task gets the runner's DAO through its constructor and passes its execute()
 * arguments to one DAO method.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.database.MainDatabase;

import app.model2.TodoSortKey;
import app.todo.dao.TaskLabelDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class DaoTaskRunner {
    /**
     * Shared by every task this runner creates; each task gets it through its constructor rather
     * than looking it up again.
     */
    public final TaskLabelDao dao;

    public DaoTaskRunner(Context context) {
        // Only the application context is passed on, so an Activity given to the constructor is
        // not what the database lookup receives.
        this.dao = MainDatabase.getInstance(context.getApplicationContext()).getRepeatTempDao();
    }

    public final void insert(TodoSortKey... keys) {
        // Fire-and-forget: the varargs array goes to the background task as it is, and the caller
        // learns nothing about when the insert finishes or whether it failed.
        new InsertTask(this.dao).execute(keys);
    }

    public final void deleteAll() {
        new ClearTask(this.dao).execute(new Void[0]);
    }

    public final List<String> getNames() {
        List<String> result = new ArrayList<>();
        try {
            // get() waits for the background query. On interruption, or on a failure inside the
            // task, the stack trace is printed and the empty list created above is returned, so an
            // empty result can mean either no rows or a failed query.
            result = (List) new NamesTask(this.dao).execute(new Void[0]).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static final class ClearTask extends AsyncTask<Void, Void, Void> {
        public final TaskLabelDao dao;

        public ClearTask(TaskLabelDao dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(Void... voidArr2) {
            this.dao.deleteAll();
            return null;
        }
    }

    public static final class InsertTask extends AsyncTask<TodoSortKey, Void, Void> {
        public final TaskLabelDao dao;

        public InsertTask(TaskLabelDao dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Void doInBackground(TodoSortKey... todoSort) {
            this.dao.insert(todoSort);
            return null;
        }
    }

    public static final class GetAllTask extends AsyncTask<Void, Void, List<TodoSortKey>> {
        public final TaskLabelDao dao;

        public GetAllTask(TaskLabelDao dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoSortKey> doInBackground(Void... voidArr) {
            return this.dao.getAll();
        }
    }

    public static final class QueryFirstDaysTask extends AsyncTask<Void, Void, List<TodoSortKey>> {
        public final TaskLabelDao dao;

        public QueryFirstDaysTask(TaskLabelDao dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<TodoSortKey> doInBackground(Void... voidArr) {
            return this.dao.getFirstRepeats();
        }
    }

    public static final class GetCountTask extends AsyncTask<Void, Void, Integer> {
        public final TaskLabelDao dao;

        public GetCountTask(TaskLabelDao dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final Integer doInBackground(Void... voidArr) {
            // Counts by loading every row and taking the list size, rather than asking the DAO for
            // a count.
            return Integer.valueOf(this.dao.getAll().size());
        }
    }

    public static final class NamesTask extends AsyncTask<Void, Void, List<String>> {
        public final TaskLabelDao dao;

        public NamesTask(TaskLabelDao dao) {
            this.dao = dao;
        }

        @Override // android.os.AsyncTask
        public final List<String> doInBackground(Void... voidArr) {
            return this.dao.getRepeatDays();
        }
    }
}
