package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import app.model2.GoalMetrics;
import app.todo.dao.RecordDao;
import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.List;
import java.util.concurrent.ExecutionException;

public final class RecordRepository {

    public final RecordDao dao;

    public RecordRepository(Context context) {
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        dao = db.getTraceLocationDao();
    }

    public GoalMetrics queryRecord(int kind, long id) {
        GoalMetrics metrics = null;
        try {
            // Blocks the calling thread until the background query returns. If the query fails or
            // the wait is interrupted, the result stays null.
            metrics = new QueryByTimeTask(dao).execute((long) kind, id).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return metrics;
    }

    public static final class QueryByTimeTask extends AsyncTask<Long, Void, GoalMetrics> {

        public final RecordDao dao;

        public QueryByTimeTask(RecordDao dao) {
            this.dao = dao;
        }

        @Override
        public GoalMetrics doInBackground(Long... integers) {
            // kind was widened to Long only to fit the task's Long varargs. It started as an int,
            // so parsing it back always fits.
            int kind = Integer.parseInt(integers[0].toString());
            long id = integers[1];
            return dao.findByKindAndId(kind, id);
        }
    }

    /**
     * Update Timestamps and save
     * */
    public static final class UpdateTimestampsTask extends AsyncTask<GoalMetrics, Void, Void> {

        public final RecordDao dao;

        public UpdateTimestampsTask(RecordDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(GoalMetrics... records) {

            // Needs at least one record, and only records[0].priority is used for the lookup.
            long startTime = System.currentTimeMillis();
            long currentTime = startTime;

            Long last = null;
            if (dao.findMaxRowId(records[0].priority) != null) {
                last = dao.findMaxRowId(records[0].priority);
                // Stamps start one past the stored maximum when the clock has not passed it, so
                // they keep increasing. For example, with now 1000 and max 1005, three records get
                // 1006, 1007 and 1008, all with remindTime 1000.
                if (currentTime <= last) {
                    currentTime = last + 1;
                }
            }

            for (GoalMetrics record : records) {
                record.startTime = currentTime;
                record.label = (String) MyApplication.headers.get("ssaid");
                record.remindTime = startTime;
                record.pinned = true;
                currentTime++;
            }
            dao.insertRecords(records);
            return null;
        }
    }

    public static final class QueryByIdTask extends AsyncTask<Integer, Void, Long> {

        public final RecordDao dao;

        public QueryByIdTask(RecordDao dao) {
            this.dao = dao;
        }

        @Override
        public Long doInBackground(Integer... integers) {
            int parentId = integers[0];
            return dao.findLatestModified(parentId);
        }
    }

    public static final class CountByTypeTask extends AsyncTask<Integer, Void, List<GoalMetrics>> {

        public final RecordDao dao;

        public CountByTypeTask(RecordDao dao) {
            this.dao = dao;
        }

        @Override
        public List<GoalMetrics> doInBackground(Integer... integers) {
            int kind = integers[0];
            int status = integers[1];
            int checked = integers[2];
            // Expects three values in the order kind, status, checked.
            return dao.findRange(kind, status, checked);
        }
    }
}
