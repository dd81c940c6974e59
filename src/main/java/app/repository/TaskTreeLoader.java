package app.repository;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;

import app.model2.TodoEntity;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoSchedule;
import app.model2.TodoTask;
import app.model2.TodoTemplate;
import app.todo.dao.AlarmRecordDao;
import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.GroupTaskDao;
import app.todo.dao.TaskDao;
import app.todo.dao.TaskDao2;
import app.todo.dao.TaskDao6;
import app.todo.dao.TaskRecordDao;

public final class TaskTreeLoader {

    public final GroupTaskDao groupTaskDao;
    public final TaskDao2 taskDao;
    public final TaskDao shareDao;
    public final ExampleTaskDao2 listDao;
    public final AlarmRecordDao categoryDao;
    public final TaskRecordDao settingDao;
    public final TaskDao6 reminderDao;

    public TaskTreeLoader(MyApplication myApplication) {
        MainDatabase mainDatabase = MainDatabase.getInstance(myApplication.getApplicationContext());
        groupTaskDao = mainDatabase.getGroupTaskDao();
        this.taskDao = mainDatabase.getTaskDao();
        this.shareDao = mainDatabase.getGroupShareDao();
        this.listDao = mainDatabase.getTaskShareDao();
        this.categoryDao = mainDatabase.getFriendDao();
        this.settingDao = mainDatabase.getUserDao();
        this.reminderDao = mainDatabase.getRepeatDao();
    }

    // Appends the subtasks depth-first after their parent; the last appended entry is flagged when it has no children.
    public final void appendSubtasks(ArrayList<TodoEntity> outTasks, int userId, int startTime, long taskId,
                        int parentLevel, long parentRowId) {
        // The caller must already have appended the parent, because the last entry of outTasks is
        // read below. An empty outTasks throws IndexOutOfBoundsException.
        List<TodoTask> allLevelTaskList = shareDao.findTasksByOwner(taskId,userId, startTime);
        if (allLevelTaskList == null || allLevelTaskList.size() <= 0) {
            TodoEntity treeTask = outTasks.get(outTasks.size() - 1);
            // Over the whole walk, pinned ends up true exactly on the entries that have no
            // subtasks. Each entry is the last one in outTasks when its own lookup runs, and later
            // appends never touch it again.
            treeTask.pinned = true;
            return;
        } else {
            TodoEntity treeTask = outTasks.get(outTasks.size() - 1);
            treeTask.pinned = false;
        }
        for (TodoTask allLevelTask : allLevelTaskList) {
            TodoEntity treeTask = new TodoEntity(allLevelTask);
            treeTask.archived = true;
            // The root is level 0, its subtasks 1, theirs 2, and so on. startTime holds the root's
            // row id at every depth, because parentRowId is passed down unchanged.
            treeTask.level = parentLevel;
            treeTask.startTime = parentRowId;
            outTasks.add(treeTask);

            // The child's startTime becomes the owner key for the next lookup, so recursion goes
            // as deep as the tree.
            appendSubtasks(outTasks, userId, startTime, allLevelTask.startTime,
                    parentLevel + 1, parentRowId);
        }
    }

    // Same depth-first walk as appendSubtasks, over the group tasks.
    public final void appendChildren(ArrayList<TodoEntity> outTasks, int filter, long parentRowId,
                        int parentLevel, long startTime) {
        // As in appendSubtasks, outTasks must already end with the parent entry, because its last
        // element is read below.
        List<TodoTemplate> allTaskGroupTasks = groupTaskDao.listByParent(filter, parentRowId);
        if (allTaskGroupTasks == null || allTaskGroupTasks.size() <= 0) {
            TodoEntity treeTask = outTasks.get(outTasks.size() - 1);
            treeTask.pinned = true;
            return;
        } else {
            TodoEntity treeTask = outTasks.get(outTasks.size() - 1);
            treeTask.pinned = false;
        }
        for (TodoTemplate taskGroupTask : allTaskGroupTasks) {
            TodoEntity treeTask = new TodoEntity(taskGroupTask);
            treeTask.archived = true;
            // Level grows by one per depth, and startTime keeps the root's value passed in by the
            // caller.
            treeTask.level = parentLevel;
            treeTask.startTime = startTime;
            outTasks.add(treeTask);

            appendChildren(outTasks, filter, taskGroupTask.startTime,
                    parentLevel + 1, startTime);
        }
    }

