/*
 * Reads and writes the shared-group task table through TaskDao, running each DAO call inside a
 * fresh AsyncTask. The public methods pack their arguments into one array, start the task and,
 * except for updateItems, block on get() until the result arrives. When the wait fails they fall
 * back to an empty list, zero, null or 0L. Tasks form a tree through startTime:
 * findTasksByOwner(parentId, ...) yields the tasks under the task whose startTime is parentId,
 * with 0 as the top level, so the tree builders walk it depth-first with one query per node.
 * Writes first mark the GroupShare table dirty in shared preferences.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import app.model2.TodoEntity;
import app.model2.TodoTask;
import app.todo.dao.TaskDao;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * An AsyncTask instance can be executed only once, so every method builds a new task object around
 * the shared taskDao.
 */
public final class ItemRepository2 {
    public final TaskDao taskDao;

    public ItemRepository2(Context context) {
        this.taskDao = MainDatabase.getInstance(context.getApplicationContext()).getGroupShareDao();
    }

    public final List<TodoEntity> getTree(int groupId, int userId) {
        // 使用 AsyncTask 获取任务树
        ArrayList arrayList = new ArrayList();
        try {
            // 构建并执行异步任务
            return (List) new BuildTreeTask(this.taskDao).execute(new Integer[]{Integer.valueOf(groupId), Integer.valueOf(userId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            // 错误处理
            e.printStackTrace();
            return arrayList;
        }
    }

    /**
     * groupId and userId are widened to Long only so they can share one Long[] with parentId.
     * GetDescendantItemsTask narrows them back by position, so the order group, user, parent must
     * match it.
     */
    public final List getDescendants(long parentId, int groupId, int userId) {
        // 使用 AsyncTask 获取任务的后代列表
        ArrayList arrayList = new ArrayList();
        try {
            // 构建并执行异步任务
            return (List) new GetDescendantItemsTask(this.taskDao).execute(new Long[]{Long.valueOf((long) groupId), Long.valueOf((long) userId), Long.valueOf(parentId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return arrayList;
        }
    }

    public final List<TodoTask> getFlatTree(int groupId, int userId) {
        List<TodoTask> tasks = new ArrayList<>();
        try {
            // 构建并执行异步任务
            tasks = (List) new BuildFlatTreeTask(this.taskDao).execute(new Integer[]{Integer.valueOf(groupId), Integer.valueOf(userId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return tasks;
    }

    /**
     * Returns null both when the wait fails and when the DAO yields null, so callers cannot tell
     * the two cases apart.
     */
    public final TodoTask getTask(long taskId, int groupId, int userId) {
        TodoTask task;
        try {
            // 构建并执行异步任务
            task = (TodoTask) new FindItemTask(this.taskDao).execute(new Long[]{Long.valueOf((long) groupId), Long.valueOf((long) userId), Long.valueOf(taskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            task = null;
        }
        return task;
    }

    /**
     * Returns only the tasks directly under parentId, one level deep, whereas getDescendants walks
     * the whole subtree.
     */
    public final List getChildren(long parentId, int groupId, int userId) {
        List<TodoTask> tasks = new ArrayList<>();
        try {
            // 构建并执行异步任务
            tasks = (List) new FindChildItemsTask(this.taskDao).execute(new Long[]{Long.valueOf((long) groupId), Long.valueOf((long) userId), Long.valueOf(parentId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return tasks;
    }

    /**
     * The background result is unboxed straight from Integer; count stays 0 if the wait fails.
     */
    public final int countChildren(long parentId, int groupId, int userId) {
        int count = 0;
        try {
            // 构建并执行异步任务
            count = (Integer) new CountChildItemsTask(this.taskDao).execute(new Long[]{Long.valueOf((long) groupId), Long.valueOf((long) userId), Long.valueOf(parentId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * All four values travel as strings because an AsyncTask takes one array type. FindItemIdTask
     * parses them back by position, so the title must stay at index 3. A null result and a failed
     * wait both become 0L.
     */
    public final Long getTaskId(String title, int groupId, long parentId, int userId) {
        Long defaultId = 0L;
        Long id;
        try {
            // 构建并执行异步任务
            id = (Long) new FindItemIdTask(this.taskDao).execute(new String[]{"" + groupId, "" + userId, "" + parentId, title}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            id = defaultId;
        }
        return id != null ? id : defaultId;
    }

    /**
     * The GroupShare dirty flag is set before the insert runs, so it stays set even when the
     * insert fails. On success the list holds the ids in the same order as items.
     */
    public final List<Long> insertItems(TodoTask... items) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "GroupShare", true);
        List<Long> ids = new ArrayList<>();
        try {
            // 构建并执行异步任务
            ids = (List) new InsertItemsTask(this.taskDao).execute(items).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return ids;
    }

    /**
     * Does not call get(), so it returns at once while the update finishes later on the background
     * thread. Callers cannot assume the rows are written when this method returns.
     */
    public final void updateItems(TodoTask... items) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "GroupShare", true);
        new UpdateItemsTask(this.taskDao).execute(items);
    }

    /**
     * Gives each item of a batch a new id, stamps it and inserts the batch with one DAO call,
     * returning the ids.
     */
    public static final class InsertItemsTask extends AsyncTask {
        public final TaskDao taskDao;

        public InsertItemsTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            TodoTask[] items = (TodoTask[]) params;
            ArrayList arrayList = new ArrayList();
            long timeStamp = System.currentTimeMillis();
            // 新 id 从当前时间或已有最大 id 之后开始递增
            long nextId;
            // Only the first item's priority and colorIndex choose which maximum is read, and the
            // batch must hold at least one item. Example: now is 1000 and the largest stored id is
            // 1005, so the items get 1006 and 1007; if the largest is 900, they get 1000 and 1001.
            if (this.taskDao.findMaxRowId(items[0].priority, items[0].colorIndex) != null) {
                // findMaxRowId is queried a second time to unbox a value already known to be
                // non-null.
                long latestId = this.taskDao.findMaxRowId(items[0].priority, items[0].colorIndex);
                nextId = timeStamp <= latestId ? latestId + 1 : timeStamp;
            } else {
                nextId = timeStamp;
            }
            for (TodoTask item : items) {
                // The id goes into startTime, the field the tree code treats as a task's id, and
                // it is written before the insert, so callers also see it on the objects they
                // passed in.
                item.startTime = nextId;
                // All items in one call share the same remindTime (appModified); only the id goes up.
                item.remindTime = timeStamp;
                item.hidden = true;
                arrayList.add(Long.valueOf(nextId));
                nextId++;
            }
            this.taskDao.insert(items);
            return arrayList;
        }
    }

    /**
     * Every task in the call gets the same current time in remindTime and has hidden set before a
     * single update call; returns null because updateItems never reads a result.
     */
    public static final class UpdateItemsTask extends AsyncTask {
        public final TaskDao taskDao;

        public UpdateItemsTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            TodoTask[] taskDataArr = (TodoTask[]) params;
            long currentTimeMillis = System.currentTimeMillis();
            for (TodoTask taskData : taskDataArr) {
                taskData.remindTime = currentTimeMillis;
                taskData.hidden = true;
            }
            this.taskDao.update(taskDataArr);
            return null;
        }
    }

    /**
     * Only the first element of the Integer[] reaches getLatestServerModified; any further
     * elements are ignored.
     */
    public static final class LatestServerModifiedTask extends AsyncTask {
        public final TaskDao taskDao;

        public LatestServerModifiedTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            return this.taskDao.getLatestServerModified(((Integer[]) params)[0]);
        }
    }

    public static final class BuildTreeTask extends AsyncTask {
        public final TaskDao taskDao;

        public BuildTreeTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        /**
         * Appends the children of parentId, each followed at once by its own subtree. On entry the
         * parent must be the last element of arrayList, because that element is set pinned when it
         * has no children and unpinned otherwise; callers keep this by adding a node just before
         * recursing into it. The parent links must form a tree, otherwise the recursion has no
         * end.
         */
        public final void addChildren(ArrayList arrayList, int groupId, int userId, long parentId, int level, long rootId) {
            List<TodoTask> descendantTasks = this.taskDao.findTasksByOwner(parentId, groupId, userId);
            if (descendantTasks == null || descendantTasks.size() <= 0) {
                ((TodoEntity) arrayList.get(arrayList.size() - 1)).pinned = true;
                return;
            }
            ((TodoEntity) arrayList.get(arrayList.size() - 1)).pinned = false;
            for (TodoTask todoTask : descendantTasks) {
                TodoEntity todoEntity = new TodoEntity(todoTask);
                todoEntity.archived = true;
                todoEntity.level = level;
                todoEntity.startTime = rootId;
                arrayList.add(todoEntity);
                addChildren(arrayList, groupId, userId, todoTask.startTime, level + 1, rootId);
            }
        }

        /**
         * Example: root A (id 10) with child B (id 11), and root C (id 20) with no children, give
         * A at level 0, startTime 10, not pinned; B at level 1, startTime 10, pinned; and C at
         * level 0, startTime 20, pinned.
         */
        @Override
        public final Object doInBackground(Object[] params) {
            Integer[] args = (Integer[]) params;
            ArrayList arrayList = new ArrayList();
            // Top-level tasks are those whose parent id is 0.
            List<TodoTask> todoTaskListAll = this.taskDao.findTasksByOwner(0, args[0].intValue(), args[1].intValue());
            if (todoTaskListAll != null && todoTaskListAll.size() > 0) {
                for (TodoTask todoTask : todoTaskListAll) {
                    TodoEntity todoEntity = new TodoEntity(todoTask);
                    todoEntity.archived = true;
                    todoEntity.level = 0;
                    // A root keeps its own id, which is also passed down as rootId for its whole
                    // subtree.
                    todoEntity.startTime = todoTask.startTime;
                    arrayList.add(todoEntity);
                    addChildren(arrayList, args[0].intValue(), args[1].intValue(), todoTask.startTime, 1, todoTask.startTime);
                }
            }
            return arrayList;
        }
    }

    /**
     * Passes the three Integer arguments to findTasks in the order they were given.
     */
    public static final class GetItemRangeTask extends AsyncTask {
        public final TaskDao taskDao;

        public GetItemRangeTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Integer[] args = (Integer[]) params;
            return this.taskDao.findTasks(args[0].intValue(), args[1].intValue(), args[2].intValue());
        }
    }

    public static final class GetDescendantItemsTask extends AsyncTask {
        public final TaskDao taskDao;

        public GetDescendantItemsTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        /**
         * Appends in pre-order, each task before its subtree, and stops at a task with no
         * children. Unlike the tree builders, it sets no level or pinned flags.
         */
        public final void collectDescendants(int groupId, int userId, long parentId, ArrayList arrayList) {
            List<TodoTask> descendantTasks = this.taskDao.findTasksByOwner(parentId, groupId, userId);
            if (descendantTasks == null || descendantTasks.size() <= 0) {
                return;
            }
            for (int i = 0; i < descendantTasks.size(); i++) {
                arrayList.add(descendantTasks.get(i));
                collectDescendants(groupId, userId, ((TodoTask) descendantTasks.get(i)).startTime, arrayList);
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Long[] args = (Long[]) params;
            // The arguments arrive as Long; toString followed by parseInt turns group and user
            // back into int, which works because getDescendants widened them from int.
            int groupId = Integer.parseInt(args[0].toString());
            int userId = Integer.parseInt(args[1].toString());
            ArrayList arrayList = new ArrayList();
            collectDescendants(groupId, userId, args[2].longValue(), arrayList);
            return arrayList;
        }
    }

    public static final class BuildFlatTreeTask extends AsyncTask {
        public final TaskDao taskDao;

        public BuildFlatTreeTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        /**
         * Relies on the same rule as BuildTreeTask: the parent is the last element of arrayList on
         * entry, so the pinned flag lands on it.
         */
        public final void addChildren(ArrayList arrayList, int groupId, int userId, long parentId, int level) {
            List<TodoTask> descendantTasks = this.taskDao.findTasksByOwner(parentId, groupId, userId);
            if (descendantTasks == null || descendantTasks.size() <= 0) {
                ((TodoTask) arrayList.get(arrayList.size() - 1)).pinned = true;
                return;
            }
            ((TodoTask) arrayList.get(arrayList.size() - 1)).pinned = false;
            for (TodoTask todoTask : descendantTasks) {
                todoTask.archived = true;
                todoTask.level = level;
                arrayList.add(todoTask);
                addChildren(arrayList, groupId, userId, todoTask.startTime, level + 1);
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Integer[] args = (Integer[]) params;
            ArrayList arrayList = new ArrayList();
            List<TodoTask> todoTaskListAll = this.taskDao.findTasksByOwner(0, args[0].intValue(), args[1].intValue());
            if (todoTaskListAll != null && todoTaskListAll.size() > 0) {
                for (TodoTask todoTask : todoTaskListAll) {
                    todoTask.archived = true;
                    todoTask.level = 0;
                    arrayList.add(todoTask);
                    addChildren(arrayList, args[0].intValue(), args[1].intValue(), todoTask.startTime, 1);
                }
            }
            return arrayList;
        }
    }

    public static final class FindItemTask extends AsyncTask {
        public final TaskDao taskDao;

        public FindItemTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Long[] args = (Long[]) params;
            // The array is ordered group, user, task id, but findTask takes the task id first, so
            // the indexes are reordered here.
            return this.taskDao.findTask(args[2].longValue(), Integer.parseInt(args[0].toString()), Integer.parseInt(args[1].toString()));
        }
    }

    public static final class FindChildItemsTask extends AsyncTask {
        public final TaskDao taskDao;

        public FindChildItemsTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Long[] args = (Long[]) params;
            // The parent id at index 2 goes first to findTasksByOwner, followed by group and user.
            return this.taskDao.findTasksByOwner(args[2].longValue(), Integer.parseInt(args[0].toString()), Integer.parseInt(args[1].toString()));
        }
    }

    public static final class CountChildItemsTask extends AsyncTask {
        public final TaskDao taskDao;

        public CountChildItemsTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Long[] args = (Long[]) params;
            // Returns the raw countTasks result; countChildren casts it to Integer.
            return this.taskDao.countTasks(args[2].longValue(), Integer.parseInt(args[0].toString()), Integer.parseInt(args[1].toString()));
        }
    }

    public static final class FindItemIdTask extends AsyncTask {
        public final TaskDao taskDao;

        public FindItemIdTask(TaskDao taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            String[] args = (String[]) params;
            // Index 0 is the group, 1 the user and 2 the parent id, each parsed back from text;
            // index 3, the title, is passed unchanged.
            return this.taskDao.findTaskId(args[3], Integer.parseInt(args[0]), Long.parseLong(args[2]), Integer.parseInt(args[1]));
        }
    }
}
