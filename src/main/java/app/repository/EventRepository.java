package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import app.model2.TodoSettings;
import app.todo.dao.EventDao;
import com.evteria.todo.database.MainDatabase;
import org.joda.time.LocalDate;

import java.util.List;
import java.util.concurrent.ExecutionException;

public final class EventRepository {

    public final EventDao dao;

    public EventRepository(Context context) {
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        dao = db.getAlarmRecordDao();
    }



    public TodoSettings findEntry(int todoId, LocalDate date) {
        TodoSettings settings = null;
        try {
            // Arguments travel as decimal strings and are parsed back in the task. The call blocks
            // until done and gives null on failure.
            settings = new QueryByKeyTask(dao).execute(
                    todoId + "",  date.toString()).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return settings;
    }

    public static final class QueryByKeyTask extends AsyncTask<String, Void, TodoSettings> {

        public final EventDao dao;

        public QueryByKeyTask(EventDao dao) {
            this.dao = dao;
        }

        @Override
        public TodoSettings doInBackground(String... strings) {
            int parentId = Integer.parseInt(strings[0]);
            String date = strings[1];
            return dao.getLatestByDay(parentId, date);
        }
    }

    public int countEntries(int parentId, int visible, LocalDate cursor) {
        int r = 0;
        try {
            // The strings go as id, date, visible. The result is 0 if the task fails or the wait
            // is interrupted.
            r = new CountTask(dao).execute(
                    parentId + "", cursor.toString(), visible + "").get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return r;
    }

    public static final class CountTask extends AsyncTask<String, Void, Integer> {

        public final EventDao dao;

        public CountTask(EventDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(String... strings) {

            int parentId = Integer.parseInt(strings[0]);

            String date = strings[1];
            int status = Integer.parseInt(strings[2]);
            // The DAO takes the date first, while the strings arrive as id, date, status.
            return dao.countByDay(date, parentId, status);
        }
    }

    public int countEntriesSince(int kind, int visible, long keyword, LocalDate duration) {
        int r = 0;
        try {
            // The order is kind, keyword, date, visible. The task reads the status from index 3
            // and the date from index 2.
            r = new SearchKeywordCountTask(dao).execute(
                    kind + "",
                    keyword +"",
                    duration.toString(),
                    visible + "")
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return r;
    }

    public static final class SearchKeywordCountTask extends AsyncTask<String, Void, Integer> {

        public final EventDao dao;

        public SearchKeywordCountTask(EventDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(String... strings) {
            int parentId = Integer.parseInt(strings[0]);
            long keyword = Long.parseLong(strings[1]);
            int status = Integer.parseInt(strings[3]);
            // Wraps the decimal keyword in percent signs. For example, 42 gives "%42%" and -7
            // gives "%-7%".
            String searchQuery = "%" + keyword + "%";

            String date = strings[2];
            return dao.countByTaskAndDay(searchQuery, parentId, status, date);
        }
    }

    /* Stamps the entries with increasing times, then saves them */
    public static final class UpdateEntriesTask extends AsyncTask<TodoSettings, Void, Void> {

        public final EventDao dao;

        public UpdateEntriesTask(EventDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(TodoSettings... histories) {

            // Needs at least one entry, and only histories[0].priority is looked up.
            long startTime = System.currentTimeMillis();
            long currentTime = startTime;

            Long last = null;
            if (dao.getMaxRowId(histories[0].priority) != null) {
                last = dao.getMaxRowId(histories[0].priority);
                // Stamps start one past the stored maximum when the clock has not passed it, so
                // each entry gets a distinct, increasing startTime. remindTime keeps the unadjusted
                // clock.
                if (currentTime <= last) {
                    currentTime = last + 1;
                }
            }


            for (TodoSettings his : histories) {
                his.startTime = currentTime;
                his.remindTime = startTime;
                his.pinned = true;
                currentTime++;
            }

            dao.insertAll(histories);
            return null;
        }
    }

    public int countEntriesBefore(int kind, int visible, long keyword, LocalDate duration) {
        int r = 0;
        try {
            // Uses the same argument layout as countEntriesSince; only the DAO call at the end
            // differs.
            r = new SearchKeywordTask(dao).execute(
                    kind + "",
                    keyword +"",
                    duration.toString(),
                    visible + "")
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return r;
    }

    public static final class SearchKeywordTask extends AsyncTask<String, Void, Integer> {

        public final EventDao dao;

        public SearchKeywordTask(EventDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(String... strings) {
            int parentId = Integer.parseInt(strings[0]);
            long keyword = Long.parseLong(strings[1]);
            int status = Integer.parseInt(strings[3]);
            // Same wrapping as the other searches: keyword 42 gives "%42%".
            String searchQuery = "%" + keyword + "%";

            String date = strings[2];
            return dao.countAfterTargetMinute(searchQuery, parentId, status, date);
        }
    }



    public static final class FindByIdTask extends AsyncTask<Integer, Void, Long> {

        public final EventDao dao;

        public FindByIdTask(EventDao dao) {
            this.dao = dao;
        }

        @Override
        public Long doInBackground(Integer... integers) {
            int id = integers[0];
            return dao.getMaxServerModified(id);
        }
    }


    public static final class FindRangeTask extends AsyncTask<Integer, Void, List<TodoSettings>> {

        public final EventDao dao;

        public FindRangeTask(EventDao dao) {
            this.dao = dao;
        }

        @Override
        public List<TodoSettings> doInBackground(Integer... integers) {
            // Expects three values in the order kind, status, checked.
            int kind = integers[0];
            int status = integers[1];
            int checked = integers[2];
            return dao.getDirtyPage(kind, status, checked);
        }
    }
}
