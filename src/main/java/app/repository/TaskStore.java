/*
 * Reads and writes label-tree entries, their time records and the rows those records point to,
 * each through a small AsyncTask whose DAO calls run off the calling thread. The constructor pulls
 * five DAOs from the shared MainDatabase instance, and callers pass those DAOs into whichever task
 * they build; the tasks share no state beyond the DAO and the objects passed in. Entries form a
 * tree keyed by owner and parent id. Each entry's lastSyncTime is the parent id its children are
 * listed under, so the tree and collect tasks walk it depth-first through listByParent. The two
 * instance methods start a task, block on get() for its result, and fall back to an empty list
 * when the task fails or the wait is interrupted.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import app.model2.RandomLabelColor;
import app.model2.TimeStats;
import app.model2.TodoEditDraft;
import app.model2.TodoItem2;
import app.model2.VlogRecord2;
import app.todo.dao.ItemDao;
import app.todo.dao.RepeatCycleDao2;
import app.todo.dao.SyncRecordDao;
import app.todo.dao.TaskDao2;
import app.todo.dao.VirtualCallRecordDao;
import app.util.SharedPreUtil;

/*
 * TaskStore gives access to the entry, time-record, item, repeat-cycle and
 * link DAOs.  Each nested AsyncTask runs its DAO calls off the calling thread.
 */
public final class TaskStore {

    /**
     * The five DAOs are fetched once in the constructor. The instance methods use only entryDao;
     * the fields are public, so any of them can be passed to the nested tasks' constructors.
     */
    public final VirtualCallRecordDao entryDao;
    public final SyncRecordDao timeDao;
    public final TaskDao2 itemDao;
    public final RepeatCycleDao2 tagDao;
    public final ItemDao linkDao;

    public TaskStore(Context context) {
        // getInstance receives the application context, so the shared database keeps no reference
        // to the given context itself, such as an Activity.
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        entryDao = db.getTaskLabelDao();
        timeDao = db.getTaskLabelRelateDao();
        itemDao = db.getTaskDao();
        tagDao = db.getTaskRecordDao();
        linkDao = db.getVlogRecordDao();
    }

    /*
     * Runs LoadTreeTask for the given owner and waits for it.  Returns an
     * empty list on failure.
     */
    public final List<RandomLabelColor> loadTree(int owner) {
        List<RandomLabelColor> out = new ArrayList<>();
        try {
            // execute starts LoadTreeTask and get() blocks this thread until doInBackground
            // returns, so the caller waits for the whole tree walk.
            out = new LoadTreeTask(entryDao).execute(owner).get();
        } catch (ExecutionException | InterruptedException e1) {
            // On failure or interruption out still holds the empty list created above, and
            // LoadTreeTask itself always returns a list, so this method never returns null.
            e1.printStackTrace();
        }
        return out;
    }

    /*
     * Marks the TaskLabel table as changed, then runs InsertEntriesTask and
     * returns the ids it assigned, or an empty list on failure.
     */
    public final List<Long> insertEntries(RandomLabelColor... items) {
        // The dirty flag is written before the task runs, so it stays set even when the insert
        // then fails or the wait is interrupted.
        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskLabel", true);
        List<Long> out = new ArrayList<>();
        try {
            // The returned ids are the lastSyncTime values InsertEntriesTask stamped onto the
            // entries, in the order the entries were passed.
            out = new InsertEntriesTask(entryDao).execute(items).get();
        } catch (ExecutionException | InterruptedException e1) {
            e1.printStackTrace();
        }
        return out;
    }


    /*
     * Collects a node and all its descendants, loads their time records and
     * returns the distinct repeat-cycle entries they point to that are not
     * archived.
     */
    public static final class CollectTagsTask extends AsyncTask<Long, Void, List<TodoEditDraft>> {
        public final VirtualCallRecordDao entryDao;
        public final SyncRecordDao timeDao;
        public final RepeatCycleDao2 tagDao;

        public CollectTagsTask(VirtualCallRecordDao entryDao, SyncRecordDao timeDao, RepeatCycleDao2 tagDao) {
            this.entryDao = entryDao;
            this.timeDao = timeDao;
            this.tagDao = tagDao;
        }

