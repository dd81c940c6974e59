/*
 * Wraps the feedback DAO, obtained from MainDatabase as a NoteDao, in AsyncTask subclasses. Each
 * subclass runs one query or insert on a background thread and reads its arguments from the
 * varargs array by position. loadSorted is the only blocking entry point: it starts
 * FindSortTimeTask and waits on get(). SortAndSaveTask gives a batch consecutive row ids that
 * start above the owner's stored maximum before inserting, so new ids exceed every existing one.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import app.todo.dao.NoteDao;
import app.model2.FeedbackEntity;

import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class SortRepository {
    public final NoteDao dao;

    public SortRepository(Context context) {
        this.dao = MainDatabase.getInstance(context.getApplicationContext()).getFeedbackDao();
    }

    public List<FeedbackEntity> loadSorted(int pid, long sortTime) {
        List<FeedbackEntity> results = new ArrayList<>();
        try {
            // pid is cast to long because FindSortTimeTask takes Long varargs. If get() throws,
            // the empty list created above is returned.
            results = new FindSortTimeTask(this.dao).execute((long)pid, sortTime).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return results;
    }

    public static final class LoadSortTask extends AsyncTask<Integer, Void, Long> {
        public final NoteDao dao;

        public LoadSortTask(NoteDao dao) {
            this.dao = dao;
        }

        @Override
        public Long doInBackground(Integer[] params) {
            Integer pid = params[0];
            Long alarms = this.dao.findLatestModified(pid);

            return alarms;
        }
    }

    public static final class InsertSortTask extends AsyncTask<Integer, Void, List<FeedbackEntity>> {

        public final NoteDao dao;

        public InsertSortTask(NoteDao dao) {
            this.dao = dao;
        }

        @Override
        public List<FeedbackEntity> doInBackground(Integer[] params) {
            Integer start = params[0];
            Integer end = params[1];
            Integer pid = params[2];
            List<FeedbackEntity> alarms = this.dao.findRange(start,end,pid);

            return alarms;
        }
    }

    public static final class DeleteSortTask extends AsyncTask<Integer, Void, List<FeedbackEntity>> {

        public final NoteDao dao;

        public DeleteSortTask(NoteDao dao) {
            this.dao = dao;
        }

        @Override
        public List<FeedbackEntity> doInBackground(Integer[] params) {
            Integer aid = params[0];
            List<FeedbackEntity> alarms = this.dao.findByKind(aid);

            return alarms;
        }
    }


    public static final class CountSortTask extends AsyncTask<Integer, Void, List<FeedbackEntity>> {

        public final NoteDao dao;

        public CountSortTask(NoteDao dao) {
            this.dao = dao;
        }

        @Override
        public List<FeedbackEntity> doInBackground(Integer[] params) {
            Integer kind = params[0];
            List<FeedbackEntity> alarms = this.dao.findDeletedByKind(kind);

            return alarms;
        }
    }

    public static final class FindSortTimeTask extends AsyncTask<Long, Void, List<FeedbackEntity>>  {
        public final NoteDao dao;

        public FindSortTimeTask(NoteDao dao) {
            this.dao = dao;
        }

        @Override
        public List<FeedbackEntity> doInBackground(Long[] params) {

            Long kind = params[0];
            Long time = params[1];

            // The kind goes back to an int through its decimal string. A value outside int range
            // would make parseInt throw NumberFormatException, but the int pid from loadSorted
            // always fits.
            List<FeedbackEntity> item = this.dao.findByKindAndId(Integer.parseInt(kind.toString()), time);
            return item;
        }
    }

    public static final class SortAndSaveTask extends AsyncTask<FeedbackEntity, Void, List<Long>> {

        public final NoteDao dao;
        public SortAndSaveTask(NoteDao dao) {
            this.dao = dao;
        }
        @Override
        public List<Long> doInBackground(FeedbackEntity[] params) {
            List<Long> list = new ArrayList<>();
            long time = System.currentTimeMillis();
            long startTime = time;
            // New sort times continue after the owner's current maximum
            if (dao.findMaxRowId(params[0].userId) != null) {
                long maxRowId = dao.findMaxRowId(params[0].userId);
                // Example: time 2000 and a stored maximum of 2000 give startTime 2001, because the
                // test is <=. Two items then get row ids 2001 and 2002, and both get appModified
                // 2000.
                if (time <= maxRowId) {
                    startTime = maxRowId + 1;
                } else {
                    startTime = time;
                }
            }

            for (FeedbackEntity item : params) {
                item.rowId = startTime;
                item.appModified = time;
                item.dirty = true;
                // The returned list mirrors the assigned row ids in params order.
                list.add(startTime);
                startTime = startTime + 1;
                // A zero target is filled with the item's new row id.
                if (item.target == 0) {
                    item.target = item.rowId;
                }

            }

            // One batch insert after all stamping, so every stored row carries its new rowId,
            // appModified, dirty and target values.
            dao.insertNotes(params);

            return list;
        }
    }
}
