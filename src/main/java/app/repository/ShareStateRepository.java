package app.repository;

import android.os.AsyncTask;

import com.evteria.todo.MyApplication;
import com.evteria.todo.database.MainDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger;
import app.model2.NoteRecord;
import app.model2.TodoBrief;
import app.model2.TodoEditDraft;
import app.model2.TodoGroups;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoRecurrence;
import app.model2.TodoSummary;
import app.sort.EntryOrderComparator;
import org.joda.time.LocalDate;
import app.todo.dao.AlarmRecordDao;
import app.todo.dao.ExampleTaskDao2;
import app.todo.dao.RepeatCycleDao2;
import app.todo.dao.ReminderDao;
import app.todo.dao.TaskDao2;
import app.todo.dao.TaskRecordDao;
import app.util.LogUtil;

public final class ShareStateRepository {

    public final AlarmRecordDao categoryDao;
    public final TaskRecordDao settingDao;
    public final ExampleTaskDao2 listDao;
    public final TaskDao2 taskDao;
    public final RepeatCycleDao2 stateDao;
    public final ReminderDao historyDao;

    public ShareStateRepository(MyApplication mMainApplication) {
        MainDatabase mainDatabase = MainDatabase.getInstance(mMainApplication.getApplicationContext());
        taskDao = mainDatabase.getTaskDao();
        listDao = mainDatabase.getTaskShareDao();
        categoryDao = mainDatabase.getFriendDao();
        settingDao = mainDatabase.getUserDao();
        stateDao = mainDatabase.getTaskRecordDao();
        historyDao = mainDatabase.getSendRemindDao();
    }

    public static final class GetAllSubmitTask extends AsyncTask<Long, Void, TodoGroups> {

        public final TaskDao2 taskDao;
        public final ExampleTaskDao2 listDao;
        public final RepeatCycleDao2 stateDao;
        public final AlarmRecordDao categoryDao;
        public final TaskRecordDao settingDao;
        public final ReminderDao historyDao;


        public GetAllSubmitTask(TaskDao2 taskDao, ExampleTaskDao2 listDao, AlarmRecordDao categoryDao, TaskRecordDao settingDao,
                                RepeatCycleDao2 stateDao, ReminderDao historyDao) {
            this.taskDao = taskDao;
            this.listDao = listDao;
            this.categoryDao = categoryDao;
            this.settingDao = settingDao;
            this.stateDao = stateDao;
            this.historyDao = historyDao;
        }

