/*
 * Reads and writes the group task template table through GroupTaskDao, wrapping each DAO call in a
 * one-shot AsyncTask. The public methods pack their arguments into an array, start the task and,
 * except for updateTasks, wait on get(), falling back to an empty list, null or 0 if the wait
 * fails. Templates form a tree through startTime: listByParent(groupId, parentId) returns the
 * templates under parentId, with 0 as the top level, and the tree builders walk it depth-first
 * with one query per node. Writes first mark the GroupTask table dirty in shared preferences.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import app.model2.TodoEntity;
import app.model2.TodoTemplate;
import app.todo.dao.GroupTaskDao;
import app.util.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Holds one GroupTaskDao and creates a new AsyncTask on every call, because a task instance can
 * run only once.
 */
public final class TaskRepository2 {
    public final GroupTaskDao groupTaskDao;

    public TaskRepository2(Context context) {
        this.groupTaskDao = MainDatabase.getInstance(context.getApplicationContext()).getGroupTaskDao();
    }

    public final List<TodoEntity> getTree(int groupId) {
        ArrayList<TodoEntity> arrayList = new ArrayList<TodoEntity>();
        try {
            // 构建并执行异步任务
            return (List) new BuildTaskTreeTask(this.groupTaskDao).execute(new Integer[]{Integer.valueOf(groupId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            // 错误处理
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * groupId is widened to Long so it fits one Long[] with parentId; GetDescendantTasksTask reads
     * index 0 as the group and index 1 as the parent.
     */
    public final List<TodoTemplate> getDescendants(int groupId, long parentId) {
        List<TodoTemplate> tasks = new ArrayList<>();
        try {
            // 构建并执行异步任务
            tasks = (List) new GetDescendantTasksTask(this.groupTaskDao).execute(new Long[]{Long.valueOf(groupId), Long.valueOf(parentId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return tasks;
    }

    public final List<TodoTemplate> getFlatTree(int groupId) {
        List<TodoTemplate> tasks = new ArrayList<>();
        try {
            // 构建并执行异步任务
            tasks = (List) new BuildFlatTaskTreeTask(this.groupTaskDao).execute(new Integer[]{Integer.valueOf(groupId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return tasks;
    }

    /**
     * Returns null when findByRowId finds no template and also when the wait fails.
     */
    public final TodoTemplate getTask(int groupId, long taskId) {
        TodoTemplate task = null;
        try {
            // 构建并执行异步任务
            task = (TodoTemplate) new FindTaskTask(this.groupTaskDao).execute(new Long[]{Long.valueOf(groupId), Long.valueOf(taskId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return task;
    }

    /**
     * Returns only the direct children of parentId, without recursing into them.
     */
    public final List<TodoTemplate> getChildren(int groupId, long parentId) {
        List<TodoTemplate> tasks = new ArrayList<>();
        try {
            // 构建并执行异步任务
            tasks = (List) new ListChildTasksTask(this.groupTaskDao).execute(new Long[]{Long.valueOf(groupId), Long.valueOf(parentId)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return tasks;
    }

    /**
     * The task wraps the count in an Integer, which is unboxed here; the result stays 0 if the
     * wait fails.
     */
    public final int countChildren(int groupId, long parentId) {
        int count = 0;
        try {
            // 构建并执行异步任务
            count = ((Integer) new CountChildTasksTask(this.groupTaskDao).execute(new Long[]{Long.valueOf(groupId), Long.valueOf(parentId)}).get()).intValue();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The GroupTask dirty flag is set before the insert, so it remains set even when the insert
     * fails. The returned ids follow the order of taskDataArr, or the list is empty if the wait
     * fails.
     */
    public final List<Long> insertTasks(TodoTemplate... taskDataArr) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "GroupTask", true);

        List<Long> taskIds = new ArrayList<>();
        try {
            // 构建并执行异步任务
            taskIds = (List) new InsertTasksTask(this.groupTaskDao).execute((TodoTemplate[]) taskDataArr).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return taskIds;
    }

    /**
     * Returns without waiting, so the update is applied later on the background thread.
     */
    public final void updateTasks(TodoTemplate... taskDataArr) {

        SharedPreUtil.setTableDirty(MyApplication.instance, "GroupTask", true);

        new UpdateTasksTask(this.groupTaskDao).execute(taskDataArr);
    }


    /**
     * Assigns fresh ids to a batch of templates and inserts them all with one insertAll call.
     */
    public static final class InsertTasksTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public InsertTasksTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            TodoTemplate[] taskDataArr = (TodoTemplate[]) params;
            ArrayList arrayList = new ArrayList();
            long currentTimeMillis = System.currentTimeMillis();
            // 新 id 从当前时间或已有最大 id 之后开始递增
            long nextId;
            // Only the first template's priority selects the latest id, and the batch must contain
            // at least one template. Example: now is 2000 and the latest id is 2000, so the ids
            // become 2001, 2002 and so on; if the latest id is 1500, they start at 2000.
            if (this.groupTaskDao.getLatestRowId(taskDataArr[0].priority) != null) {
                // getLatestRowId is called again to unbox a value already known not to be null.
                long latestId = this.groupTaskDao.getLatestRowId(taskDataArr[0].priority);
                nextId = currentTimeMillis <= latestId ? latestId + 1 : currentTimeMillis;
            } else {
                nextId = currentTimeMillis;
            }
            for (TodoTemplate taskData : taskDataArr) {
                taskData.startTime = nextId;
                // All templates in one call get the same remindTime; only startTime, the id, goes
                // up.
                taskData.remindTime = currentTimeMillis;
                taskData.hidden = true;
                arrayList.add(Long.valueOf(nextId));
                nextId++;
            }
            this.groupTaskDao.insertAll(taskDataArr);
            return arrayList;
        }
    }

    /**
     * Unlike InsertTasksTask, keeps each template's existing startTime as its id and returns only
     * the ids it actually inserted.
     */
    public static final class InsertMissingTasksTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public InsertMissingTasksTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            TodoTemplate[] taskDataArr = (TodoTemplate[]) params;
            ArrayList arrayList = new ArrayList();
            long currentTimeMillis = System.currentTimeMillis();
            ArrayList missingTasks = new ArrayList();
            for (TodoTemplate taskData : taskDataArr) {
                // 只插入数据库中尚不存在的任务
                if (this.groupTaskDao.findByRowId(taskData.priority, taskData.startTime) == null) {
                    taskData.remindTime = currentTimeMillis;
                    taskData.hidden = true;
                    missingTasks.add(taskData);
                    arrayList.add(Long.valueOf(taskData.startTime));
                }
            }
            // Skips the DAO call when every template already exists, which returns an empty list.
            if (missingTasks.size() > 0) {
                this.groupTaskDao.insertAll((TodoTemplate[]) missingTasks.toArray(new TodoTemplate[missingTasks.size()]));
            }
            return arrayList;
        }
    }

    public static final class UpdateTasksTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public UpdateTasksTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Every template in the call gets the same current time in remindTime and has hidden
            // set before one updateAll; returns null because updateTasks never reads a result.
            TodoTemplate[] taskDataArr = (TodoTemplate[]) params;
            long currentTimeMillis = System.currentTimeMillis();
            for (TodoTemplate taskData : taskDataArr) {
                taskData.remindTime = currentTimeMillis;
                taskData.hidden = true;
            }
            this.groupTaskDao.updateAll(taskDataArr);
            return null;
        }
    }

    public static final class LatestTaskServerModifiedTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public LatestTaskServerModifiedTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Only the first Integer argument is passed to getLatestServerModified.
            return this.groupTaskDao.getLatestServerModified(((Integer[]) params)[0]);
        }
    }

    public static final class CountChildTasksTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public CountChildTasksTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Long[] args = (Long[]) params;
            // The count is boxed into an Integer so that countChildren can cast the result and
            // call intValue.
            return Integer.valueOf(this.groupTaskDao.countByParent(Integer.parseInt(args[0].toString()), args[1].longValue()));
        }
    }

    public static final class GetDescendantTasksTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public GetDescendantTasksTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // Index 0 is the group id, narrowed back to int through toString and parseInt; index 1
            // is the parent id.
            Long[] args = (Long[]) params;
            int groupId = Integer.parseInt(args[0].toString());
            ArrayList arrayList = new ArrayList();
            collectDescendants(arrayList, groupId, args[1].longValue());
            return arrayList;
        }

        /**
         * Appends each child before its own subtree and returns at a childless template, without
         * setting level or pinned.
         */
        public final void collectDescendants(ArrayList arrayList, int groupId, long parentId) {
            List<TodoTemplate> listByParentId = this.groupTaskDao.listByParent(groupId, parentId);
            if (listByParentId == null || listByParentId.size() <= 0) {
                return;
            }
            for (int i = 0; i < listByParentId.size(); i++) {
                arrayList.add(listByParentId.get(i));
                collectDescendants(arrayList, groupId, listByParentId.get(i).startTime);
            }
        }
    }

    public static final class FindTaskTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public FindTaskTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Long[] args = (Long[]) params;
            // findByRowId takes the group id first and the template id second, matching the array
            // order.
            return this.groupTaskDao.findByRowId(Integer.parseInt(args[0].toString()), args[1].longValue());
        }
    }

    public static final class ListChildTasksTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public ListChildTasksTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Long[] args = (Long[]) params;
            return this.groupTaskDao.listByParent(Integer.parseInt(args[0].toString()), args[1].longValue());
        }

    }

    public static final class ListDirtyTasksTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public ListDirtyTasksTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Integer[] args = (Integer[]) params;
            // Passes three Integer arguments to listDirty in the order they were given.
            return this.groupTaskDao.listDirty(args[0].intValue(), args[1].intValue(), args[2].intValue());
        }
    }

    public static final class BuildTaskTreeTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public BuildTaskTreeTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        /**
         * Expects the parent to be the last element of arrayList on entry, since that element is
         * set pinned when listByParent returns nothing and unpinned otherwise. The loop keeps this
         * rule by adding each child just before recursing into it.
         */
        public final void addChildren(ArrayList arrayList, int groupId, long parentId, int level, long rootId) {
            List<TodoTemplate> listByParentId = this.groupTaskDao.listByParent(groupId, parentId);
            if (listByParentId == null || listByParentId.size() <= 0) {
                ((TodoEntity) arrayList.get(arrayList.size() - 1)).pinned = true;
                return;
            }
            ((TodoEntity) arrayList.get(arrayList.size() - 1)).pinned = false;
            for (TodoTemplate todoTask : listByParentId) {
                TodoEntity todoEntity = new TodoEntity(todoTask);
                todoEntity.archived = true;
                todoEntity.level = level;
                todoEntity.startTime = rootId;
                arrayList.add(todoEntity);
                addChildren(arrayList, groupId, todoTask.startTime, level + 1, rootId);
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Integer[] args = (Integer[]) params;
            ArrayList arrayList = new ArrayList();
            // Parent id 0 selects the top-level templates.
            List<TodoTemplate> listByParentId = this.groupTaskDao.listByParent(args[0].intValue(), 0);
            if (listByParentId != null && listByParentId.size() > 0) {
                for (TodoTemplate todoTask : listByParentId) {
                    TodoEntity todoEntity = new TodoEntity(todoTask);
                    todoEntity.archived = true;
                    todoEntity.level = 0;
                    // A root's startTime is its own id, which is also passed down as rootId for
                    // its subtree.
                    todoEntity.startTime = todoTask.startTime;
                    arrayList.add(todoEntity);
                    addChildren(arrayList, args[0].intValue(), todoTask.startTime, 1, todoTask.startTime);
                }
            }
            return arrayList;
        }
    }

    public static final class BuildFlatTaskTreeTask extends AsyncTask {
        public final GroupTaskDao groupTaskDao;

        public BuildFlatTaskTreeTask(GroupTaskDao groupTaskDao) {
            this.groupTaskDao = groupTaskDao;
        }

        /**
         * Takes its arguments in a different order from BuildTaskTreeTask.addChildren: group,
         * level, parent id and then the list. It relies on the same last-element rule for pinned.
         */
        public final void addChildren(int groupId, int level, long parentId, ArrayList arrayList) {
            List<TodoTemplate> listByParentId = this.groupTaskDao.listByParent(groupId, parentId);
            if (listByParentId == null || listByParentId.size() <= 0) {
                ((TodoTemplate) arrayList.get(arrayList.size() - 1)).pinned = true;
                return;
            }
            ((TodoTemplate) arrayList.get(arrayList.size() - 1)).pinned = false;
            for (TodoTemplate taskData : listByParentId) {
                taskData.archived = true;
                taskData.level = level;
                arrayList.add(taskData);
                addChildren(groupId, level + 1, taskData.startTime, arrayList);
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            Integer[] args = (Integer[]) params;
            ArrayList arrayList = new ArrayList();
            List<TodoTemplate> listByParentId = this.groupTaskDao.listByParent(args[0].intValue(), 0);
            if (listByParentId != null && listByParentId.size() > 0) {
                for (TodoTemplate taskData : listByParentId) {
                    // The DAO's objects are changed in place, so the fields set here are on the
                    // very objects that getFlatTree returns.
                    taskData.archived = true;
                    taskData.level = 0;
                    arrayList.add(taskData);
                    addChildren(args[0].intValue(), 1, taskData.startTime, arrayList);
                }
            }
            return arrayList;
        }
    }
}
