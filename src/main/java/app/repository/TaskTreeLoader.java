package app.repository;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.List;

import app.model2.TodoEntity;
import app.model2.TodoTask;
import app.model2.TodoTemplate;
import app.todo.dao.AlarmRecordDao;
import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.GroupTaskDao;
import app.todo.dao.TaskDao;
import app.todo.dao.TaskDao2;
import app.todo.dao.TaskDao6;
import app.todo.dao.TaskRecordDao;

/**
 * Builds flat, depth-first lists of tree entries, where each entry's level gives its indentation
 * depth.
 */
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
        groupTaskDao = mainDatabase.getTaskCommentDao();
        this.taskDao = mainDatabase.getTraceLocationDao();
        this.shareDao = mainDatabase.getTodoLogDao();
        this.listDao = mainDatabase.getTaskDao();
        this.categoryDao = mainDatabase.getTraceLocationRecordDao();
        this.settingDao = mainDatabase.getTaskShareHistoryDao();
        this.reminderDao = mainDatabase.getVlogDao();
    }

    // Appends the subtasks depth-first after their parent; the last appended entry is flagged when it has no children.
    public final void appendSubtasks(ArrayList<TodoEntity> outTasks, int userId, int startTime, long taskId,
                        int parentLevel, long parentRowId) {
        // The caller must already have appended the parent entry, because both branches read
        // outTasks' last element and would throw on an empty list.
        List<TodoTask> allLevelTaskList = shareDao.findTasksByOwner(taskId,userId, startTime);
        if (allLevelTaskList == null || allLevelTaskList.size() <= 0) {
            TodoEntity treeTask = outTasks.get(outTasks.size() - 1);
            treeTask.pinned = true;
            return;
        } else {
            // A parent that has children is set back to unpinned, so the flag is true only on
            // entries with nothing below them.
            TodoEntity treeTask = outTasks.get(outTasks.size() - 1);
            treeTask.pinned = false;
        }
        for (TodoTask allLevelTask : allLevelTaskList) {
            TodoEntity treeTask = new TodoEntity(allLevelTask);
            treeTask.archived = true;
            // Direct children take parentLevel as given, and grandchildren get parentLevel + 1. A
            // call with level 1 yields entries at 1, 2, 3 and so on.
            treeTask.level = parentLevel;
            // Every descendant carries the top-level parentRowId, not its immediate parent's id,
            // because the recursion passes it through unchanged.
            treeTask.startTime = parentRowId;
            outTasks.add(treeTask);

            // The child's startTime is the key for the next lookup, so recursion depth equals the
            // depth of the stored tree.
            appendSubtasks(outTasks, userId, startTime, allLevelTask.startTime,
                    parentLevel + 1, parentRowId);
        }
    }

    // Same depth-first walk as appendSubtasks, over the group tasks.
    public final void appendChildren(ArrayList<TodoEntity> outTasks, int filter, long parentRowId,
                        int parentLevel, long startTime) {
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
            treeTask.level = parentLevel;
            treeTask.startTime = startTime;
            outTasks.add(treeTask);

            appendChildren(outTasks, filter, taskGroupTask.startTime,
                    parentLevel + 1, startTime);
        }
    }
}