    /**
     * Rows of the user's own list: every own group depth-first (a group row, then its tasks, then
     * its subgroups), each task indented one level below its group. Group rows carry the task count
     * in progress and the ended tasks in done.
     */
    public final ArrayList<TodoSchedule> getAllMineAsyncTask(int userId) {
        ArrayList<TodoEntity> groups = new ArrayList<>();
        // A parent id of 0 selects the top-level groups. If the DAO returns null, groups stays
        // empty and no rows are returned.
        List<TodoTemplate> roots = groupTaskDao.listByParent(userId, 0L);
        if (roots != null) {
            for (TodoTemplate root : roots) {
                TodoEntity rootEntity = new TodoEntity(root);
                rootEntity.archived = true;
                rootEntity.level = 0;
                rootEntity.startTime = root.startTime;
                groups.add(rootEntity);
                // Children start at level 1 below the root at level 0 and carry the root's
                // startTime.
                appendChildren(groups, userId, root.startTime, 1, root.startTime);
            }
        }
        ArrayList<TodoSchedule> rows = new ArrayList<>();
        for (TodoEntity group : groups) {
            TodoSchedule groupRow = new TodoSchedule(group);
            rows.add(groupRow);
            // Tasks are matched to the group by its beginTime, not by the startTime the walk set.
            List<TodoItem2> tasks = taskDao.listByParentId(userId, group.beginTime);
            addTaskRows(rows, groupRow, tasks, true);
        }
        return rows;
    }

    /**
     * Rows of what the user shares with goalUserId: the shared groups depth-first, each followed
     * by the shared tasks filed in it.
     */
    public final ArrayList<TodoSchedule> getAllShareAsyncTask(int userId, int goalUserId) {
        ArrayList<TodoEntity> groups = new ArrayList<>();
        // 0 as the owner key selects the top-level shared groups between userId and goalUserId.
        List<TodoTask> roots = shareDao.findTasksByOwner(0L, userId, goalUserId);
        if (roots != null) {
            for (TodoTask root : roots) {
                TodoEntity rootEntity = new TodoEntity(root);
                rootEntity.archived = true;
                rootEntity.level = 0;
                rootEntity.startTime = root.startTime;
                groups.add(rootEntity);
                appendSubtasks(groups, userId, goalUserId, root.startTime, 1, root.startTime);
            }
        }
        ArrayList<TodoSchedule> rows = new ArrayList<>();
        for (TodoEntity group : groups) {
            TodoSchedule groupRow = new TodoSchedule(group);
            rows.add(groupRow);
            // Each share link names its task by owner (colorIndex) and row id (remindTime). Links
            // whose task is not found are dropped, so they count in neither progress nor done.
            List<TodoProgress> shares = listDao.getTasksInGroup(group.beginTime, userId, goalUserId);
            ArrayList<TodoItem2> tasks = new ArrayList<>();
            if (shares != null) {
                for (TodoProgress share : shares) {
                    TodoItem2 task = taskDao.findByRowId(share.colorIndex, share.remindTime);
                    if (task != null) {
                        tasks.add(task);
                    }
                }
            }
            // own is false here, so every shared row gets template false; getAllMineAsyncTask
            // passes true.
            addTaskRows(rows, groupRow, tasks, false);
        }
        return rows;
    }

    /**
     * Appends one row per task under groupRow. A dated task has ended when it has no next cycle
     * (nextStartDate is the default) and its current cycle ended before today; ended tasks count
     * in done and show grey (remindCount -1), tasks not started yet show black (1), the others 0.
     * A task without a date (start is the default) never ends here.
     */
    public final void addTaskRows(ArrayList<TodoSchedule> rows, TodoSchedule groupRow, List<TodoItem2> tasks, boolean own) {
        int total = 0, done = 0;
        if (tasks != null) {
            // Two reference times are used. Ending is judged against midnight at the start of
            // today, and starting against the current instant. A cycle that ended at 09:00 today
            // is not before midnight, so it counts as ended only from tomorrow.
            java.util.Calendar now = java.util.Calendar.getInstance();
            java.util.Calendar todayStart = java.util.Calendar.getInstance();
            todayStart.set(java.util.Calendar.HOUR_OF_DAY, 0);
            todayStart.set(java.util.Calendar.MINUTE, 0);
            todayStart.set(java.util.Calendar.SECOND, 0);
            todayStart.set(java.util.Calendar.MILLISECOND, 0);
            for (TodoItem2 task : tasks) {
                TodoSchedule row = new TodoSchedule(task);
                // Task rows sit one order deeper than their group row and copy its lastUpdated
                // value.
                row.order = groupRow.order + 1;
                row.lastUpdated = groupRow.lastUpdated;
                row.template = own;
                boolean noNext = MyApplication.defaultDateTime.equals(task.remindDate);
                boolean noDate = MyApplication.defaultDateTime.equals(task.startDate);
                // A task with no next cycle, a start date set and an end two days ago is ended: it
                // gets remindCount -1 and adds one to done. The same task ending today adds only
                // to total.
                boolean ended = noNext && !noDate && task.remindEndCalendar.before(todayStart);
                if (ended) {
                    row.remindCount = -1;
                    done++;
                } else if (!noDate && task.remindStartCalendar.after(now)) {
                    row.remindCount = 1;
                }
                total++;
                rows.add(row);
            }
        }
        // These counts are set even when tasks is null, so a group with no tasks shows 0 and 0.
        groupRow.progress = total;
        groupRow.done = done;
    }
}
