package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoNote;
import app.todo.dao.LocationDao;
import app.util.SharedPreUtil;

public final class OptionRepository {
    /**
     * Every task this class starts gets this DAO through its constructor, not by reading the outer
     * field.
     */
    public final LocationDao repository;

    public OptionRepository(Context context) {
        // Using the application context keeps the database singleton from holding a shorter-lived
        // context.
        MainDatabase mainDatabase = MainDatabase.getInstance(context.getApplicationContext());
        repository = mainDatabase.getOptionDao();
    }

    public TodoNote getOption(int userId, String key) {
        TodoNote option = null;
        try {
            // get() blocks the calling thread until doInBackground returns. The user id travels as
            // text because the task takes String arguments, and it is parsed back on the worker:
            // 12 becomes "12" and then 12 again.
            option = new QueryOptionByKeyTask(repository).execute(new String[]{userId + "", key}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return option;
    }

    public void saveOptions(TodoNote... allOptions) {
        // The flag is set before the insert is queued, so it is already set even if the background
        // insert later fails.
        SharedPreUtil.setTableDirty(MyApplication.instance, "Option", true);
        new SaveOptionsTask(repository).execute(allOptions);
    }

    public void updateOptions(TodoNote... allOptions) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "Option", true);
        new UpdateOptionsTask(repository).execute(allOptions);
    }


    public static final class QueryOptionByIdTask extends AsyncTask<Integer, Void, Long> {
        public final LocationDao repository;

        public QueryOptionByIdTask(LocationDao repository) {
            this.repository = repository;
        }

        @Override
        public Long doInBackground(Integer... integer) {
            // Only the first argument is read, and any extra arguments are ignored.
            int userId = integer[0];
            return repository.getLatestServerModified(userId);
        }
    }

    public static final class QueryOptionByIdListTask extends AsyncTask<Integer, Void, Long> {
        public final LocationDao repository;

        public QueryOptionByIdListTask(LocationDao repository) {
            this.repository = repository;
        }

        @Override
        public Long doInBackground(Integer... integer) {
            int userId = integer[0];
            return repository.getMinAppModified(userId);
        }
    }

    public static final class QueryOptionsByRangeTask extends AsyncTask<Integer, Void, List<TodoNote>> {
        public final LocationDao repository;

        public QueryOptionsByRangeTask(LocationDao repository) {
            this.repository = repository;
        }

        @Override
        public List<TodoNote> doInBackground(Integer... params) {
            int userId = params[0];
            // Expects three arguments in the order user, startTime, startCalendar. With fewer, the
            // worker throws ArrayIndexOutOfBoundsException.
            int startTime = params[1];
            int startCalendar = params[2];
            return repository.getPage(userId, startTime, startCalendar);
        }
    }

    public static final class QueryOptionByKeyTask extends AsyncTask<String, Void, TodoNote> {
        public final LocationDao repository;

        public QueryOptionByKeyTask(LocationDao repository) {
            this.repository = repository;
        }

        @Override
        public TodoNote doInBackground(String... strings) {
            // A non-numeric first argument throws NumberFormatException here, and getOption's
            // get() then reports it as an ExecutionException.
            int userId = Integer.parseInt(strings[0]);
            String key = strings[1];
            return repository.getByName(userId, key);
        }
    }

    public static final class SaveOptionsTask extends AsyncTask<TodoNote, Void, Void> {
        public final LocationDao repository;

        public SaveOptionsTask(LocationDao repository) {
            this.repository = repository;
        }

        @Override
        public Void doInBackground(TodoNote... allOptions) {
            // The clock is read once, so every note in one batch gets the same startTime. Three
            // notes saved together all carry the same millisecond.
            long now = System.currentTimeMillis();
            for (TodoNote allOption : allOptions) {
                allOption.startTime = now;
                allOption.pinned = true;
            }
            repository.insert(allOptions);
            return null;
        }
    }

    public static final class UpdateOptionsTask extends AsyncTask<TodoNote, Void, Void> {
        public final LocationDao repository;

        public UpdateOptionsTask(LocationDao repository) {
            this.repository = repository;
        }

        @Override
        public Void doInBackground(TodoNote... allOptions) {
            // Same stamping as SaveOptionsTask, applied before an update instead of an insert.
            long now = System.currentTimeMillis();
            for (TodoNote allOption : allOptions) {
                allOption.startTime = now;
                allOption.pinned = true;
            }
            repository.update(allOptions);
            return null;
        }
    }

}
