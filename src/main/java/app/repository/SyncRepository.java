package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import app.model2.AlarmSettings;
import app.todo.dao.AppLogDao;
import com.evteria.todo.database.MainDatabase;

public final class SyncRepository {

    public final AppLogDao dao;

    public SyncRepository(Context context) {
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        dao = db.getAppLogDao();
    }

    public static final class QueryByTimeTask extends AsyncTask<Long, Void, List<AlarmSettings>> {

        public final AppLogDao dao;

        public QueryByTimeTask(AppLogDao dao) {
            this.dao = dao;
        }

        @Override
        public List<AlarmSettings> doInBackground(Long... longs) {
            // status arrives as a Long. parseInt throws NumberFormatException if it lies outside
            // the int range.
            int status = Integer.parseInt(longs[0].toString());
            long duration = longs[1];
            return dao.findLogsSince(status, duration);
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
            return dao.findLog(id);
        }
    }

    public static final class CountTask extends AsyncTask<Integer, Void, List<AlarmSettings>> {

        public final AppLogDao dao;

        public CountTask(AppLogDao dao) {
            this.dao = dao;
        }

        @Override
        public List<AlarmSettings> doInBackground(Integer... integers) {
            // Expects three values in the order parentId, type, dateInt.
            int parentId = integers[0];
            int type = integers[1];
            int dateInt = integers[2];
            return dao.findLogs(parentId, type, dateInt);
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
            if (dao.findMaxRowId(alerts[0].level) != null) {
                last = dao.findMaxRowId(alerts[0].level);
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
            dao.insert(alerts);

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
            dao.clearDirty(granularity);
            return null;
        }
    }


}