        /**
         * Appends every entry below seed in pre-order: each child is added, then its own subtree,
         * before the next sibling. The child's lastSyncTime is the parent id for the next level,
         * and a null or empty child list ends that branch.
         */
        public final void collectDescendants(ArrayList<RandomLabelColor> list, int owner, long seed) {
            List<RandomLabelColor> children = entryDao.listByParent(owner, seed);
            if (children != null && children.size() > 0) {
                for (RandomLabelColor child : children) {
                    list.add(child);
                    collectDescendants(list, owner, child.lastSyncTime);
                }
            }
        }

        @Override
        public final List<TodoEditDraft> doInBackground(Long... params) {
            // The params are the owner, a second value passed to getByLabelAndType, and the root
            // id. The first two go through toString and parseInt, so a Long outside the int range
            // throws NumberFormatException.
            int owner = Integer.parseInt(params[0].toString());
            int page = Integer.parseInt(params[1].toString());
            long rootId = params[2];
            ArrayList<RandomLabelColor> nodes = new ArrayList<>();
            collectDescendants(nodes, owner, rootId);
            // listByParent never returns the root itself, so a bare entry holding only the root id
            // is put first. This makes the scan include the root's own time records.
            RandomLabelColor root = new RandomLabelColor();
            root.lastSyncTime = rootId;
            nodes.add(0, root);
            ArrayList<Long> tasks = new ArrayList<>();
            // Each node, the root placeholder included, has its time records read by node id,
            // owner and the second parameter.
            for (RandomLabelColor node : nodes) {
                long a = node.lastSyncTime;
                List<TimeStats> list = timeDao.getByLabelAndType(a, owner, page);
                if (list != null && list.size() > 0) {
                    for (TimeStats item : list) {
                        // durationMillis of each record is the id looked up below. The same id may
                        // come from several nodes.
                        tasks.add(item.durationMillis);
                    }
                }
            }
            ArrayList<TodoEditDraft> result = new ArrayList<>();
            if (tasks.size() > 0) {
                // The HashSet drops duplicate ids, so each tag is fetched at most once. The result
                // follows the set's iteration order, not the tree order.
                Set<Long> distinct = new HashSet<>(tasks);
                List<Long> list = new ArrayList<>(distinct);
                for (long taskId : list) {
                    // The user id for each lookup comes from the static MyApplication field, not
                    // from owner.
                    int uid = MyApplication.userId;
                    long a = taskId;
                    TodoEditDraft tag = tagDao.getCycleByTaskId(uid, a);
                    // Rows that are missing or archived are left out. When no ids were collected,
                    // the result is an empty list.
                    if (tag != null && !tag.archived) {
                        result.add(tag);
                    }
                }
            }
            return result;
        }
    }

    /*
     * Collects a node and all its descendants, loads their time records and
     * returns the distinct TodoItem2 rows they point to that are not synced.
     */
    public static final class CollectItemsTask extends AsyncTask<Long, Void, List<TodoItem2>> {
        public final VirtualCallRecordDao entryDao;
        public final SyncRecordDao timeDao;
        public final TaskDao2 itemDao;

        public CollectItemsTask(VirtualCallRecordDao entryDao, SyncRecordDao timeDao, TaskDao2 itemDao) {
            this.entryDao = entryDao;
            this.timeDao = timeDao;
            this.itemDao = itemDao;
        }

        /**
         * This is the same pre-order walk as in CollectTagsTask, keyed by owner and each child's
         * lastSyncTime.
         */
        public final void collectDescendants(ArrayList<RandomLabelColor> list, int owner, long seed) {
            List<RandomLabelColor> children = entryDao.listByParent(owner, seed);
            if (children != null && children.size() > 0) {
                for (RandomLabelColor child : children) {
                    list.add(child);
                    collectDescendants(list, owner, child.lastSyncTime);
                }
            }
        }

        @Override
        public final List<TodoItem2> doInBackground(Long... params) {
            // The same three parameters, the same root placeholder and the same record scan are
            // used as in CollectTagsTask; only the final lookup differs.
            int owner = Integer.parseInt(params[0].toString());
            int page = Integer.parseInt(params[1].toString());
            long rootId = params[2];
            ArrayList<RandomLabelColor> nodes = new ArrayList<>();
            collectDescendants(nodes, owner, rootId);
            RandomLabelColor root = new RandomLabelColor();
            root.lastSyncTime = rootId;
            nodes.add(0, root);
            ArrayList<Long> tasks = new ArrayList<>();
            for (RandomLabelColor node : nodes) {
                long a = node.lastSyncTime;
                List<TimeStats> list = timeDao.getByLabelAndType(a, owner, page);
                if (list != null && list.size() > 0) {
                    for (TimeStats item : list) {
                        tasks.add(item.durationMillis);
                    }
                }
            }
            ArrayList<TodoItem2> result = new ArrayList<>();
            if (tasks.size() > 0) {
                Set<Long> distinct = new HashSet<>(tasks);
                List<Long> list = new ArrayList<>(distinct);
                for (long taskId : list) {
                    int uid = MyApplication.userId;
                    long a = taskId;
                    TodoItem2 item = itemDao.findByRowId(uid, a);
                    if (item != null && !item.isSynced) {
                        result.add(item);
                    }
                }
            }
            return result;
        }
    }

