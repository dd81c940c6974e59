package app.repository;

import android.content.ContextWrapper;
import android.os.AsyncTask;

import com.evteria.todo.database.MainDatabase;

import app.todo.dao.HolidayDao;

/**
 * Holds the HolidayDao returned by getVlogRecordDao. Each nested task returns one DAO query result
 * and reads no arguments.
 */
public final class CacheRepository {
    public final HolidayDao holidayDao;

    public CacheRepository(ContextWrapper contextWrapper) {
        this.holidayDao = MainDatabase.getInstance(contextWrapper.getApplicationContext()).getHolidayDao();
    }

    public static final class GetAllTask extends AsyncTask {
        public final HolidayDao holidayDao;

        public GetAllTask(HolidayDao holidayDao) {
            this.holidayDao = holidayDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // The Void array is never read, so execute() can be called with no arguments.
            Void[] voids = (Void[]) params;
            return this.holidayDao.getAll();
        }
    }

    public static final class GetAllSortedTask extends AsyncTask {
        public final HolidayDao holidayDao;

        public GetAllSortedTask(HolidayDao holidayDao) {
            this.holidayDao = holidayDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Void[] voids = (Void[]) params;
            return this.holidayDao.getAllSorted();
        }
    }

    public static final class GetMaxServerModifiedTask extends AsyncTask {
        public final HolidayDao holidayDao;

        public GetMaxServerModifiedTask(HolidayDao holidayDao) {
            this.holidayDao = holidayDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Void[] voids = (Void[]) params;
            return this.holidayDao.getMaxServerModified();
        }
    }
}