        @Override
        public TodoGroups doInBackground(Long... longs) {
            // The arguments are the user id, then the task row id. The id goes through its text
            // form, so a value beyond the int range throws NumberFormatException.
            int userFlag = Integer.parseInt(longs[0].toString());
            TodoGroups todoGroups = new TodoGroups();
            todoGroups.items = new ArrayList<>();
            todoGroups.archivedItems = new ArrayList<>();

            TodoItem2 task = taskDao.findByRowId(userFlag, longs[1]);
            if (null == task || task.sortOrder > 3) return todoGroups;
            int groupUserId = userFlag;
            long groupRowId = longs[1];
            if (task.sortOrder == 3) {
                TodoProgress taskGroupTask = listDao.getTask(userFlag, longs[1]);
                // && binds tighter than ||. This returns early when the link is missing, or when
                // the task is locked and the link is not archived.
                if (null == taskGroupTask || task.isLocked && !taskGroupTask.archived) return todoGroups;
                groupUserId = taskGroupTask.colorIndex;
                groupRowId = taskGroupTask.remindTime;
            }

            List<TodoProgress> allTaskGroupTasks = listDao.getChildTasks(groupUserId, groupRowId);
            if (allTaskGroupTasks == null || allTaskGroupTasks.size() == 0) return todoGroups;

            // Sorting comes first, so the reordering below keeps the comparator's order both among
            // the user's entries and among the rest.
            Collections.sort(allTaskGroupTasks, new EntryOrderComparator());

            // Move the current user's entries to the front, keeping their order.
            int index = 0;
            // With startTime values 5, 7, 5, 9, 7 and user 7, the 7 at position 1 moves to 0, then
            // the 7 at position 4 moves to 1, giving 7, 7, 5, 5, 9. Each move shifts the
            // passed-over entries right by one, so the loop neither skips nor revisits an entry.
            for (int i = 0; i < allTaskGroupTasks.size(); i++) {
                if (allTaskGroupTasks.get(i).startTime == userFlag) {
                    if (i > index) {
                        TodoProgress taskGroupTask = allTaskGroupTasks.get(i);
                        allTaskGroupTasks.remove(i);
                        allTaskGroupTasks.add(index, taskGroupTask);
                    }
                    index++;
                }
            }

            for (TodoProgress taskGroupTask : allTaskGroupTasks) {
                Logger.appendAndLog(new StringBuilder("GetAllSubmitAsyncTask ---> taskShare.getTaskGoalUserId()="),
                        taskGroupTask.sortOrder, 1, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyTaskShareStateRepository");

                // The user's own membership entry is skipped, so only other members are reported.
                if (taskGroupTask.sortOrder == userFlag) {
                    continue;
                }

                TodoBrief taskShareMember = new TodoBrief();
                taskShareMember.level = taskGroupTask.sortOrder;

                TodoSummary taskShareSetting = settingDao.getTask(userFlag, taskShareMember.level);
                if (taskShareSetting != null) {
                    taskShareMember.title = taskShareSetting.title;
                    taskShareMember.note = taskShareSetting.note;
                    taskShareMember.ruleText = taskShareSetting.label;
                    taskShareMember.archived = taskShareSetting.archived;
                    // label gets the setting's ruleText only when the setting is archived, and an
                    // empty string otherwise.
                    taskShareMember.label = taskShareMember.archived ? taskShareSetting.ruleText : "";

                    // The category is looked up only when a setting row exists. A label of only
                    // spaces leaves the setting's title in place.
                    TodoRecurrence taskShareMemberCategory = categoryDao.getByRowIdAndUser(taskGroupTask.sortOrder, userFlag, 1);
                    if (taskShareMemberCategory != null &&
                            taskShareMemberCategory.label != null &&
                            taskShareMemberCategory.label.trim().length() > 0) {
                        taskShareMember.title = taskShareMemberCategory.label.trim();
                    }

                }


                // The task's reminder start and end calendars become yyyy-MM-dd text for the DAO.
                // The filter uses the viewing user, the member and the task row id from the
                // arguments, not the group ids resolved above.
                List<TodoEditDraft> notRemind = stateDao.getCyclesByFilter(
                        userFlag, taskGroupTask.sortOrder, longs[1],
                        LocalDate.fromCalendarFields(task.remindStartCalendar).toString(),
                        LocalDate.fromCalendarFields(task.remindEndCalendar).toString()
                );
                if (notRemind == null || notRemind.size() == 0) {
                    LogUtil.log(1, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyTaskShareStateRepository", "GetAllSubmitAsyncTask ---> 不存在提交不再提醒的任务记录");
                } else {
                    LogUtil.log(1, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>MyTaskShareStateRepository", "GetAllSubmitAsyncTask ---> 存在提交不再提醒的任务记录");
                    // With due days 3, 5, 5, 1 in list order, the search starts at day 1, the last
                    // entry. The loop then takes the 5 at position 2, and the equal 5 at position
                    // 1 does not replace it because only a strictly later date wins. Ties
                    // therefore go to the entry nearer the end.
                    taskShareMember.startTime = notRemind.get(notRemind.size() - 1).startTime;
                    taskShareMember.startCalendar = notRemind.get(notRemind.size() - 1).dueDate;
                    // Keep the record with the latest due date.
                    for (int i = notRemind.size() - 1; i >= 0; i--) {
                        if (notRemind.get(i).dueDate.after(taskShareMember.startCalendar)) {
                            taskShareMember.startTime = notRemind.get(i).startTime;
                            taskShareMember.startCalendar = notRemind.get(i).dueDate;
                        }
                    }
                    todoGroups.items.add(taskShareMember);
                    // A member with cycle records skips the history lookup and never appears in
                    // archivedItems.
                    continue;
                }

                taskShareMember.endTime = taskGroupTask.doneTime;
                // History is looked up by the group row and user resolved above. For sortOrder 3
                // these are the link's values rather than the arguments.
                NoteRecord taskShareHistory = historyDao.getLatestByOwnerTask(groupRowId, groupUserId, taskGroupTask.sortOrder);
                if (taskShareHistory != null) {
                    taskShareMember.dueText = taskShareHistory.targetDay;
                    taskShareMember.repeatCount = taskShareHistory.incomeMinute;
                    taskShareMember.colorIndex = taskShareHistory.state;
                }
                todoGroups.archivedItems.add(taskShareMember);
            }
            return todoGroups;
        }
    }

}