    /*
     * Collects a node and all its descendants, loads their time records and
     * returns the distinct link rows they point to that are not deleted.
     */
    public static final class CollectLinksTask extends AsyncTask<Long, Void, List<VlogRecord2>> {
        public final VirtualCallRecordDao entryDao;
        public final SyncRecordDao timeDao;
        public final ItemDao linkDao;

        public CollectLinksTask(VirtualCallRecordDao entryDao, SyncRecordDao timeDao, ItemDao linkDao) {
            this.entryDao = entryDao;
            this.timeDao = timeDao;
            this.linkDao = linkDao;
        }

        /**
         * This is the same pre-order walk as the other collect tasks, so the node list starts with
         * the root placeholder's descendants in depth-first order.
         */
        public final void collectDescendants(ArrayList<RandomLabelColor> list, int owner, long seed) {
            List<RandomLabelColor> children = entryDao.listByParent(owner, seed);
            if (children != null && children.size() > 0) {
                for (RandomLabelColor child : children) {
                    list.add(child);
                    collectDescendants(list, owner, child.lastSyncTime);
                }
            }
        }

        @Override
        public final List<VlogRecord2> doInBackground(Long... params) {
            int owner = Integer.parseInt(params[0].toString());
            int page = Integer.parseInt(params[1].toString());
            long rootId = params[2];
            ArrayList<RandomLabelColor> nodes = new ArrayList<>();
            collectDescendants(nodes, owner, rootId);
            RandomLabelColor root = new RandomLabelColor();
            root.lastSyncTime = rootId;
            nodes.add(0, root);
            ArrayList<Long> tasks = new ArrayList<>();
            for (RandomLabelColor node : nodes) {
                long a = node.lastSyncTime;
                List<TimeStats> list = timeDao.getByLabelAndType(a, owner, page);
                if (list != null && list.size() > 0) {
                    for (TimeStats item : list) {
                        tasks.add(item.durationMillis);
                    }
                }
            }
            ArrayList<VlogRecord2> result = new ArrayList<>();
            if (tasks.size() > 0) {
                // The set removes ids reached through several nodes before any getByRowId call.
                Set<Long> distinct = new HashSet<>(tasks);
                List<Long> list = new ArrayList<>(distinct);
                for (long taskId : list) {
                    int uid = MyApplication.userId;
                    long a = taskId;
                    VlogRecord2 link = linkDao.getByRowId(uid, a);
                    // A link is kept only if it was found and its deleted flag is false.
                    if (link != null && !link.deleted) {
                        result.add(link);
                    }
                }
            }
            return result;
        }
    }

    /*
     * Stamps the entries with the current time and the refresh flag, then
     * passes them to insertAll.
     */
    public static final class StampAndUpdateTask extends AsyncTask<RandomLabelColor, Void, Void> {
        public final VirtualCallRecordDao entryDao;

        public StampAndUpdateTask(VirtualCallRecordDao dao) {
            this.entryDao = dao;
        }

        @Override
        public final Void doInBackground(RandomLabelColor... items) {
            // Every entry gets the same beginTime. The entries are changed in place before
            // updateAll sees them.
            long now = System.currentTimeMillis();
            for (RandomLabelColor item : items) {
                item.beginTime = now;
                item.isRefreshing = true;
            }
            // The same stamped objects are passed on, and the task's Void result is null.
            entryDao.updateAll(items);
            return null;
        }
    }

    /*
     * Assigns increasing ids and the current time to the entries, passes them
     * to insertAll and returns the assigned ids.
     */
    public static final class InsertEntriesTask extends AsyncTask<RandomLabelColor, Integer, List<Long>> {
        public final VirtualCallRecordDao entryDao;

        public InsertEntriesTask(VirtualCallRecordDao dao) {
            this.entryDao = dao;
        }

