/*
 * Reads and writes shared task rows through four DAOs taken from the single MainDatabase instance,
 * and enriches rows with titles and labels from the other tables. Each public loader packs its
 * arguments into a Long or Integer array and hands it to a nested AsyncTask. That task unpacks the
 * array by position, so the slot order is the contract between the two and differs between
 * methods. Both write methods set the "TaskShare" dirty flag in shared preferences before their
 * background write is queued.
 */
package app.repository;

import android.content.Context;
import android.os.AsyncTask;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.model2.TodoSummary;
import app.sort.EntryOrderComparator;
import app.todo.dao.AlarmRecordDao;
import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.TaskDao2;
import app.todo.dao.TaskRecordDao;
import app.util.SharedPreUtil;

/**
 * Repository over four DAOs from one database. Loaders run their query on an AsyncTask and wait
 * for it with get(), so they are synchronous to the caller. shareTasks and updateTasks queue their
 * write and return at once.
 */
public final class TaskRepository5 {

    /**
     * Obtained from getTaskShareDao; every nested task reads or writes through this DAO.
     */
    public final ExampleTaskDao2 taskDao;

    /**
     * Obtained from getUserDao; the builders call its getTask to fetch the title, note and label
     * for a row key.
     */
    public final TaskRecordDao userDao;

    /**
     * Obtained from getTaskDao; only its findByRowId is used, to decide which branch the list
     * builders take.
     */
    public final TaskDao2 recordDao;

    /**
     * Obtained from getFriendDao; the builders call getByRowIdAndUser with a final 1 to find a
     * label that replaces a title when it is not blank.
     */
    public final AlarmRecordDao tagDao;

    public TaskRepository5(Context context) {
        // Passing the application context means the database instance keeps no reference to the
        // caller's own context.
        MainDatabase db = MainDatabase.getInstance(context.getApplicationContext());
        taskDao = db.getTaskShareDao();
        userDao = db.getUserDao();
        recordDao = db.getTaskDao();
        tagDao = db.getFriendDao();
    }

