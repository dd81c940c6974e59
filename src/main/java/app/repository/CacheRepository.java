/*
 * Runs reads of the holiday table on a background thread. The constructor gets a HolidayDao from
 * MainDatabase using the application context. Each nested AsyncTask is built with that DAO and
 * returns the result of one DAO query from doInBackground.
 */
package app.repository;

import android.content.ContextWrapper;
import android.os.AsyncTask;

import com.evteria.todo.database.MainDatabase;

import app.todo.dao.HolidayDao;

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
            // The params array is never read, so execute() can be called with no arguments.
            Object[] voids = params;
            return this.holidayDao.getAll();
        }
    }

    /**
     * Works like GetAllTask but returns the result of getAllSorted; its params array is ignored in
     * the same way.
     */
    public static final class GetAllSortedTask extends AsyncTask {
        public final HolidayDao holidayDao;

        public GetAllSortedTask(HolidayDao holidayDao) {
            this.holidayDao = holidayDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Object[] voids = params;
            return this.holidayDao.getAllSorted();
        }
    }

    /**
     * Returns the DAO's getMaxServerModified result unchanged, typed only as Object, so the caller
     * must cast it to the DAO's declared type.
     */
    public static final class GetMaxServerModifiedTask extends AsyncTask {
        public final HolidayDao holidayDao;

        public GetMaxServerModifiedTask(HolidayDao holidayDao) {
            this.holidayDao = holidayDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Object[] voids = params;
            return this.holidayDao.getMaxServerModified();
        }
    }
}