        @Override
        public final List<Long> doInBackground(RandomLabelColor... items) {
            List<Long> ids = new ArrayList<>();
            long now = System.currentTimeMillis();
            // Monotonic id allocation derived from the latest known id and
            // the current timestamp.
            long start = now;
            // items must hold at least one entry, since items[0] is read, and its pageIndex
            // selects which latest id is consulted. getLatestRowId runs twice, once for the null
            // check and once for the value.
            if (entryDao.getLatestRowId(items[0].pageIndex) != null) {
                long maxId = entryDao.getLatestRowId(items[0].pageIndex);
                // With now = 1000 and a latest id of 1005, start becomes 1006 and three entries
                // get 1006, 1007 and 1008. With a latest id of 900, start stays 1000 and the ids
                // are 1000 to 1002. With no latest id, start is now.
                if (now <= maxId) {
                    start = maxId + 1;
                }
            }
            for (RandomLabelColor item : items) {
                // The new id goes into lastSyncTime, the field the tree walks use as each entry's
                // parent id for its children. Every entry in the batch shares the single now value
                // as beginTime.
                item.lastSyncTime = start;
                item.beginTime = now;
                item.isRefreshing = true;
                ids.add(start);
                start = start + 1;
            }
            // insertAll receives the entries with their ids already set. The ids list is built
            // independently of the DAO call and returned as is.
            entryDao.insertAll(items);
            return ids;
        }
    }

    /*
     * Loads the entries selected by three integer arguments.
     */
    public static final class QueryRangeTask extends AsyncTask<Integer, Integer, List<RandomLabelColor>> {
        public final VirtualCallRecordDao entryDao;

        public QueryRangeTask(VirtualCallRecordDao entryDao) {
            this.entryDao = entryDao;
        }

        @Override
        public final List<RandomLabelColor> doInBackground(Integer... params) {
            // The three Integer params are unboxed, so a null one throws NullPointerException and
            // fewer than three throws ArrayIndexOutOfBoundsException.
            int owner = params[0];
            int category = params[1];
            int seed = params[2];
            List<RandomLabelColor> dirty = entryDao.listDirty(owner, category, seed);
            return dirty;
        }
    }

    /*
     * Loads the latest modification timestamp for the given id.
     */
    public static final class LoadByIdTask extends AsyncTask<Integer, Integer, Long> {
        public final VirtualCallRecordDao entryDao;

        public LoadByIdTask(VirtualCallRecordDao entryDao) {
            this.entryDao = entryDao;
        }

        @Override
        public final Long doInBackground(Integer... params) {
            int owner = params[0];
            // The DAO's boxed Long is returned unchanged; no default value is substituted.
            return entryDao.getLatestServerModified(owner);
        }
    }

    /*
     * Loads a single entry by owner and id.
     */
    public static final class LoadAtTimeTask extends AsyncTask<Long, Void, RandomLabelColor> {
        public final VirtualCallRecordDao entryDao;

        public LoadAtTimeTask(VirtualCallRecordDao entryDao) {
            this.entryDao = entryDao;
        }

        @Override
        public final RandomLabelColor doInBackground(Long... params) {
            // The owner must fit in an int, because the Long is turned into text and parsed, which
            // throws NumberFormatException otherwise.
            int owner = Integer.parseInt(params[0].toString());
            long seed = params[1];
            return entryDao.findByRowId(owner, seed);
        }
    }

    /*
     * Loads the direct children of a parent id for an owner.
     */
    public static final class LoadChildrenTask extends AsyncTask<Long, Void, List<RandomLabelColor>> {
        public final VirtualCallRecordDao entryDao;

        public LoadChildrenTask(VirtualCallRecordDao entryDao) {
            this.entryDao = entryDao;
        }

        @Override
        public final List<RandomLabelColor> doInBackground(Long... params) {
            int owner = Integer.parseInt(params[0].toString());
            long seed = params[1];
            // Only one level is read here; CollectDescendantsTask walks the full subtree.
            return entryDao.listByParent(owner, seed);
        }
    }

    /*
     * Collects all descendants of a parent id for an owner in depth-first
     * order.
     */
    public static final class CollectDescendantsTask extends AsyncTask<Long, Void, List<RandomLabelColor>> {
        public final VirtualCallRecordDao entryDao;

        public CollectDescendantsTask(VirtualCallRecordDao entryDao) {
            this.entryDao = entryDao;
        }

