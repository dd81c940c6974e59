/*
 * Exposes a TaskDao3 for DateRangeDraft rows, taken from the MainDatabase singleton, and wraps
 * each of its calls in an AsyncTask subclass built with that DAO. StampTask and MarkSyncedTask
 * change the drafts before writing them: both stamp remindTime with the current time and set
 * pinned. StampTask also assigns increasing ids into startTime before the insert. The other tasks
 * each forward their varargs to one query and return its result. For String inputs the first
 * element is parsed as an int; for Long inputs the first element is narrowed to int the same way.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;

import app.model2.DateRangeDraft;
import app.todo.dao.TaskDao3;

/**
 * 日期范围草稿仓库
 */
public final class ItemSyncRepository {

    public final TaskDao3 dao;

    public ItemSyncRepository(Context context) {
        // The DAO comes from getConcentrationRecordDao on the database singleton, looked up with
        // the application context.
        this.dao = MainDatabase.getInstance(context.getApplicationContext())
                .getConcentrationRecordDao();
    }

    /**
     * 异步插入草稿列表，分配递增的 rowId
     */
    public static final class StampTask extends AsyncTask<DateRangeDraft, Void, List<Long>> {
        public final TaskDao3 dao;

        public StampTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final List<Long> doInBackground(DateRangeDraft... entities) {
            // Collects the assigned ids in the same order as the argument array.
            List<Long> rowIds = new ArrayList<>();
            // One clock read serves both as the default first id and as the remindTime of every
            // draft.
            long non = System.currentTimeMillis();
            long next = non;
            // The maximum is looked up only for entities[0].priority, so all drafts in one call
            // are numbered from one base. At least one draft must be passed, or entities[0]
            // throws.
            if ( dao.getMaxRowId(entities[0].priority) != null ) {
                long max = dao.getMaxRowId(entities[0].priority);
                // Keeps ids rising past the stored maximum. Example: now 1000 and a max of 1005
                // give 1006, 1007 for two drafts; a max of 900 gives 1000, 1001.
                if (non <= max) {
                    next = max+1;
                }else{
                    next = non;
                }
            }
            for(DateRangeDraft entity: entities) {
                // The assigned id is stored in startTime.
                entity.startTime = next;
                entity.remindTime = non;
                entity.pinned = true;
                rowIds.add(next);
                next++;
            }
            // The insert runs only after every draft has its id, remindTime and pinned set.
            dao.insert(entities);
            // The returned ids are the computed ones, not values read back from the insert.
            return rowIds;
        }
    }

    /**
     * 异步更新草稿列表
     */
    public static final class MarkSyncedTask extends AsyncTask<DateRangeDraft, Void, Void> {
        public final TaskDao3 dao;

        public MarkSyncedTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final Void doInBackground(DateRangeDraft... entities) {

            // A single timestamp covers the whole batch, as in StampTask, but ids are left
            // untouched.
            long non = System.currentTimeMillis();

            for(DateRangeDraft entity:entities) {
                entity.remindTime = non;
                entity.pinned = true;
            }
            // Writes the modified objects back in one update call.
            dao.update(entities);
            return null;
        }
    }

    /**
     * 异步加载草稿实体
     */
    public static final class LoadOneTask extends AsyncTask<Integer, Void, Long> {
        public final TaskDao3 dao;

        public LoadOneTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final Long doInBackground(Integer... uRowId) {
            // Only uRowId[0] is read and passed to getMaxServerModified.
            return dao.getMaxServerModified(uRowId[0]);
        }
    }

    /**
     * 异步加载本地草稿列表
     */
    public static final class QueryTripleTask extends AsyncTask<Integer, Void, List<DateRangeDraft>> {
        public final TaskDao3 dao;

        public QueryTripleTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final List<DateRangeDraft> doInBackground(Integer... r) {
            // Three Integer arguments go to queryDirty in order; fewer throw
            // ArrayIndexOutOfBoundsException.
            return dao.queryDirty(r[0], r[1], r[2]);
        }
    }

    /**
     * 异步加载草稿实体
     */
    public static final class QueryPairTask extends AsyncTask<Long, Void, DateRangeDraft> {
        public final TaskDao3 dao;

        public QueryPairTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final DateRangeDraft doInBackground(Long... ids) {
            // ids[0] is narrowed to int through parseInt of its string form, so it must fit int
            // range; ids[1] is passed as a long.
            return dao.getByRowId(Integer.parseInt(ids[0].toString()), ids[1]);
        }
    }

    /**
     * 异步按用户加载本地草稿列表
     */
    public static final class LoadByIdTask extends AsyncTask<Integer, Void, List<DateRangeDraft>> {
        public final TaskDao3 dao;

        public LoadByIdTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final List<DateRangeDraft> doInBackground(Integer... ids) {
            // Returns the getAllByUser list for ids[0].
            return dao.getAllByUser(ids[0]);
        }
    }

    /**
     * 按日期范围草稿名搜索
     */
    public static final class SearchTask extends AsyncTask<String, Void, Integer> {
        public final TaskDao3 dao;

        public SearchTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final Integer doInBackground(String... s) {
            // s[0] must be a decimal integer string, or parseInt throws NumberFormatException;
            // s[1] passes through as text.
            return dao.sumTomatoesOnDay(Integer.parseInt(s[0]),s[1]);
        }
    }

    /**
     * 按日期范围草稿标题搜索
     */
    public static final class SearchPairTask extends AsyncTask<String, Void, Integer> {
        public final TaskDao3 dao;

        public SearchPairTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final Integer doInBackground(String... s) {
            // Same inputs as SearchTask, but the result comes from sumDurationOnDay.
            return dao.sumDurationOnDay(Integer.parseInt(s[0]),s[1]);
        }
    }

    /**
     * 异步加载本地草稿总数
     */
    public static final class LoadByKeyTask extends AsyncTask<Integer, Void, Integer> {
        public final TaskDao3 dao;

        public LoadByKeyTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final Integer doInBackground(Integer... ids) {
            // The result is the sumTomatoes value for ids[0].
            return dao.sumTomatoes(ids[0]);
        }
    }

    /**
     * 异步加载本地草稿总数
     */
    public static final class LoadByIntTask extends AsyncTask<Integer, Void, Integer> {
        public final TaskDao3 dao;

        public LoadByIntTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final Integer doInBackground(Integer... ids) {
            // The result is the sumDuration value for ids[0].
            return dao.sumDuration(ids[0]);
        }
    }

    /**
     * 异步根据编辑的草稿名和标题查找对应的草稿
     */
    public static final class QueryLabelTask extends AsyncTask<String, Void, Integer> {
        public final TaskDao3 dao;

        public QueryLabelTask(TaskDao3 dao) {
            this.dao = dao;
        }
        @Override
        public final Integer doInBackground(String... s) {
            // s[0] is parsed to int; s[1] and s[2] go to countOverlapping as given.
            return dao.countOverlapping(Integer.parseInt(s[0]),s[1],s[2]);
        }
    }

}
