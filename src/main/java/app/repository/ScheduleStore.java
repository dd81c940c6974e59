package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.RandomLabelColor;
import app.model2.TimeStats;
import app.todo.dao.SyncRecordDao;
import app.todo.dao.VirtualCallRecordDao;

/*
 * ScheduleStore gives access to the time-record DAO and the entry DAO.  Each
 * nested AsyncTask runs its DAO calls off the calling thread.
 */
public final class ScheduleStore {

    public final SyncRecordDao timeDao;
    public final VirtualCallRecordDao entryDao;

    public ScheduleStore(Context context) {
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        timeDao = db.getTaskLabelRelateDao();
        entryDao = db.getTaskLabelDao();
    }

    /*
     * Runs QueryBetweenTask for the given owner, category and time window and
     * waits for it.  Returns an empty list on failure.
     */
    public final List<TimeStats> findSlots(int owner, int category, long rangeStart, long rangeEnd) {
        List<TimeStats> out = new ArrayList<>();
        try {
            // owner and category are widened to long only because the task takes Long varargs, and
            // QueryBetweenTask narrows them back. The order is owner, category, rangeStart,
            // rangeEnd. If the task fails, out keeps the empty list.
            out = new QueryBetweenTask(timeDao).execute((long) owner, (long) category, rangeStart, rangeEnd).get();
        } catch (ExecutionException | InterruptedException e1) {
            e1.printStackTrace();
        }
        return out;
    }

    /*
     * Runs CollectEntriesTask and waits for it.  Returns an empty list on
     * failure.
     */
    public final List<RandomLabelColor> loadEntries(long seed, int page, int size) {
        List<RandomLabelColor> out = new ArrayList<>();
        try {
            // The task expects page, size, seed. This differs from this method's own parameter
            // order of seed, page, size.
            out = new CollectEntriesTask(timeDao, entryDao).execute((long) page, (long) size, seed).get();
        } catch (ExecutionException | InterruptedException e1) {
            e1.printStackTrace();
        }
        return out;
    }

    /*
     * Loads the time records of an owner for the given id.
     */
    public static final class FindByTimeTask extends AsyncTask<Long, Void, List<TimeStats>> {
        public final SyncRecordDao timeDao;

        public FindByTimeTask(SyncRecordDao timeDao) {
            this.timeDao = timeDao;
        }

        @Override
        public final List<TimeStats> doInBackground(Long... params) {
            // parseInt on the string form narrows the Long to int. A value outside the int range
            // throws NumberFormatException instead of wrapping.
            int owner = Integer.parseInt(params[0].toString());
            long seed = params[1];
            return timeDao.getByLabelId(owner, seed);
        }
    }

    /*
     * Loads the time records of an owner and category within a time window.
     */
    public static final class QueryBetweenTask extends AsyncTask<Long, Void, List<TimeStats>> {
        public final SyncRecordDao timeDao;

        public QueryBetweenTask(SyncRecordDao timeDao) {
            this.timeDao = timeDao;
        }

        @Override
        public final List<TimeStats> doInBackground(Long... params) {
            int owner = Integer.parseInt(params[0].toString());
            int category = Integer.parseInt(params[1].toString());
            long rangeStart = params[2];
            long rangeEnd = params[3];
            return timeDao.findByTargetAndLabel(owner, category, rangeStart, rangeEnd);
        }
    }

    /*
     * Loads a page of time records and looks up the entry of each record;
     * returns the time records.
     */
    public static final class SyncEntriesTask extends AsyncTask<Long, Void, List<TimeStats>> {
        public final SyncRecordDao timeDao;
        public final VirtualCallRecordDao entryDao;

        public SyncEntriesTask(SyncRecordDao timeDao, VirtualCallRecordDao entryDao) {
            this.timeDao = timeDao;
            this.entryDao = entryDao;
        }

        @Override
        public final List<TimeStats> doInBackground(Long... params) {
            int page = Integer.parseInt(params[0].toString());
            int size = Integer.parseInt(params[1].toString());
            long seed = params[2];
            List<TimeStats> list = timeDao.getByTarget(seed, page, size);
            // A null or empty page is returned unchanged. findByRowId runs once per record, and
            // its result is not kept.
            if (list != null && list.size() > 0) {
                for (TimeStats item : list) {
                    int a = item.typeCode;
                    long b = item.remainMillis;
                    entryDao.findByRowId(a, b);
                }
            }
            return list;
        }
    }