        public final void collectDescendants(ArrayList<RandomLabelColor> list, int owner, long seed) {
            List<RandomLabelColor> children = entryDao.listByParent(owner, seed);
            if (children != null && children.size() > 0) {
                for (RandomLabelColor child : children) {
                    list.add(child);
                    collectDescendants(list, owner, child.lastSyncTime);
                }
            }
        }

        @Override
        public final List<RandomLabelColor> doInBackground(Long... params) {
            int owner = Integer.parseInt(params[0].toString());
            ArrayList<RandomLabelColor> result = new ArrayList<>();
            // Unlike the collect tasks, no entry for the parent itself is added, so a parent
            // without children yields an empty list.
            collectDescendants(result, owner, params[1]);
            return result;
        }
    }

    /*
     * Counts the entries of an owner under the given parent id.
     */
    public static final class LoadAfterTask extends AsyncTask<Long, Void, Integer> {
        public final VirtualCallRecordDao entryDao;

        public LoadAfterTask(VirtualCallRecordDao entryDao) {
            this.entryDao = entryDao;
        }

        @Override
        public final Integer doInBackground(Long... params) {
            int owner = Integer.parseInt(params[0].toString());
            long seed = params[1];
            // params[0] and params[1] are the owner and the parent id, read in the same way as in
            // LoadChildrenTask.
            return entryDao.countByParent(owner, seed);
        }
    }

    /*
     * Finds the id of an entry by owner, parent id and name.
     */
    public static final class SearchTask extends AsyncTask<String, Void, Integer> {
        public final VirtualCallRecordDao entryDao;

        public SearchTask(VirtualCallRecordDao entryDao) {
            this.entryDao = entryDao;
        }

        @Override
        public final Integer doInBackground(String... params) {
            // All three params arrive as strings. Owner and seed are parsed, so non-numeric text
            // throws NumberFormatException, and the name is passed as is.
            int owner = Integer.parseInt(params[0]);
            long seed = Long.parseLong(params[1]);
            String label = params[2];
            return entryDao.countOthersWithName(owner, seed, label);
        }
    }

    /*
     * Builds the whole tree of an owner in depth-first pre-order.  Each child
     * gets its depth level, and each node is marked with whether it has
     * children.
     */
    public static final class LoadTreeTask extends AsyncTask<Integer, Integer, List<RandomLabelColor>> {
        public final VirtualCallRecordDao entryDao;

        public LoadTreeTask(VirtualCallRecordDao entryDao) {
            this.entryDao = entryDao;
        }

        /**
         * This is called right after the parent was appended, so the last element of result is
         * that parent. The parent is marked isEmpty false before any child is added, or true when
         * it has none. Each child gets hasMore true and errorCode equal to level, and its subtree
         * is appended before the next sibling.
         */
        public final void appendChildren(int owner, int level, long seed, ArrayList<RandomLabelColor> result) {
            List<RandomLabelColor> children = entryDao.listByParent(owner, seed);
            if (children != null && children.size() > 0) {
                result.get(result.size() - 1).isEmpty = false;
                for (RandomLabelColor child : children) {
                    child.hasMore = true;
                    child.errorCode = level;
                    result.add(child);
                    appendChildren(owner, level + 1, child.lastSyncTime, result);
                }
            } else {
                // A leaf ends the recursion here, and the flag lands on the leaf itself, since it
                // was the last entry added.
                result.get(result.size() - 1).isEmpty = true;
            }
        }

        @Override
        public final List<RandomLabelColor> doInBackground(Integer... params) {
            ArrayList<RandomLabelColor> result = new ArrayList<>();
            int owner = params[0];
            // Parent id 0 selects the top-level entries, which get level 0, and their children
            // start at level 1. Example: top entry A with child B, where B has no children, gives
            // [A, B] with A.errorCode 0 and isEmpty false, and B.errorCode 1 and isEmpty true.
            List<RandomLabelColor> children = entryDao.listByParent(owner, 0);
            if (children != null && children.size() > 0) {
                for (RandomLabelColor child : children) {
                    child.hasMore = true;
                    child.errorCode = 0;
                    result.add(child);
                    // The child was just appended, so appendChildren sets its isEmpty flag. With
                    // no top-level entries, no flag is touched and the result is empty.
                    appendChildren(params[0], 1, child.lastSyncTime, result);
                }
            }
            return result;
        }
    }

}
