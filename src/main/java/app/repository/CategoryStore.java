package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;

import app.model2.LocationRecord;
import app.todo.dao.ReminderDao2;

/*
 * CategoryStore gives access to the category DAO.  Each nested AsyncTask runs
 * its DAO calls off the calling thread.
 */
public final class CategoryStore {

    public final ReminderDao2 categoryDao;

    public CategoryStore(Context context) {
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        categoryDao = db.getTaskLocationDao();
    }

    /*
     * The first argument is the owner; collects the rows of every label id
     * passed after it.
     */
    public static final class CollectChildrenTask extends AsyncTask<Long, Integer, List<LocationRecord>> {
        public final ReminderDao2 categoryDao;

        public CollectChildrenTask(ReminderDao2 categoryDao) {
            this.categoryDao = categoryDao;
        }

        @Override
        public final List<LocationRecord> doInBackground(Long... params) {
            List<LocationRecord> list = new ArrayList<>();
            // params[0] is the owner, narrowed to int through parseInt. A value outside the int
            // range throws NumberFormatException.
            int a = Integer.parseInt(params[0].toString());
            // The loop starts at 1 so the owner is not used as a label id. Passing only the owner
            // gives an empty list. Rows are joined in argument order, and a repeated label id adds
            // its rows twice.
            for (int i = 1; i < params.length; i++) {
                List<LocationRecord> page = categoryDao.getByTaskId(a, params[i]);
                if (page != null && page.size() > 0) {
                    list.addAll(page);
                }
            }
            return list;
        }
    }

    /*
     * Loads the deleted rows for the given id.
     */
    public static final class LoadSummaryTask extends AsyncTask<Integer, Integer, List<LocationRecord>> {
        public final ReminderDao2 categoryDao;

        public LoadSummaryTask(ReminderDao2 categoryDao) {
            this.categoryDao = categoryDao;
        }

        @Override
        public final List<LocationRecord> doInBackground(Integer... params) {
            // A null argument throws NullPointerException on unboxing.
            int a = params[0];
            return categoryDao.getTaskIds(a);
        }
    }

    /*
     * Loads the rows selected by three integer arguments.
     */
    public static final class QueryCategoryRangeTask extends AsyncTask<Integer, Integer, List<LocationRecord>> {
        public final ReminderDao2 categoryDao;

        public QueryCategoryRangeTask(ReminderDao2 categoryDao) {
            this.categoryDao = categoryDao;
        }

        @Override
        public final List<LocationRecord> doInBackground(Integer... params) {
            int a = params[0];
            int b = params[1];
            int c = params[2];
            List<LocationRecord> result = categoryDao.getDirtyPage(a, b, c);
            return result;
        }
    }

    /*
     * Loads the latest modification timestamp for the given id.
     */
    public static final class FetchCategoryTask extends AsyncTask<Integer, Integer, Long> {
        public final ReminderDao2 categoryDao;

        public FetchCategoryTask(ReminderDao2 categoryDao) {
            this.categoryDao = categoryDao;
        }

        @Override
        public final Long doInBackground(Integer... params) {
            int a = params[0];
            return categoryDao.getMaxServerModified(a);
        }
    }

}