    /*
     * Loads a page of time records and returns the entry looked up for each
     * record.
     */
    public static final class CollectEntriesTask extends AsyncTask<Long, Void, List<RandomLabelColor>> {
        public final SyncRecordDao timeDao;
        public final VirtualCallRecordDao entryDao;

        public CollectEntriesTask(SyncRecordDao timeDao, VirtualCallRecordDao entryDao) {
            this.timeDao = timeDao;
            this.entryDao = entryDao;
        }

        @Override
        public final List<RandomLabelColor> doInBackground(Long... params) {
            int page = Integer.parseInt(params[0].toString());
            int size = Integer.parseInt(params[1].toString());
            long seed = params[2];
            List<TimeStats> list = timeDao.getByTarget(seed, page, size);
            List<RandomLabelColor> result = new ArrayList<>();
            // result gets one entry per time record, in page order, so its size matches the page.
            // A null or empty page gives an empty list, not null.
            if (list != null && list.size() > 0) {
                for (TimeStats item : list) {
                    int a = item.typeCode;
                    long b = item.remainMillis;
                    RandomLabelColor entry = entryDao.findByRowId(a, b);
                    result.add(entry);
                }
            }
            return result;
        }
    }

    /*
     * Stamps the records with the current time and the paused flag, then
     * updates them.
     */
    public static final class StampTimesTask extends AsyncTask<TimeStats, Void, Void> {
        public final SyncRecordDao timeDao;

        public StampTimesTask(SyncRecordDao dao) {
            this.timeDao = dao;
        }

        @Override
        public final Void doInBackground(TimeStats... items) {
            // All records share one timestamp. The objects are changed in place, so the caller's
            // references see the new values.
            long now = System.currentTimeMillis();
            for (TimeStats item : items) {
                item.elapsedMillis = now;
                item.isPaused = true;
            }
            timeDao.update(items);
            return null;
        }
    }

    /*
     * Assigns increasing ids and the current time to the records, inserts them
     * and returns the assigned ids.
     */
    public static final class AssignTimesTask extends AsyncTask<TimeStats, Integer, List<Long>> {
        public final SyncRecordDao timeDao;

        public AssignTimesTask(SyncRecordDao dao) {
            this.timeDao = dao;
        }

        @Override
        public final List<Long> doInBackground(TimeStats... items) {
            List<Long> ids = new ArrayList<>();
            long now = System.currentTimeMillis();
            // Monotonic id allocation derived from the latest known id and
            // the current timestamp.
            long start = now;
            // items[0] must exist; an empty call throws ArrayIndexOutOfBoundsException. The first
            // record's typeCode picks the max id for the whole batch. The null check comes before
            // the second call, whose result is unboxed.
            if (timeDao.getMaxRowId(items[0].typeCode) != null) {
                long maxId = timeDao.getMaxRowId(items[0].typeCode);
                // Ids start at now unless now does not exceed the stored max. Example: now 1000
                // and max 1005 give 1006, 1007, 1008 for three records. Now 2000 and max 1005 give
                // 2000, 2001, 2002.
                if (now <= maxId) {
                    start = maxId + 1;
                }
            }
            for (TimeStats item : items) {
                // startMillis carries the allocated id. ids returns the same values in item order.
                item.startMillis = start;
                item.elapsedMillis = now;
                item.isPaused = true;
                ids.add(start);
                start = start + 1;
            }
            timeDao.insert(items);
            return ids;
        }
    }

    /*
     * Loads the latest modification timestamp for the given id.
     */
    public static final class LoadLatestTask extends AsyncTask<Integer, Integer, Long> {
        public final SyncRecordDao timeDao;

        public LoadLatestTask(SyncRecordDao timeDao) {
            this.timeDao = timeDao;
        }

        @Override
        public final Long doInBackground(Integer... params) {
            int owner = params[0];
            return timeDao.getMaxServerModified(owner);
        }
    }

    /*
     * Loads the time records selected by three integer arguments.
     */
    public static final class QueryRangeTask extends AsyncTask<Integer, Integer, List<TimeStats>> {
        public final SyncRecordDao timeDao;

        public QueryRangeTask(SyncRecordDao timeDao) {
            this.timeDao = timeDao;
        }

        @Override
        public final List<TimeStats> doInBackground(Integer... params) {
            int owner = params[0];
            int category = params[1];
            // seed is an int here, unlike the Long seeds in the other tasks.
            int seed = params[2];
            return timeDao.queryDirty(owner, category, seed);
        }
    }

}