    /**
     * Sets the dirty flag, then queues the insert. The method returns before the rows are written,
     * so a loader called right after may not see them yet.
     */
    public final void shareTasks(TodoProgress... tasks) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskShare", true);
        new ShareTasksTask(taskDao).execute(tasks);
    }

    /**
     * Slots are [entryId, sortOrder], and BuildTaskListTask reads slot 1 as the timestamp. The
     * result is null if the wait is interrupted or the task throws, and an empty list if no record
     * matches.
     */
    public final List<TodoProgress> loadTaskList(int entryId, long sortOrder) {
        List<TodoProgress> progressList = null;
        try {
            progressList = new BuildTaskListTask(taskDao, userDao, recordDao, tagDao).execute(new Long[]{
                    (long) entryId, sortOrder
            }).get();
        } catch (ExecutionException | InterruptedException exception) {
            exception.printStackTrace();
        }
        return progressList;
    }

    /**
     * Uses the same slot layout as loadTaskList. The result is null on a failed wait and an empty
     * list unless the record's sortOrder is 3.
     */
    public final List<TodoProgress> loadTaskDetails(int entryId, long sortOrder) {
        List<TodoProgress> progressList = null;
        try {
            progressList = new BuildTaskDetailsTask(taskDao, userDao, recordDao, tagDao).execute(new Long[]{
                    (long) entryId, sortOrder
            }).get();
        } catch (ExecutionException | InterruptedException exception) {
            exception.printStackTrace();
        }
        return progressList;
    }

    /**
     * Slots are [entryId, recordTimestamp, sortOrder]. FindTaskTask passes slot 1 first to the
     * DAO, so the timestamp leads there. The result is null on a failed wait.
     */
    public final TodoProgress findTask(long recordTimestamp, int entryId, int sortOrder) {
        TodoProgress progress = null;
        try {
            progress = new FindTaskTask(taskDao).execute(new Long[]{
                    (long) entryId, recordTimestamp, (long) sortOrder
            }).get();
        } catch (ExecutionException | InterruptedException exception) {
            exception.printStackTrace();
        }
        return progress;
    }

    /**
     * Same packing as findTask, but the lookup goes through the DAO's getTaskAt.
     */
    public final TodoProgress getTaskAt(long recordTimestamp, int entryId, int sortOrder) {
        TodoProgress progress = null;
        try {
            progress = new FindTaskByPositionTask(taskDao).execute(new Long[]{
                    (long) entryId, recordTimestamp, (long) sortOrder
            }).get();
        } catch (ExecutionException | InterruptedException exception) {
            exception.printStackTrace();
        }
        return progress;
    }

    /**
     * Slots are [entryId, sortOrder, recordTimestamp], which is unlike findTask; LoadSiblingsTask
     * reads slot 2 as the timestamp.
     */
    public final List loadTaskSiblings(long recordTimestamp, int entryId, int sortOrder) {
        List<TodoProgress> progressList = null;
        try {
            progressList = new LoadSiblingsTask(taskDao).execute(new Long[]{
                    (long) entryId, (long) sortOrder, recordTimestamp
            }).get();
        } catch (ExecutionException | InterruptedException exception) {
            exception.printStackTrace();
        }
        return progressList;
    }

    /**
     * Same slot order as loadTaskSiblings. A failed wait yields null, not zero, so callers that
     * unbox the result need a null check.
     */
    public final Integer getTaskCount(long recordTimestamp, int entryId, int sortOrder) {
        Integer count = null;
        try {
            count = new CountTasksTask(taskDao).execute(new Long[]{
                    (long) entryId, (long) sortOrder, recordTimestamp
            }).get();
        } catch (ExecutionException | InterruptedException exception) {
            exception.printStackTrace();
        }
        return count;
    }

    /**
     * Slots are [parentId, entryId, progress]. CollectSubTasksTask reads them as depth, startAfter
     * and parentId in that order, so the progress argument becomes its parentId.
     */
    public final List loadSubTasks(long entryId, int parentId, int progress) {
        List<TodoProgress> progressList = null;
        try {
            progressList = new CollectSubTasksTask(taskDao, userDao, tagDao).execute(new Long[]{
                    (long) parentId, entryId, (long) progress
            }).get();
        } catch (ExecutionException | InterruptedException exception) {
            exception.printStackTrace();
        }
        return progressList;
    }

    /**
     * Sets the dirty flag, then queues DeleteTasksTask, which stamps the rows and calls the DAO's
     * updateTasks. Like shareTasks, it returns before the write completes.
     */
    public final void updateTasks(TodoProgress... tasks) {
        SharedPreUtil.setTableDirty(MyApplication.instance, "TaskShare", true);
        new DeleteTasksTask(taskDao).execute(tasks);
    }

    /**
     * Slots are [entryId, sortOrder]; GetTaskTask passes them unchanged to the DAO's getTask. The
     * result is null on a failed wait.
     */
    public final TodoProgress getTask(int entryId, long sortOrder) {
        TodoProgress progress = null;
        try {
            progress = new GetTaskTask(taskDao).execute(new Long[]{
                    (long) entryId, sortOrder
            }).get();
        } catch (ExecutionException | InterruptedException exception) {
            exception.printStackTrace();
        }
        return progress;
    }

    public final List<Integer> listNonEmptyIds(int entryId) {
        // Because this starts as an empty list, a failed wait returns an empty list instead of
        // null. A null returned by the DAO still comes back as null.
        List<Integer> integerList = new ArrayList<>();
        try {
            integerList = new ListNonEmptyIdsTask(taskDao).execute(new Integer[]{
                    entryId
            }).get();
        } catch (ExecutionException | InterruptedException exception) {
            exception.printStackTrace();
        }
        return integerList;
    }

    /**
     * Stamps each given row and inserts the whole array in a single DAO call. The rows are the
     * caller's own objects, so the caller sees the changes too, made on the background thread.
     */
    public static final class ShareTasksTask extends AsyncTask<TodoProgress, Void, Void> {
        public final ExampleTaskDao2 taskDao;

        public ShareTasksTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final Void doInBackground(TodoProgress... taskArray) {
            // Read once before the loop so that every row in one call gets the same createdTime.
            long now = System.currentTimeMillis();

            TodoProgress[] taskList = taskArray;
            int count = taskArray.length;

            for (int index = 0; index < count; ++index) {
                TodoProgress task = taskList[index];
                task.createdTime = now;
                task.hidden = true;
            }

            this.taskDao.insertTasks(taskArray);
            return null;
        }
    }

    /**
     * Applies the same stamping as ShareTasksTask, then passes the array to the DAO's updateTasks
     * instead of an insert.
     */
    public static final class DeleteTasksTask extends AsyncTask<TodoProgress, Void, Void> {
        public final ExampleTaskDao2 taskDao;

        public DeleteTasksTask(ExampleTaskDao2 taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final Void doInBackground(TodoProgress... tasks) {
            long stamp = System.currentTimeMillis();

            TodoProgress[] taskList = tasks;
            int count = tasks.length;

            for (int index = 0; index < count; ++index) {
                TodoProgress task = taskList[index];
                task.createdTime = stamp;
                task.hidden = true;
            }

            this.taskDao.updateTasks(tasks);
            return null;
        }
    }

    /**
     * Slot 0 goes through toString and parseInt to an int; it fits because the repository packs it
     * from an int.
     */
    public static final class GetTaskTask extends AsyncTask<Long, Void, TodoProgress> {
        public final ExampleTaskDao2 taskDao;

        public GetTaskTask(ExampleTaskDao2 taskDao) {
            this.taskDao = taskDao;
        }

        @Override
        public final TodoProgress doInBackground(Long... params) {
            return this.taskDao.getTask(Integer.parseInt(params[0].toString()), params[1].longValue());
        }
    }

    /**
     * Reorders the slots for getByCreateTask as (slot 1 long, slot 0 int, slot 2 int), that is
     * (timestamp, entryId, sortOrder).
     */
    public static final class FindTaskTask extends AsyncTask<Long, Void, TodoProgress> {
        public final ExampleTaskDao2 taskDao;

        public FindTaskTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final TodoProgress doInBackground(Long... params) {
            return this.taskDao.getByCreateTask(params[1].longValue(), Integer.parseInt(params[0].toString()), Integer.parseInt(params[2].toString()));
        }
    }

    /**
     * Same slot mapping as FindTaskTask, sent to the DAO's getTaskAt.
     */
    public static final class FindTaskByPositionTask extends AsyncTask<Long, Void, TodoProgress> {
        public final ExampleTaskDao2 taskDao;

        public FindTaskByPositionTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final TodoProgress doInBackground(Long... params) {
            return this.taskDao.getTaskAt(params[1].longValue(), Integer.parseInt(params[0].toString()), Integer.parseInt(params[2].toString()));
        }
    }

    /**
     * Maps the slots to getTasksInGroup as (slot 2 long, slot 0 int, slot 1 int), that is
     * (timestamp, entryId, sortOrder).
     */
    public static final class LoadSiblingsTask extends AsyncTask<Long, Void, List<TodoProgress>> {
        public final ExampleTaskDao2 taskDao;

        public LoadSiblingsTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final List<TodoProgress> doInBackground(Long... params) {
            return this.taskDao.getTasksInGroup(params[2].longValue(), Integer.parseInt(params[0].toString()), Integer.parseInt(params[1].toString()));
        }
    }

    /**
     * Passes slot 0 as an int and slot 1 as a long to getChildTasks; the result is returned
     * unchanged.
     */
    public static final class LoadTasksByParentTask extends AsyncTask<Long, Void, List<? extends TodoProgress>> {
        public final ExampleTaskDao2 taskDao;

        public LoadTasksByParentTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final List<? extends TodoProgress> doInBackground(Long... params) {
            return this.taskDao.getChildTasks(Integer.parseInt(params[0].toString()), params[1].longValue());
        }
    }

    /**
     * Uses the same slot mapping as LoadSiblingsTask and returns the DAO's count unchanged.
     */
    public static final class CountTasksTask extends AsyncTask<Long, Void, Integer> {
        public final ExampleTaskDao2 taskDao;

        public CountTasksTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final Integer doInBackground(Long... params) {
            return this.taskDao.countTasks(params[2].longValue(), Integer.parseInt(params[0].toString()), Integer.parseInt(params[1].toString()));
        }
    }

    /**
     * Builds a display list whose first row is a synthetic header, followed by enriched child
     * rows. The record's sortOrder chooses how the children are found. An empty list results when
     * the record, the task or every child is missing.
     */
    public static final class BuildTaskListTask extends AsyncTask<Long, Void, List<TodoProgress>> {
        public final ExampleTaskDao2 taskDao;

        public final TaskRecordDao userDao;

        public final TaskDao2 recordDao;

        public final AlarmRecordDao tagDao;

        public BuildTaskListTask(ExampleTaskDao2 dao1, TaskRecordDao dao2, TaskDao2 dao3, AlarmRecordDao dao4) {
            this.taskDao = dao1;
            this.userDao = dao2;
            this.recordDao = dao3;
            this.tagDao = dao4;
        }

        @Override
        public final List<TodoProgress> doInBackground(Long... params) {
            List<TodoProgress> list = new ArrayList<>();

            int entryId = Integer.parseInt(params[0].toString());
            long timestamp = params[1];
            // Slot 0 goes through parseInt, so it must hold an int-range value; a missing record
            // ends the build with an empty list.
            TodoItem2 record = this.recordDao.findByRowId(entryId, timestamp);
            if (record == null) {
                return list;
            }

            int sortOrder = record.sortOrder;

            int i;
            TodoProgress progress2;
            TodoSummary summary;
            TodoRecurrence recurrence;

            // For sortOrder 3, siblings are looked up by the task's own colorIndex and remindTime.
            // Any other value uses entryId and timestamp directly.
            if (sortOrder == 3) {
                TodoProgress progress = this.taskDao.getTask(entryId, timestamp);
                if (progress == null) {
                    return list;
                }

                List<TodoProgress> subtasks = this.taskDao.getChildTasks(progress.colorIndex, progress.remindTime);

                // In this branch the task itself is added only inside this block. With no
                // children, the result is empty even though the task exists.
                if (subtasks != null && subtasks.size() != 0) {
                    Collections.sort(subtasks, new EntryOrderComparator());
                    // move the entries started by this user to the front, keeping their order
                    i = 0;
                    int index = 0;

                    // This is a stable partition. For entryId 5 and startTime values [7,5,9,5],
                    // index 1 moves to position 0 to give [5,7,9,5] with i at 1. Index 3 then
                    // moves to position 1 to give [5,5,7,9]. Removing before inserting leaves the
                    // next unchecked element at index+1, so none is skipped.
                    while (index < subtasks.size()) {

                        if (((TodoProgress) subtasks.get(index)).startTime == entryId) {

                            if (index > i) {
                                progress2 = (TodoProgress) subtasks.get(index);
                                subtasks.remove(index);
                                subtasks.add(i, progress2);
                            }
                            ++i;
                        }
                        ++index;
                    }

                    Iterator<TodoProgress> iterator = subtasks.iterator();
                    int position;

                    // Rows whose sortOrder equals entryId are left out here, because the task
                    // itself is added separately at the front.
                    while (iterator.hasNext()) {
                        TodoProgress task = iterator.next();

                        position = task.sortOrder;

                        if (position != entryId) {
                            // Takes the title, note and label from the summary keyed by the row's
                            // sortOrder. In this branch alone, dueText replaces the title when
                            // there is no label row and dueText is not blank.
                            summary = this.userDao.getTask(entryId, position);
                            if (summary != null) {
                                task.title = summary.title;
                                task.note = summary.note;
                                task.label = summary.label;
                                recurrence = this.tagDao.getByRowIdAndUser(task.sortOrder, entryId, 1);

                                if (recurrence != null) {

                                    if (recurrence.label != null && recurrence.label.trim().length() > 0) {
                                        task.title = recurrence.label.trim();
                                    }
                                } else if (summary.dueText != null && summary.dueText.trim().length() > 0) {
                                    task.title = summary.dueText.trim();
                                }
                            }

                            // startTime is a long narrowed to int for this key. The summary title
                            // fills ruleText, and a label row found by the long startTime
                            // overrides it.
                            summary = this.userDao.getTask(entryId, (int) task.startTime);
                            if (summary != null) {
                                task.ruleText = summary.title;
                                recurrence = this.tagDao.getByRowIdAndUser(task.startTime, entryId, 1);
                                if (recurrence != null && recurrence.label != null && recurrence.label.trim().length() > 0) {
                                    task.ruleText = recurrence.label.trim();
                                }
                            }
                            list.add(task);
                        }
                    }

                    // The task itself gets the same enrichment as its siblings, without the
                    // dueText fallback.
                    summary = this.userDao.getTask(entryId, progress.sortOrder);
                    if (summary != null) {
                        progress.title = summary.title;
                        progress.note = summary.note;
                        progress.label = summary.label;
                        recurrence = this.tagDao.getByRowIdAndUser(progress.sortOrder, entryId, 1);
                        if (recurrence != null && recurrence.label != null && recurrence.label.trim().length() > 0) {
                            progress.title = recurrence.label.trim();
                        }
                    }
                    summary = this.userDao.getTask(entryId, (int) progress.startTime);
                    if (summary != null) {
                        progress.ruleText = summary.title;
                        recurrence = this.tagDao.getByRowIdAndUser(progress.startTime, entryId, 1);

                        if (recurrence != null && recurrence.label != null && recurrence.label.trim().length() > 0) {
                            progress.ruleText = recurrence.label.trim();
                        }
                    }
                    list.add(0, progress);
                    // Header row keyed by the task's colorIndex. It is inserted at 0 only when its
                    // summary exists, so the final order is header, task, then siblings.
                    progress2 = new TodoProgress();
                    progress2.startTime = progress.colorIndex;
                    progress2.sortOrder = progress.colorIndex;
                    progress2.colorIndex = progress.colorIndex;
                    summary = this.userDao.getTask(entryId, progress.colorIndex);

                    if (summary != null) {
                        progress2.title = summary.title;
                        progress2.note = summary.note;
                        progress2.label = summary.label;
                        progress2.ruleText = summary.title;
                        list.add(0, progress2);
                    }
                }
            } else {
                // Children are looked up directly by entryId and timestamp, and none are filtered
                // out before enrichment.
                List<TodoProgress> subtasks = this.taskDao.getChildTasks(entryId, timestamp);

                if (subtasks != null && subtasks.size() != 0) {
                    Collections.sort(subtasks, new EntryOrderComparator());
                    // move the entries started by this user to the front, keeping their order
                    i = 0;
                    int index = 0;

                    while (index < subtasks.size()) {

                        if (((TodoProgress) subtasks.get(index)).startTime == entryId) {

                            if (index > i) {
                                progress2 = (TodoProgress) subtasks.get(index);
                                subtasks.remove(index);
                                subtasks.add(i, progress2);
                            }
                            ++i;
                        }
                        ++index;
                    }

                    Iterator<TodoProgress> iterator = subtasks.iterator();
                    while (iterator.hasNext()) {
                        TodoProgress progress3 = iterator.next();

                        summary = this.userDao.getTask(entryId, progress3.sortOrder);
                        if (summary != null) {
                            progress3.title = summary.title;
                            progress3.note = summary.note;
                            progress3.label = summary.label;
                            recurrence = this.tagDao.getByRowIdAndUser(progress3.sortOrder, entryId, 1);
                            if (recurrence != null && recurrence.label != null && recurrence.label.trim().length() > 0) {
                                progress3.title = recurrence.label.trim();
                            }
                        }

                        summary = this.userDao.getTask(entryId, (int) progress3.startTime);
                        if (summary != null) {
                            progress3.ruleText = summary.title;
                            recurrence = this.tagDao.getByRowIdAndUser(progress3.startTime, entryId, 1);
                            if (recurrence != null && recurrence.label != null && recurrence.label.trim().length() > 0) {
                                progress3.ruleText = recurrence.label.trim();
                            }
                        }
                        list.add(progress3);
                    }
                    // Header row keyed by entryId in all three id fields. It is put first only if
                    // a summary for (entryId, entryId) exists.
                    TodoProgress progress4 = new TodoProgress();
                    progress4.startTime = entryId;
                    progress4.sortOrder = entryId;
                    progress4.colorIndex = entryId;
                    summary = this.userDao.getTask(entryId, entryId);

                    if (summary != null) {
                        progress4.title = summary.title;
                        progress4.note = summary.note;
                        progress4.label = summary.label;
                        progress4.ruleText = summary.title;
                        list.add(0, progress4);
                    }
                }
            }
            return list;
        }
    }

    /**
     * Returns at most two rows, a colorIndex header first and then a row for entryId. It does so
     * only for records whose sortOrder is 3; otherwise the list is empty.
     */
    public static final class BuildTaskDetailsTask extends AsyncTask<Long, Void, List<TodoProgress>> {
        public final ExampleTaskDao2 taskDao;

        public final TaskRecordDao userDao;

        public final TaskDao2 recordDao;

        public final AlarmRecordDao tagDao;

        public BuildTaskDetailsTask(ExampleTaskDao2 dao1, TaskRecordDao dao2, TaskDao2 dao3, AlarmRecordDao dao4) {
            this.taskDao = dao1;
            this.userDao = dao2;
            this.recordDao = dao3;
            this.tagDao = dao4;
        }

        @Override
        public final List<TodoProgress> doInBackground(Long... params) {
            List<TodoProgress> list = new ArrayList<>();
            int entryId = Integer.parseInt(params[0].toString());
            long timestamp = params[1];
            TodoItem2 calendar = this.recordDao.findByRowId(entryId, timestamp);

            if (calendar == null || calendar.sortOrder != 3) {
                return list;
            }

            TodoProgress task = this.taskDao.getTask(entryId, timestamp);
            if (task == null) {
                return list;
            }

            TodoProgress childTask = new TodoProgress();
            childTask.startTime = task.colorIndex;
            childTask.sortOrder = task.colorIndex;
            childTask.colorIndex = task.colorIndex;
            TodoSummary summary = this.userDao.getTask(entryId, task.colorIndex);

            if (summary != null) {
                childTask.title = summary.title;
                childTask.note = summary.note;
                childTask.label = summary.label;
                childTask.ruleText = summary.title;
                // Added before the label override, but the list holds this same object, so the
                // override still appears in the result.
                list.add(0, childTask);

                TodoRecurrence recurrence = this.tagDao.getByRowIdAndUser(task.colorIndex, entryId, 1);
                if (recurrence != null && recurrence.label != null && recurrence.label.trim().length() > 0) {
                    childTask.title = recurrence.label.trim();
                    childTask.ruleText = recurrence.label.trim();
                }
            }
            // startTime is fixed at 0, and this row is appended after the header only if a summary
            // for (entryId, entryId) exists.
            TodoProgress currentTask = new TodoProgress();
            currentTask.startTime = 0;
            currentTask.sortOrder = entryId;
            currentTask.colorIndex = task.colorIndex;
            summary = this.userDao.getTask(entryId, entryId);

            if (summary != null) {
                currentTask.title = summary.title;
                currentTask.note = summary.note;
                currentTask.label = summary.label;
                currentTask.ruleText = summary.title;
                list.add(currentTask);
            }
            return list;
        }
    }

    /**
     * Gathers the root row and its descendants into one flat list and then fills in titles. The
     * request's first slot is used both for the root lookup and as the summary key for every row.
     */
    public static final class CollectSubTasksTask extends AsyncTask<Long, Void, List<TodoProgress>> {
        public final ExampleTaskDao2 taskDao;

        public final TaskRecordDao userDao;

        public final AlarmRecordDao tagDao;

        public CollectSubTasksTask(ExampleTaskDao2 dao1, TaskRecordDao dao2, AlarmRecordDao dao3) {
            this.taskDao = dao1;
            this.userDao = dao2;
            this.tagDao = dao3;
        }

        /**
         * Builds a depth-first pre-order list: each row is added, then the rows below it are
         * fetched using that row's sortOrder as the next depth. parentId and startAfter stay the
         * same at every level. The recursion ends only when the DAO returns no rows for a depth.
         */
        public final void collectChildren(int depth, int parentId, long startAfter, ArrayList<TodoProgress> result) {
            List<TodoProgress> tasks = this.taskDao.getTasksByCreatorAndOwner(startAfter, depth, parentId);

            if (tasks != null && tasks.size() > 0) {
                for (TodoProgress task : tasks) {
                    result.add(task);
                    collectChildren(task.sortOrder, parentId, startAfter, result);
                }
            }
        }

        @Override
        public final List<TodoProgress> doInBackground(Long... params) {
            ArrayList<TodoProgress> result = new ArrayList<>();
            int depth = Integer.parseInt(params[0].toString());
            long startAfter = params[1];
            int parentId = Integer.parseInt(params[2].toString());
            // The root is looked up with (startAfter, depth, parentId), which is (entryId,
            // parentId, progress) as loadSubTasks passed them, and it always comes first in the
            // result.
            TodoProgress root = this.taskDao.getByCreateTask(startAfter, depth, parentId);
            result.add(root);

            // The third request slot becomes the first depth. The root's colorIndex and remindTime
            // fix parentId and startAfter for every level.
            collectChildren(parentId, root.colorIndex, root.remindTime, result);

            Iterator<TodoProgress> iterator = result.iterator();
            while (iterator.hasNext()) {
                TodoProgress task = iterator.next();

                int taskDepth = task.sortOrder;
                // The summary key is the request's depth value paired with each row's sortOrder,
                // and this includes the root row.
                TodoSummary summary = this.userDao.getTask(depth, taskDepth);

                if (summary != null) {
                    task.title = summary.title;
                    task.note = summary.note;
                    task.label = summary.label;
                    // The label lookup uses MyApplication.userId rather than a value from the
                    // request.
                    int appDepth = MyApplication.userId;
                    TodoRecurrence recurrence = this.tagDao.getByRowIdAndUser(task.sortOrder, appDepth, 1);
                    if (recurrence != null && recurrence.label != null && recurrence.label.trim().length() > 0) {
                        task.title = recurrence.label.trim();
                    }
                }
            }
            return result;
        }
    }

    /**
     * Keeps only the ids from getGoalUserIds that have at least one task for entryId, in their
     * original order.
     */
    public static final class ListNonEmptyIdsTask extends AsyncTask<Integer, Void, List<Integer>> {
        public final ExampleTaskDao2 taskDao;

        public ListNonEmptyIdsTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final List<Integer> doInBackground(Integer... params) {
            int entryId = params[0].intValue();
            List<Integer> idList = this.taskDao.getGoalUserIds(entryId);

            if (idList != null && idList.size() != 0) {

                int index = 0;
                while (index < idList.size()) {
                    List<TodoProgress> progressList = this.taskDao.getTasksByUser(entryId, idList.get(index));

                    if (progressList == null || progressList.size() == 0) {
                        // idList holds Integer values but index is an int, so this calls
                        // remove(int) and drops the element at that position, not an element equal
                        // to index. The list returned by getGoalUserIds must be mutable.
                        idList.remove(index);
                        // The decrement cancels the increment below, so the same position is
                        // checked again. For [3,8,4] where 8 has no tasks, index 1 is removed to
                        // give [3,4], and 4 is checked next at index 1.
                        --index;
                    }
                    ++index;
                }
            }
            return idList;
        }
    }

    /**
     * Passes two Integer slots to getTasksByUser; params must hold at least two values.
     */
    public static final class FindTaskAtTask extends AsyncTask<Integer, Void, List<? extends TodoProgress>> {
        public final ExampleTaskDao2 taskDao;

        public FindTaskAtTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final List<? extends TodoProgress> doInBackground(Integer... params) {
            return this.taskDao.getTasksByUser(params[0].intValue(), params[1].intValue());
        }
    }

    /**
     * Passes the single Integer slot to getTaskIds and returns the result unchanged.
     */
    public static final class LoadRootTasksTask extends AsyncTask<Integer, Void, List<Long>> {
        public final ExampleTaskDao2 taskDao;

        public LoadRootTasksTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final List<Long> doInBackground(Integer... params) {
            return this.taskDao.getTaskIds(params[0].intValue());
        }
    }

    /**
     * Queries rows for any number of owner ids. An empty varargs call sends an empty list to the
     * DAO.
     */
    public static final class FindTasksByIdsTask extends AsyncTask<Long, Void, List<TodoProgress>> {
        public final ExampleTaskDao2 taskDao;

        public FindTasksByIdsTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }

        @Override
        public final List<TodoProgress> doInBackground(Long... values) {
            ArrayList<Long> list = new ArrayList<>();
            for (Long value : values) {
                // The values are copied into a list because getTasksByOwnerRowIds takes a List. Its result
                // is returned unchanged.
                list.add(Long.valueOf(value.longValue()));
            }
            return this.taskDao.getTasksByOwnerRowIds(list);
        }
    }

    /**
     * Pages through a user's tasks group by group, where the slots are [user, start, max]. Groups
     * are distinct (colorIndex, remindTime) pairs. Fetching stops once enough rows are gathered,
     * and the page is cut from the collected rows.
     */
    public static final class LoadTaskGroupTask extends AsyncTask<Integer, Void, List<TodoProgress>> {
        public final ExampleTaskDao2 taskDao;

        @Override
        public final List<TodoProgress> doInBackground(Integer... params) {
            List<TodoProgress> list = new ArrayList<>();
            List<TodoProgress> progressList = this.taskDao.getTasksOfUser(params[0].intValue());

            if (progressList != null && progressList.size() > 0) {

                // (colorIndex, remindTime) pairs of the user's tasks
                Object[][] values = (Object[][]) Array.newInstance(Object.class, new int[]{progressList.size(), 2});
                for (int row = 0; row < progressList.size(); ++row) {
                    values[row][0] = Integer.valueOf(((TodoProgress) progressList.get(row)).colorIndex);
                    values[row][1] = Long.valueOf(((TodoProgress) progressList.get(row)).remindTime);
                }

                HashSet<Object[]> set = new HashSet<>();
                HashSet<List<Object>> seen = new HashSet<>();
                Object[][] pairs = values;
                int pairCount = values.length;

                // An Object[] uses identity for equality, so each pair is wrapped with
                // Arrays.asList, whose equality compares contents. For pairs (2,100), (2,100) and
                // (3,50), only the first (2,100) array and the (3,50) array reach set.
                for (int pairIndex = 0; pairIndex < pairCount; ++pairIndex) {
                    Object[] pair = pairs[pairIndex];
                    if (seen.add(Arrays.asList(pair))) {
                        set.add(pair);
                    }
                }

                // From here, group order follows HashSet iteration rather than the order
                // getTasksOfUser returned.
                values = (Object[][]) set.toArray(new Object[set.size()][]);

                int start = params[1].intValue();
                int max = params[2].intValue();
                // For start 20 and max 10, end is 31. Collection stops once 31 rows are held, and
                // if only 25 exist, end is clamped to 25.
                int end = start + max + 1;
                int index = 0;

                ArrayList<TodoProgress> tasks = new ArrayList<>();

                while (index < values.length) {
                    List<TodoProgress> groupTasks = this.taskDao.getDirtyTasksByOwner(((Integer) values[index][0]).intValue(), ((Long) values[index][1]).longValue());

                    if (groupTasks != null && groupTasks.size() > 0) {
                        tasks.addAll(groupTasks);
                    }

                    // The check runs after each group is added, so one group can push tasks well
                    // past end. The extra rows are then dropped by the slice below.
                    if (tasks.size() >= end) {
                        break;
                    }
                    ++index;
                }

                if (end > tasks.size()) {
                    end = tasks.size();
                }

                // The slice begins at max, not start. With max 10 and end 25 it returns rows 10 to
                // 24 as a view over tasks. If max is not below end, the empty list from the start
                // is returned.
                if (max < end) {
                    list = tasks.subList(max, end);
                }
            }
            return list;
        }

        public LoadTaskGroupTask(ExampleTaskDao2 dao) {
            this.taskDao = dao;
        }
    }
}
