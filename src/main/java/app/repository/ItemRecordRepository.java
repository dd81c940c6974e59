package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.database.MainDatabase;

import java.util.List;

import app.util.DateFormatter;
import app.model2.TodoItem2;
import app.model2.VlogTask2;
import app.todo.dao.TaskDao2;
import app.todo.dao.TaskDao4;

/**
 * VlogTask 数据仓库，封装 VlogTask 数据库操作
 */
public final class ItemRecordRepository {

    /**
     * Both DAO fields are public so callers can hand them to the nested tasks; the repository
     * itself runs no queries.
     */
    public final TaskDao4 recordDao;
    public final TaskDao2 linkDao;

    public ItemRecordRepository(Context context) {
        // The database singleton is looked up with the application context, so the given context
        // is used only for this lookup.
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        this.recordDao = db.getVlogTaskDao();
        this.linkDao = db.getTaskDao();
    }

    /**
     * 异步根据条件加载本地条目记录
     */
    public static final class LoadItemTask extends AsyncTask<Integer, Void, Long> {
        public final TaskDao4 recordDao;

        public LoadItemTask(TaskDao4 recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final Long doInBackground(final Integer... r) {
            // Only r[0] is read; calling execute with no argument throws
            // ArrayIndexOutOfBoundsException inside doInBackground.
            return recordDao.getMaxServerModified(r[0]);
        }
    }

    /**
     * 异步根据条件加载本地条目记录
     */
    public static final class LoadItemByKeyTask extends AsyncTask<Long, Void, Integer> {
        public final TaskDao4 recordDao;

        public LoadItemByKeyTask(TaskDao4 recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final Integer doInBackground(final Long... params) {
            // params[0] becomes an int through toString and parseInt, so a value outside int range
            // throws NumberFormatException; params[1] passes through unchanged. Example:
            // execute(3L, 1700L) calls countPending(3, 1700).
            return recordDao.countPending(Integer.parseInt(params[0].toString()), params[1]);
        }
    }

    /**
     * 异步根据条件加载本地条目记录
     */
    public static final class LoadItemByIdTask extends AsyncTask<Long, Void, Integer> {
        public final TaskDao4 recordDao;

        public LoadItemByIdTask(TaskDao4 recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final Integer doInBackground(final Long... params) {
            // Same argument handling as LoadItemByKeyTask, but the result comes from
            // countByTaskId.
            return recordDao.countByTaskId(Integer.parseInt(params[0].toString()), params[1]);
        }
    }

    /**
     * 异步分页加载本地条目记录
     */
    public static final class CountItemsTask extends AsyncTask<Integer, Void, List<VlogTask2>> {
        public final TaskDao4 recordDao;

        public CountItemsTask(TaskDao4 recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final List<VlogTask2> doInBackground(Integer... params) {
            // Needs three leading arguments, handed to getDirtyPage in the order given; fewer
            // throw ArrayIndexOutOfBoundsException.
            return recordDao.getDirtyPage(params[0], params[1], params[2]);
        }
    }

    /**
     * 异步更新条目记录
     */
    public static final class MarkItemsSyncedTask extends AsyncTask<VlogTask2, Void, Void> {
        public final TaskDao4 recordDao;

        public MarkItemsSyncedTask(TaskDao4 recordDao) {
            this.recordDao = recordDao;
        }
        @Override
        public final Void doInBackground(VlogTask2... entities) {

            // One timestamp is read before the loop, so every entity in the batch gets the same
            // appModified.
            long non = System.currentTimeMillis();

            for(VlogTask2 entity:entities) {
                entity.appModified = non;
                // Each entity is flagged dirty, and the caller's objects are changed in place.
                entity.dirty = true;
            }
            // All entities are written in one update call after their fields are set.
            recordDao.update(entities);
            return null;
        }
    }

    /**
     * 异步加载本地条目记录，并补全关联条目的信息
     */
    public static final class LoadItemsWithLinksTask extends AsyncTask<Long, Void, List<VlogTask2>> {
        public final TaskDao4 recordDao;
        public final TaskDao2 linkDao;

        public LoadItemsWithLinksTask(TaskDao4 recordDao, TaskDao2 linkDao) {
            this.recordDao = recordDao;
            this.linkDao = linkDao;
        }
        @Override
        public final List<VlogTask2> doInBackground(Long... params) {
            // The first argument is narrowed to int via parseInt of its string form; the second
            // goes to getByTaskId as a long.
            List<VlogTask2> items = recordDao.getByTaskId(Integer.parseInt(params[0].toString()), params[1]);
            // A null or empty result is returned as is, with no link lookups.
            if (items != null && items.size() > 0) {
                for (VlogTask2 item: items) {
                    // The link id is taskIdMatch, or taskIdAi when that is 0. Only a positive
                    // id is looked up.
                    long rightLocalId = item.taskIdMatch;
                    if (rightLocalId == 0L) {
                        rightLocalId = item.taskIdAi;
                    }
                    if (rightLocalId > 0L) {
                        // The lookup is scoped by the item's own userId. When no row is found, the
                        // item keeps its missing flag, status, title, foundInfo and sortOrder as
                        // loaded.
                        TodoItem2 right = linkDao.findByRowId(item.userId, rightLocalId);
                        if ( right != null ) {
                            item.missing = false;
                            item.status = right.status;
                            item.title = right.title;
                            item.foundInfo = DateFormatter.formatRange(right.colorIndex, right.remindStartCalendar, right.remindEndCalendar);
                            item.sortOrder = right.sortOrder;
                        }
                    }
                    TodoItem2 record = new TodoItem2(item);
                    item.taskInfo = DateFormatter.formatRange(record.colorIndex, record.remindStartCalendar, record.remindEndCalendar);
                }
            }
            // Returns the same list, with its items updated in place.
            return items;
        }
    }

}
