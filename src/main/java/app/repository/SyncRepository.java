package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import app.model2.AlarmSettings;
import app.todo.dao.AppLogDao;
import com.evteria.todo.database.MainDatabase;

public final class SyncRepository {

    public final AppLogDao dao;

    public SyncRepository(Context context) {
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        dao = db.getTaskRecordDao();
    }

    public static final class QueryByTimeTask extends AsyncTask<Long, Void, AlarmSettings[]> {

        public final AppLogDao dao;

        public QueryByTimeTask(AppLogDao dao) {
            this.dao = dao;
        }

        @Override
        public AlarmSettings[] doInBackground(Long... longs) {
            // status arrives as a Long. parseInt throws NumberFormatException if it lies outside
            // the int range.
            int status = Integer.parseInt(longs[0].toString());
            long duration = longs[1];
            return dao.findByTime(status, duration);
        }
    }

    public static final class QueryByIdTask extends AsyncTask<Integer, Void, AlarmSettings> {

        public final AppLogDao dao;

        public QueryByIdTask(AppLogDao dao) {
            this.dao = dao;
        }

        @Override
        public AlarmSettings doInBackground(Integer... integers) {
            int id = integers[0];
            return dao.findById(id);
        }
    }

    public static final class CountTask extends AsyncTask<Integer, Void, Integer> {

        public final AppLogDao dao;

        public CountTask(AppLogDao dao) {
            this.dao = dao;
        }

        @Override
        public Integer doInBackground(Integer... integers) {
            // Expects three values in the order parentId, type, dateInt.
            int parentId = integers[0];
            int type = integers[1];
            int dateInt = integers[2];
            return dao.findRange(parentId, type, dateInt);
        }
    }

    /* Stamps the alerts with increasing times, then saves them */
    public static final class UpdateTimesTask extends AsyncTask<AlarmSettings, Void, Void> {

        public final AppLogDao dao;
        public UpdateTimesTask(AppLogDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(AlarmSettings... alerts) {
            // Needs at least one alert, and only alerts[0].level is looked up.
            long startTime = System.currentTimeMillis();
            long currentTime = startTime;
            Long last = null;
            if (dao.findMaxModified(alerts[0].level) != null) {
                last = dao.findMaxModified(alerts[0].level);
                // Each alert gets a distinct, increasing startTime that starts after the stored
                // maximum. remindTime keeps the unadjusted clock.
                if (currentTime <= last) {
                    currentTime = last + 1;
                }
            }

            for (AlarmSettings his : alerts) {
                his.startTime = currentTime;
                his.remindTime = startTime;
                his.pinned = true;
                currentTime++;
            }
            dao.updateAll(alerts);

            return null;
        }
    }


    public static final class DeleteTask extends AsyncTask<Integer, Void, Void> {

        public final AppLogDao dao;

        public DeleteTask(AppLogDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(Integer... tags) {
            // Only the first value is used. An empty call throws ArrayIndexOutOfBoundsException.
            int granularity = tags[0];
            dao.deleteAll(granularity);
            return null;
        }
    }


}
