package app.repeat;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.activity.Outlines;
import androidx.fragment.app.ListTextOutlines;

import app.util.DateFormatter;

import app.model2.TodoEditDraft;
import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.model2.TodoRange;
import app.model2.TodoSortKey;

import app.model3.SettingsRecord;

import app.repository.DaoTaskRunner;
import app.repository.RepeatCycleRepository;
import app.repository.TaskRepository3;
import app.repository.TaskRecordRepository;
import app.repository.TaskRepository4;
import app.repository.TodoTaskRunner;

import app.util.DateUtil;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.ReadablePartial;

import v2.DateUtils;

/**
 * Static helpers only. Each store field starts null and is created from MyApplication.instance the
 * first time a method needs it, then reused by every later call, including the job
 * RepeatRefreshThread runs on its own thread.
 */
public final class RepeatUtil {

    /**
     * Used only by updateRepeat, to write the task back through updateTasks when addedManuly is
     * set.
     */
    public static TaskRepository4 taskStore;

    public static TaskRecordRepository dayRepeatStore;

    public static TaskRepository3 taskListStore;

    public static TodoTaskRunner itemStore;

    public static DaoTaskRunner tempStore;

    public static RepeatCycleRepository cycleStore;

    /**
     * Returns TRUE when a submitted record exists for the task's current remind window (or, for a
     * no-date task, any record at all) and FALSE otherwise. In the TRUE case the remind fields
     * usually move on, but for rules above 12 TRUE is also returned when collectDates finds no
     * next window and nothing changes.
     */
    public static Boolean processTask(TodoItem2 todoItem2) {
        int repeatCount = todoItem2.repeatCount;
        // repeatCount 0 is a task with no repeat rule. Of those, only tasks with no start and no
        // end date whose remindDateCalendar is after MyApplication.calendar are checked for
        // records. Every other non-repeating task returns FALSE untouched.
        if (repeatCount == 0) {
            String defaultDateTime = MyApplication.defaultDateTime;
            if (todoItem2.startDate.equals(defaultDateTime) && todoItem2.endDate.equals(defaultDateTime)
                    && todoItem2.remindDateCalendar.after(MyApplication.calendar)) {

                //正在处理无日期待办任务
                LogUtil.log(2, "UtilUpdateRepeat", "正在处理无日期待办任务："
                        + todoItem2.title + " 无日期待办任务每日显示");

                if (dayRepeatStore == null) {
                    dayRepeatStore = new TaskRecordRepository(MyApplication.instance);
                }
                TaskRecordRepository recordStore = dayRepeatStore;
                int localId = todoItem2.localId;
                long updateTime = todoItem2.updateTime;
                //根据任务id和更新id获取已提交记录
                List temp;
                try {
                    // execute(...).get() waits on the calling thread until the query result is
                    // ready. Both keys travel as strings. Any failure sets temp to null, which is
                    // treated like an empty result.
                    temp = (List) new TaskRecordRepository.QueryRecordsTotalTask(recordStore.recordDao)
                            .execute(new String[]{"" + localId, "" + updateTime}).get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    temp = null;
                }
                // One submitted record is enough. The task's remindDate is reset to
                // defaultDateTime, and the caller sees TRUE.
                if (temp != null && temp.size() > 0) {

                    LogUtil.log(2, "UtilUpdateRepeat", "正在处理无日期待办任务："
                            + todoItem2.title + " 无日期待办任务存在已提交记录 设置为 不再提醒");

                    todoItem2.setRemindDate(MyApplication.defaultDateTime);
                    return Boolean.TRUE;
                }
            }
            return Boolean.FALSE;
        }

        // For rules 1 to 12, a remindDateCalendar equal to MyApplication.calendar ends processing
        // with FALSE. Rules 13 and above skip this test and always go on to the record lookup.
        if (repeatCount < 13 && todoItem2.remindDateCalendar.equals(MyApplication.calendar)) {
            return Boolean.FALSE;
        }

        if (dayRepeatStore == null) {
            dayRepeatStore = new TaskRecordRepository(MyApplication.instance);
        }

        // The current remind window as plain dates. The time of day in the remind calendars plays
        // no part in the range query.
        LocalDate mStart = LocalDate.fromCalendarFields(todoItem2.remindStartCalendar);
        LocalDate mEnd = LocalDate.fromCalendarFields(todoItem2.remindEndCalendar);
        // Submitted records of this task version (localId plus updateTime) that fall inside the
        // current window. An empty or null list means nothing was submitted, and the method
        // returns FALSE.
        List<TodoEditDraft> completedDates = dayRepeatStore.queryRecordsByRangeWithTime(todoItem2.localId,
                todoItem2.updateTime, mStart, mEnd);

        if (completedDates != null && completedDates.size() > 0) {

            // Rules above 12 step forward from the submission date through collectDates. Rules 1
            // to 12 instead choose among cycles already stored.
            if (todoItem2.repeatCount > 12) {
                //获取已完成日程安排的规则日期
                LocalDate rule = completedDates.get(0).rule;

                //记录创建日程安排可用时间范围
                Calendar availableStartDateCal = Calendar.getInstance();
                // Both calendars start at the current time. collectDates replaces only their
                // dates, so the time of day they carry now is the time written into remindStart
                // and remindEnd.
                Calendar availableEndDateCal = Calendar.getInstance();

                ArrayList availableStartDateList = new ArrayList<>();

                if (collectDates(todoItem2, rule, availableStartDateCal,
                        availableEndDateCal, availableStartDateList)) {
                    DateFormat formatv2 = DateUtil.DATE_TIME_SEC;
                    todoItem2.setRemindStart(formatv2.format(availableStartDateCal.getTime()));
                    todoItem2.setRemindEnd(formatv2.format(availableEndDateCal.getTime()));

                    // A window derived from a submission has no pending remind date. remindDate is
                    // cleared to defaultDateTime.
                    todoItem2.setRemindDate(MyApplication.defaultDateTime);

                    if (availableStartDateList.size() > 0) {
                        if (itemStore == null) {
                            itemStore = new TodoTaskRunner(MyApplication.instance);
                        }
                        ArrayList forStroage = new ArrayList<>();
                        // Today's date, computed once. Equality with it decides between the today
                        // priorities and the later-day priorities.
                        LocalDate now = new LocalDate();

                        for (LocalDate localDate : (ArrayList<LocalDate>) availableStartDateList) {

                            //当天为提醒日期@4
                            int priority;
                            // A day of the new window that is today gets priority 4, and any other
                            // day gets 2. Example: a window of Monday and Tuesday computed on
                            // Monday yields priority 4 for Monday and 2 for Tuesday.
                            if (localDate.equals(now)) {
                                priority = 4;
                            } else {
                                priority = 2;
                            }

                            TodoTaskRunner store = itemStore;
                            int localId = todoItem2.localId;
                            long updateTime = todoItem2.updateTime;
                            DateFormat dateFormat = DateUtil.DATE;
                            // An entry is built only when fetchOneTask finds none for this task,
                            // priority, day text, colorIndex and window. Running processTask again
                            // on the same state therefore adds no duplicates.
                            if (store.fetchOneTask(localId, updateTime, priority, dateFormat.format(localDate.toDate()),
                                    todoItem2.colorIndex, todoItem2.remindStart, todoItem2.remindEnd) == null) {
                                TodoItem newTodoItem = new TodoItem();
                                // Field mapping for a new entry: level holds the task's localId,
                                // createdTime holds its updateTime, repeatCount holds the task's
                                // colorIndex, and colorIndex itself starts at 1.
                                newTodoItem.level = todoItem2.localId;
                                newTodoItem.createdTime = todoItem2.updateTime;
                                newTodoItem.priority = priority;
                                newTodoItem.colorIndex = 1;

                                newTodoItem.setRuleText(dateFormat.format(localDate.toDate()));

                                newTodoItem.setStartDateText(todoItem2.remindStart);
                                newTodoItem.setEndDateText(todoItem2.remindEnd);
                                newTodoItem.repeatCount = todoItem2.colorIndex;
                                newTodoItem.dueTime = 0;
                                newTodoItem.archived = false;

                                forStroage.add(newTodoItem);
                            }
                        }

                        ArrayList repeatDayList = todoItem2.repeatDayList;
                        if (repeatDayList != null && repeatDayList.size() > 0) {
                            // Advance reminders count back from the first day of the new window.
                            // Example: a window starting on Friday with repeatDayList [1, 3] gives
                            // Thursday and Tuesday.
                            LocalDate tt = LocalDate.fromCalendarFields(availableStartDateCal);
                            for (Integer next : (ArrayList<Integer>) todoItem2.repeatDayList) {
                                LocalDate ii = tt.minusDays(next);
                                //早于今日的提前提醒不再创建
                                if (ii.isBefore(now)) {
                                    continue;
                                }
                                int priority;
                                if (ii.equals(now)) {
                                    priority = 3;
                                } else {
                                    priority = 1;
                                }
                                TodoTaskRunner store = itemStore;
                                int localId = todoItem2.localId;
                                long updateTime = todoItem2.updateTime;
                                DateFormat dateFormat = DateUtil.DATE;
                                if (store.fetchOneTask(localId, updateTime, priority, dateFormat.format(ii.toDate()),
                                        todoItem2.colorIndex, todoItem2.remindStart, todoItem2.remindEnd) == null) {
                                    TodoItem newTodoItem = new TodoItem();
                                    newTodoItem.level = todoItem2.localId;
                                    newTodoItem.createdTime = todoItem2.updateTime;
                                    newTodoItem.priority = priority;
                                    newTodoItem.colorIndex = 1;

                                    newTodoItem.setRuleText(dateFormat.format(ii.toDate()));

                                    newTodoItem.setStartDateText(todoItem2.remindStart);
                                    newTodoItem.setEndDateText(todoItem2.remindEnd);
                                    newTodoItem.repeatCount = todoItem2.colorIndex;
                                    newTodoItem.dueTime = 0;
                                    newTodoItem.archived = false;

                                    forStroage.add(newTodoItem);
                                }
                            }
                        }

                        //保存列表更新
                        TodoItem[] tempItems = (TodoItem[]) forStroage.toArray(new TodoItem[forStroage.size()]);
                        if (itemStore == null) {
                            itemStore = new TodoTaskRunner(MyApplication.instance);
                        }
                        // All collected entries are saved in one call. The array can be empty when
                        // every day and reminder already existed.
                        itemStore.moveManyToPermanent(tempItems);
                    }

                    if (cycleStore == null) {
                        cycleStore = new RepeatCycleRepository(MyApplication.instance);
                    }
                    //不存在对应周期时插入
                    if (cycleStore.getRepeatCycle(todoItem2.localId, todoItem2.updateTime,
                            todoItem2.remindStart, todoItem2.remindEnd) == null) {
                        TodoRange cycleItem = new TodoRange();
                        cycleItem.level = todoItem2.localId;
                        cycleItem.createdTime = todoItem2.updateTime;
                        cycleItem.setStartDateText(todoItem2.remindStart);
                        cycleItem.setEndDateText(todoItem2.remindEnd);
                        cycleItem.archived = false;
                        cycleStore.saveRepeatCycles(cycleItem);
                    }
                }
            } else {
                if (cycleStore == null) {
                    cycleStore = new RepeatCycleRepository(MyApplication.instance);
                }
                // Stored cycles for this task version, looked up from the start of the current
                // window. The walk below depends on the order in which they are returned.
                List<TodoRange> repeatCycles = cycleStore.getRepeatCycles(todoItem2.localId, todoItem2.updateTime, mStart);
                if (repeatCycles != null && repeatCycles.size() > 0) {
                    Calendar todayCal = Calendar.getInstance();
                    //取第一个下一周期已开始且本周期无已提交记录的周期
                    for (int i = 0; i < repeatCycles.size(); i++) {
                        if ((i + 1) < repeatCycles.size()) {
                            if (DateUtils.daysBetween(repeatCycles.get(i + 1).startCalendar, todayCal) > 0) {
                                LocalDate start = LocalDate.fromCalendarFields(repeatCycles.get(i).startCalendar);
                                LocalDate end = LocalDate.fromCalendarFields(repeatCycles.get(i).endCalendar);
                                // Records are checked per cycle, using that cycle's own start and
                                // end dates as the range.
                                List<TodoEditDraft> taskCompletedDates = dayRepeatStore.queryRecordsByRangeWithTime(
                                        todoItem2.localId, todoItem2.updateTime, start, end);
                                if (taskCompletedDates == null || taskCompletedDates.size() <= 0) {
                                    todoItem2.setRemindStart(repeatCycles.get(i).startText);
                                    todoItem2.setRemindEnd(repeatCycles.get(i).endText);
                                    todoItem2.setRemindDate(repeatCycles.get(i + 1).startText);
                                    break;
                                }
                            }
                        } else {
                            // The last cycle has no successor to remind at, so remindDate is
                            // cleared instead.
                            todoItem2.setRemindStart(repeatCycles.get(i).startText);
                            todoItem2.setRemindEnd(repeatCycles.get(i).endText);
                            todoItem2.setRemindDate(MyApplication.defaultDateTime);
                            break;
                        }
                    }
                } else {
                    //不存在周期，原始时间作为提醒时间
                    todoItem2.setRemindStart(todoItem2.startDate);
                    todoItem2.setRemindEnd(todoItem2.endDate);
                    todoItem2.setRemindDate(MyApplication.defaultDateTime);
                }
            }
            // Any non-empty record list returns TRUE, whichever branch ran and whether or not a
            // field changed.
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    /**
     * Rewrites the task's text fields from its calendars and resets remind and repeat settings.
     * Returns true only for a dated task that keeps a non-zero repeatCount. No-date and
     * non-repeating tasks have their repeat options cleared at the end and return false.
     */
    public static boolean resetTask(TodoItem2 todoItem2) {
        // startDate and endDate are regenerated from the calendars before the no-date test, so
        // that test compares freshly formatted text with defaultDateTime.
        DateFormat formatv2 = DateUtil.DATE_TIME_SEC;

        //重置任务的开始日期和结束日期
        todoItem2.setStartDate(formatv2.format(todoItem2.startCalendar.getTime()));
        todoItem2.setEndDate(formatv2.format(todoItem2.endCalendar.getTime()));

        String defaultDateTime = MyApplication.defaultDateTime;
        if (todoItem2.startDate.equals(defaultDateTime) && todoItem2.endDate.equals(defaultDateTime)) {

            //当前任务是一个无日期待办任务
            todoItem2.colorIndex = 0;
            // A no-date task gets colorIndex 0, an empty remind window, remindDate set to maxDate,
            // and no repeat rule. It then falls through to the shared non-repeat reset below and
            // returns false.
            todoItem2.setRemindStart(defaultDateTime);
            todoItem2.setRemindEnd(defaultDateTime);
            todoItem2.setRemindDate(formatv2.format(MyApplication.maxDate.toDate()));

            todoItem2.setRepeatDays("");
            todoItem2.repeatCount = 0;

        } else {

            // colorIndex 0 marks a whole-day task. Its calendars are widened to 00:00:00.000 and
            // 23:59:59.999 and the text fields formatted again, so the stored times match the
            // widened calendars.
            if (todoItem2.colorIndex == 0) {
                //全天任务的开始和结束时间
                todoItem2.startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                todoItem2.startCalendar.set(Calendar.MINUTE, 0);
                todoItem2.startCalendar.set(Calendar.SECOND, 0);
                todoItem2.startCalendar.set(Calendar.MILLISECOND, 0);
                todoItem2.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                todoItem2.endCalendar.set(Calendar.MINUTE, 59);
                todoItem2.endCalendar.set(Calendar.SECOND, 59);
                todoItem2.endCalendar.set(Calendar.MILLISECOND, 999);

                todoItem2.setStartDate(formatv2.format(todoItem2.startCalendar.getTime()));
                todoItem2.setEndDate(formatv2.format(todoItem2.endCalendar.getTime()));
            }

            //重置提醒时段选项
            todoItem2.setRemindStart(todoItem2.startDate);
            todoItem2.setRemindEnd(todoItem2.endDate);
            // The remind window is reset to the task's own span with no pending remind date.
            todoItem2.setRemindDate(defaultDateTime);

            //重置重复日期选项
            if (todoItem2.repeatDayList != null && todoItem2.repeatDayList.size() > 0) {
                // Offsets are joined with a trailing comma. Example: repeatDayList [1, 3] becomes
                // "1,3,". An empty or null list gives "".
                String rule = "";
                for (int i = 0; i < todoItem2.repeatDayList.size(); i++) {
                    rule = rule + todoItem2.repeatDayList.get(i) + ",";
                }
                todoItem2.setRepeatDays(rule);
            } else {
                todoItem2.setRepeatDays("");
            }

            // For a repeating task, tag ids are kept only for rule 9, joined the same
            // trailing-comma way. categoryId keeps the due date only when reminderMode is 0, and
            // otherwise stores minDate.
            if (todoItem2.repeatCount != 0) {
                String tagIds = "";
                if (todoItem2.repeatCount == 9
                        && (todoItem2.tagList != null && todoItem2.tagList.size() > 0)) {
                    for (int i = 0; i < todoItem2.tagList.size(); i++) {
                        tagIds = tagIds + todoItem2.tagList.get(i).toString() + ",";
                    }
                }

                todoItem2.setTagIds(tagIds);

                LocalDate category = todoItem2.reminderMode == 0 ? todoItem2.category
                        : MyApplication.minDate;

                todoItem2.setCategoryId(category.toString());
                return true;
            }
        }

        //重置不重复任务选项
        todoItem2.repeatType = 0;
        // Reached by no-date tasks and by dated tasks with repeatCount 0. Every repeat option
        // returns to its non-repeating value, with reminderMode -1 and categoryId minDate.
        todoItem2.repeatEnabled = false;
        todoItem2.soundEnabled = false;
        todoItem2.setTagIds("");
        todoItem2.reminderMode = -1;
        todoItem2.setCategoryId(MyApplication.minDate.toString());

        return false;
    }

    /**
     * Computes the next occurrence for rules 13, 14 and 15 by adding repeatType days, weeks or
     * months to rule, the date of the last submission. The kept days go into availRuleList, and
     * givenStartCal and givenEndCal get the first and last of them while each keeps its own time
     * of day. FALSE comes back for rules below 13, when no submitted cycles are found, when a
     * count limit is reached, or when no day is collected.
     */
    public static Boolean collectDates(TodoItem2 task, LocalDate rule,
                                       Calendar givenStartCal, Calendar givenEndCal,
                                       ArrayList availRuleList) {
        if (task.repeatCount < 13) {
            return Boolean.FALSE;
        }

        if (cycleStore == null) {
            cycleStore = new RepeatCycleRepository(MyApplication.instance);
        }
        RepeatCycleRepository store = cycleStore;
        // The cycle query is keyed by MyApplication.userId and the task's updateTime, and the ids
        // are passed as Long values.
        int userId = MyApplication.userId;
        long updateTime = task.updateTime;
        //已提交的周期
        List<TodoRange> completedDates = new ArrayList<>();
        // On failure completedDates keeps the empty list created just above, and the size check
        // then returns FALSE.
        try {
            completedDates = (List) new RepeatCycleRepository.QueryRepeatCycleByTimeTask(store.repository)
                    .execute(new Long[]{Long.valueOf(userId), Long.valueOf(updateTime)}).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        // Beyond stopping here when nothing was submitted, the list size serves in the
        // count-limited branches as the number of occurrences already used.
        if (completedDates == null || completedDates.size() == 0) {
            return Boolean.FALSE;
        }

        //开始与结束日期相差天数
        int lastOffsetRange = DateUtils.daysBetween(task.endCalendar, task.startCalendar);

        LocalDate maxDate = MyApplication.maxDate;
        //具体截止日期
        LocalDate assignedDueDate;
        // The due-date bound is the earlier of the task's category date and maxDate. Example: a
        // category date after maxDate is capped to maxDate.
        if (task.category.isBefore(maxDate)) {
            assignedDueDate = task.category;
        } else {
            assignedDueDate = MyApplication.maxDate;
        }

        LocalDate availRule;
        Boolean hasLastValid;
        switch (task.repeatCount) {
            case 13:
                // Daily-interval rule: the next start is repeatType days after the submission
                // date.
                availRule = rule.plusDays(task.repeatType);

                //无限制重复
                if (task.reminderMode == -1) {
                    // reminderMode -1 is bounded by maxDate. The bound is tested on the stepped
                    // date before any exclusion shift, so a shifted start can pass it.
                    if (!availRule.isAfter(maxDate)) {
                        hasLastValid = Boolean.FALSE;
                        // repeatEnabled excludes dates whose LocalDate.toString() text appears in
                        // MyApplication.pendingList. soundEnabled excludes Joda days 6 and 7,
                        // Saturday and Sunday. Either one is enough to reject a start.
                        if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                            hasLastValid = Boolean.TRUE;
                        }
                        if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                            hasLastValid = Boolean.TRUE;
                        }
                        // The start moves forward a day at a time until neither exclusion applies.
                        // Example: a Saturday start with soundEnabled moves to Monday, provided
                        // Monday is not in pendingList.
                        while (hasLastValid) {
                            availRule = availRule.plusDays(1);
                            hasLastValid = Boolean.FALSE;
                            if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                                hasLastValid = Boolean.TRUE;
                            }
                            if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                                hasLastValid = Boolean.TRUE;
                            }
                        }
                        // The window keeps lastOffsetRange plus one days and widens by one for
                        // every excluded day, so excluded days never reduce the count. Example:
                        // range 1 from a Friday with soundEnabled keeps Friday, skips Saturday and
                        // Sunday, and keeps Monday, giving [Friday, Monday].
                        for (int i = 0; i <= lastOffsetRange; i++) {
                            LocalDate tempReminderDate = availRule.plusDays(i);
                            //跳过需要去除的日期
                            if (task.repeatEnabled && MyApplication.pendingList.contains(tempReminderDate.toString())
                                    || task.soundEnabled && (tempReminderDate.getDayOfWeek() == 6 || tempReminderDate.getDayOfWeek() == 7)) {
                                lastOffsetRange++;
                            } else {
                                availRuleList.add(tempReminderDate);
                            }
                        }
                    }
                }
                //限制截止日期
                else if (task.reminderMode == 0) {
                    // reminderMode 0 applies the same stepping and exclusions, but the stepped
                    // date must not be after assignedDueDate.
                    if (!availRule.isAfter(assignedDueDate)) {
                        hasLastValid = Boolean.FALSE;
                        if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                            hasLastValid = Boolean.TRUE;
                        }
                        if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                            hasLastValid = Boolean.TRUE;
                        }
                        while (hasLastValid) {
                            availRule = availRule.plusDays(1);
                            hasLastValid = Boolean.FALSE;
                            if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                                hasLastValid = Boolean.TRUE;
                            }
                            if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                                hasLastValid = Boolean.TRUE;
                            }
                        }
                        for (int i = 0; i <= lastOffsetRange; i++) {
                            LocalDate tempReminderDate = availRule.plusDays(i);
                            if (task.repeatEnabled && MyApplication.pendingList.contains(tempReminderDate.toString())
                                    || task.soundEnabled && (tempReminderDate.getDayOfWeek() == 6 || tempReminderDate.getDayOfWeek() == 7)) {
                                lastOffsetRange++;
                            } else {
                                availRuleList.add(tempReminderDate);
                            }
                        }
                    }
                }
                //限制重复次数
                else {
                    // A positive reminderMode caps the number of submitted cycles. Example: a
                    // limit of 3 with three submitted cycles returns FALSE before anything is
                    // collected.
                    if (completedDates.size() >= task.reminderMode) {
                        return Boolean.FALSE;
                    }
                    // The count-limited branch is otherwise bounded by maxDate, as in the
                    // unlimited case.
                    if (!availRule.isAfter(maxDate)) {
                        hasLastValid = Boolean.FALSE;
                        if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                            hasLastValid = Boolean.TRUE;
                        }
                        if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                            hasLastValid = Boolean.TRUE;
                        }
                        while (hasLastValid) {
                            availRule = availRule.plusDays(1);
                            hasLastValid = Boolean.FALSE;
                            if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                                hasLastValid = Boolean.TRUE;
                            }
                            if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                                hasLastValid = Boolean.TRUE;
                            }
                        }
                        for (int i = 0; i <= lastOffsetRange; i++) {
                            LocalDate tempReminderDate = availRule.plusDays(i);
                            if (task.repeatEnabled && MyApplication.pendingList.contains(tempReminderDate.toString())
                                    || task.soundEnabled && (tempReminderDate.getDayOfWeek() == 6 || tempReminderDate.getDayOfWeek() == 7)) {
                                lastOffsetRange++;
                            } else {
                                availRuleList.add(tempReminderDate);
                            }
                        }
                    }
                }
                break;

            case 14:
                // Weekly-interval rule: repeatType weeks after the submission date. This rule
                // checks only pendingList, so weekends are never skipped here.
                availRule = rule.plusWeeks(task.repeatType);

                //无限制重复
                if (task.reminderMode == -1) {
                    if (!availRule.isAfter(maxDate)) {
                        hasLastValid = Boolean.FALSE;
                        if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                            hasLastValid = Boolean.TRUE;
                        }
                        while (hasLastValid) {
                            availRule = availRule.plusDays(1);
                            hasLastValid = Boolean.FALSE;
                            if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                                hasLastValid = Boolean.TRUE;
                            }
                        }
                        // Same widening loop as the daily rule, but only pendingList dates widen
                        // the window.
                        for (int i = 0; i <= lastOffsetRange; i++) {
                            LocalDate tempReminderDate = availRule.plusDays(i);
                            if (task.repeatEnabled && MyApplication.pendingList.contains(tempReminderDate.toString())) {
                                lastOffsetRange++;
                            } else {
                                availRuleList.add(tempReminderDate);
                            }
                        }
                    }
                }
                //限制截止日期
                else if (task.reminderMode == 0) {
                    if (!availRule.isAfter(assignedDueDate)) {
                        hasLastValid = Boolean.FALSE;
                        if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                            hasLastValid = Boolean.TRUE;
                        }
                        while (hasLastValid) {
                            availRule = availRule.plusDays(1);
                            hasLastValid = Boolean.FALSE;
                            if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                                hasLastValid = Boolean.TRUE;
                            }
                        }
                        for (int i = 0; i <= lastOffsetRange; i++) {
                            LocalDate tempReminderDate = availRule.plusDays(i);
                            if (task.repeatEnabled && MyApplication.pendingList.contains(tempReminderDate.toString())) {
                                lastOffsetRange++;
                            } else {
                                availRuleList.add(tempReminderDate);
                            }
                        }
                    }
                }
                //限制重复次数
                else {
                    // Same count cap as the daily rule, compared against the submitted cycle
                    // count.
                    if (completedDates.size() >= task.reminderMode) {
                        return Boolean.FALSE;
                    }
                    if (!availRule.isAfter(maxDate)) {
                        hasLastValid = Boolean.FALSE;
                        if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                            hasLastValid = Boolean.TRUE;
                        }
                        while (hasLastValid) {
                            availRule = availRule.plusDays(1);
                            hasLastValid = Boolean.FALSE;
                            if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                                hasLastValid = Boolean.TRUE;
                            }
                        }
                        for (int i = 0; i <= lastOffsetRange; i++) {
                            LocalDate tempReminderDate = availRule.plusDays(i);
                            if (task.repeatEnabled && MyApplication.pendingList.contains(tempReminderDate.toString())) {
                                lastOffsetRange++;
                            } else {
                                availRuleList.add(tempReminderDate);
                            }
                        }
                    }
                }
                break;

            case 15:
                // Monthly-interval rule. Joda's plusMonths clamps to the last valid day, so a rule
                // on the 31st plus one month lands on the last day of a shorter month.
                availRule = rule.plusMonths(task.repeatType);

                //无限制重复
                if (task.reminderMode == -1) {
                    if (!availRule.isAfter(maxDate)) {
                        hasLastValid = Boolean.FALSE;
                        if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                            hasLastValid = Boolean.TRUE;
                        }
                        if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                            hasLastValid = Boolean.TRUE;
                        }
                        while (hasLastValid) {
                            availRule = availRule.plusDays(1);
                            hasLastValid = Boolean.FALSE;
                            if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                                hasLastValid = Boolean.TRUE;
                            }
                            if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                                hasLastValid = Boolean.TRUE;
                            }
                        }
                        // Same exclusion and widening loop as the daily rule, including the
                        // weekend test.
                        for (int i = 0; i <= lastOffsetRange; i++) {
                            LocalDate tempReminderDate = availRule.plusDays(i);
                            if (task.repeatEnabled && MyApplication.pendingList.contains(tempReminderDate.toString())
                                    || task.soundEnabled && (tempReminderDate.getDayOfWeek() == 6 || tempReminderDate.getDayOfWeek() == 7)) {
                                lastOffsetRange++;
                            } else {
                                availRuleList.add(tempReminderDate);
                            }
                        }
                    }
                }
                //限制截止日期
                else if (task.reminderMode == 0) {
                    if (!availRule.isAfter(assignedDueDate)) {
                        hasLastValid = Boolean.FALSE;
                        if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                            hasLastValid = Boolean.TRUE;
                        }
                        if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                            hasLastValid = Boolean.TRUE;
                        }
                        while (hasLastValid) {
                            availRule = availRule.plusDays(1);
                            hasLastValid = Boolean.FALSE;
                            if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                                hasLastValid = Boolean.TRUE;
                            }
                            if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                                hasLastValid = Boolean.TRUE;
                            }
                        }
                        for (int i = 0; i <= lastOffsetRange; i++) {
                            LocalDate tempReminderDate = availRule.plusDays(i);
                            if (task.repeatEnabled && MyApplication.pendingList.contains(tempReminderDate.toString())
                                    || task.soundEnabled && (tempReminderDate.getDayOfWeek() == 6 || tempReminderDate.getDayOfWeek() == 7)) {
                                lastOffsetRange++;
                            } else {
                                availRuleList.add(tempReminderDate);
                            }
                        }
                    }
                }
                //限制重复次数
                else {
                    // Count cap for the monthly rule, identical in form to the other two.
                    if (completedDates.size() >= task.reminderMode) {
                        return Boolean.FALSE;
                    }
                    if (!availRule.isAfter(maxDate)) {
                        hasLastValid = Boolean.FALSE;
                        if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                            hasLastValid = Boolean.TRUE;
                        }
                        if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                            hasLastValid = Boolean.TRUE;
                        }
                        while (hasLastValid) {
                            availRule = availRule.plusDays(1);
                            hasLastValid = Boolean.FALSE;
                            if (task.repeatEnabled && MyApplication.pendingList.contains(availRule.toString())) {
                                hasLastValid = Boolean.TRUE;
                            }
                            if (task.soundEnabled && (availRule.getDayOfWeek() == 6 || availRule.getDayOfWeek() == 7)) {
                                hasLastValid = Boolean.TRUE;
                            }
                        }
                        for (int i = 0; i <= lastOffsetRange; i++) {
                            LocalDate tempReminderDate = availRule.plusDays(i);
                            if (task.repeatEnabled && MyApplication.pendingList.contains(tempReminderDate.toString())
                                    || task.soundEnabled && (tempReminderDate.getDayOfWeek() == 6 || tempReminderDate.getDayOfWeek() == 7)) {
                                lastOffsetRange++;
                            } else {
                                availRuleList.add(tempReminderDate);
                            }
                        }
                    }
                }
                break;

            // Any other repeatCount leaves availRuleList empty, so the method ends with FALSE.
            default:
                break;
        }

        //按首尾日期设置可用时间范围
        if (availRuleList.size() > 0) {
            Calendar tempCal = Calendar.getInstance();
            // The first kept day becomes the window start, with givenStartCal's own time of day
            // copied onto it.
            tempCal.setTime(((LocalDate) availRuleList.get(0)).toDate());
            copyTime(tempCal, givenStartCal);
            givenStartCal.setTime(tempCal.getTime());
            // The last kept day becomes the window end, with givenEndCal's time of day kept.
            // Example: kept days [Friday, Monday] give a start on Friday and an end on Monday.
            tempCal.setTime(((LocalDate) availRuleList.get(availRuleList.size() - 1)).toDate());
            copyTime(tempCal, givenEndCal);
            givenEndCal.setTime(tempCal.getTime());
            return Boolean.TRUE;
        }

        return Boolean.FALSE;
    }

    // Copy hour, minute, second, millisecond from sourceCal to targetCal
    public static void copyTime(Calendar targetCal, Calendar sourceCal) {
        // Only the four time fields of targetCal are overwritten. Its year, month and day stay as
        // they were. collectDates and updateRepeat both pass the calendar that will receive the
        // new date as targetCal.
        targetCal.set(Calendar.HOUR_OF_DAY, sourceCal.get(Calendar.HOUR_OF_DAY));
        targetCal.set(Calendar.MINUTE, sourceCal.get(Calendar.MINUTE));
        targetCal.set(Calendar.SECOND, sourceCal.get(Calendar.SECOND));
        targetCal.set(Calendar.MILLISECOND, sourceCal.get(Calendar.MILLISECOND));
    }

    /**
     * For a dated task, rebuilds cycles from the temporary rows computeRepeatDates left, saves
     * them, and starts RepeatRefreshThread to create the occurrence items. It first settles
     * entries dated before today, and for a no-date task it only makes sure today's priority-6
     * entry exists and then broadcasts. needReschedule re-picks the remind window in memory, and
     * addedManuly additionally writes the task back through taskStore.
     */
    public static void updateRepeat(TodoItem2 task, Boolean needReschedule, Boolean addedManuly) {
        if (cycleStore == null) {
            cycleStore = new RepeatCycleRepository(MyApplication.instance);
        }
        if (itemStore == null) {
            itemStore = new TodoTaskRunner(MyApplication.instance);
        }
        if (tempStore == null) {
            tempStore = new DaoTaskRunner(MyApplication.instance);
        }
        // These two store calls, keyed by this task version, run before anything new is written in
        // this method.
        cycleStore.markRepeatCycle(MyApplication.userId, task.updateTime);
        itemStore.updateTime(task.localId, task.updateTime);

        LocalDate curDate = new LocalDate();

        //当前时间之前的日程
        List<TodoItem> tempPriTasks = itemStore.findBefore(task.localId, task.updateTime, curDate);
        // Entries dated before today for this task version. The rest of this block only archives
        // or re-marks them and creates none.
        if (tempPriTasks != null && tempPriTasks.size() > 0) {
            ArrayList tempList = new ArrayList<>();
            // tempList collects every entry to write back through markAllSynced. filterList holds
            // priority-6 entries with colorIndex above 2, kept so they can be merged into matching
            // earlier entries.
            ArrayList filterList = new ArrayList<>();

            //末尾已提交标记分拣
            while (tempPriTasks.size() > 0
                    && tempPriTasks.get(tempPriTasks.size() - 1).priority == 6) {
                // Only the trailing run of priority-6 entries is sorted out here. The loop stops
                // at the first other priority from the end, so priority-6 entries further up are
                // handled by the loop below like any other entry.
                TodoItem tempTodoItem = tempPriTasks.get(tempPriTasks.size() - 1);
                if (tempTodoItem.colorIndex > 2) {
                    filterList.add(tempTodoItem);
                } else {
                    tempTodoItem.archived = true;
                    tempList.add(tempTodoItem);
                }
                tempPriTasks.remove(tempPriTasks.size() - 1);
            }

            if (tempPriTasks.size() > 0) {
                for (TodoItem next : tempPriTasks) {
                    int dateLeft = 0;
                    if (filterList.size() > 0) {
                        // Filter entries spanning the same start and end day as next are merged
                        // into it. The highest colorIndex among them is kept, and each merged
                        // entry is archived. The i-- after remove keeps the loop on the element
                        // that shifted into slot i.
                        for (int i = 0; i < filterList.size(); i++) {
                            TodoItem todoItem = (TodoItem) filterList.get(i);
                            if (DateUtils.daysBetween(todoItem.startCalendar, next.startCalendar) == 0
                                    && DateUtils.daysBetween(todoItem.endCalendar, next.endCalendar) == 0) {
                                //合并标签
                                if (todoItem.colorIndex > dateLeft) {
                                    dateLeft = todoItem.colorIndex;
                                }
                                todoItem.archived = true;
                                tempList.add(todoItem);
                                filterList.remove(i);
                                i--;
                            }
                        }
                    }

                    // Example: next with colorIndex 1 and a matching filter entry with colorIndex
                    // 4 ends with colorIndex 4, then takes the priority-6 branch below.
                    if (next.colorIndex < dateLeft) {
                        next.colorIndex = dateLeft;
                    }

                    // An entry whose colorIndex is above 2 stays active as priority 6, and any
                    // other entry is archived.
                    if (next.colorIndex > 2) {
                        next.priority = 6;
                    } else {
                        next.archived = true;
                    }

                    tempList.add(next);
                }
            }

            if (tempList.size() > 0) {
                TodoItem[] tempArray = (TodoItem[]) tempList.toArray(new TodoItem[tempList.size()]);
                // All touched entries are written back in one call, whether archived or re-marked.
                itemStore.markAllSynced(tempArray);
            }
        }

        //无限定日期日程安排
        if (task.startDate.equals(MyApplication.defaultDateTime)
                && task.endDate.equals(MyApplication.defaultDateTime)) {

            // No-date task. A priority-6 entry for today is created only when remindDate is set
            // and fetchByType finds none, so this path adds at most one per day.
            if (!task.remindDate.equals(MyApplication.defaultDateTime)) {
                LocalDate minDate = MyApplication.minDate;
                List tempItemList = itemStore.fetchByType(MyApplication.userId,
                        6, task.updateTime, curDate, minDate, minDate);
                if (tempItemList == null || tempItemList.size() == 0) {
                    TodoItem tempTodoItem = new TodoItem(MyApplication.userId,
                            task.updateTime, 6, curDate, task.remindStartCalendar,
                            task.remindEndCalendar, task.colorIndex);
                    itemStore.moveManyToPermanent(tempTodoItem);
                }
            }

            //发送任务刷新数据消息
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(new Intent("com.evteria.todo.action_refresh_task_data"));
            // No-date tasks stop here. They get no cycles and no RepeatRefreshThread.
            return;
        }

        ArrayList cycles = new ArrayList<>();
        DaoTaskRunner store = tempStore;
        //各周期的第一日
        List firstDays = new ArrayList<>();
        // Rows from the temporary table marking the first day of each occurrence. On failure
        // firstDays stays the empty list, so no cycles are built and the thread below only clears
        // the table.
        try {
            firstDays = (List) new DaoTaskRunner.QueryFirstDaysTask(store.dao).execute(new Void[0]).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        if (firstDays != null && firstDays.size() > 0) {
            Calendar startCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();
            LogUtil.log(2, "UtilUpdateRepeat", "周期第一日总数=" + firstDays.size());
            for (int i = 0; i < firstDays.size(); i++) {
                // The first entry always becomes a cycle. Each later entry is skipped when
                // Days.g(...).a for the previous cycle's start and its endRule is zero or negative.
                if (cycles.size() != 0) {
                    // endRule serves as the occurrence's start date here, and dueRule as its end
                    // date below.
                    LocalDate periodStart = ((TodoSortKey) firstDays.get(i)).endRule;
                    if (Days.daysBetween(LocalDate.fromDateFields(((TodoRange) ListTextOutlines.fromEnd(cycles, 1)).startCalendar.getTime()), periodStart).getDays() <= 0) {
                        continue;
                    }
                }
                // Each cycle takes its dates from endRule and dueRule and its time of day from
                // the task's start and end calendars. The same two Calendar objects are reset for
                // every entry.
                startCal.setTime(((TodoSortKey) firstDays.get(i)).endRule.toDate());
                copyTime(startCal, task.startCalendar);
                endCal.setTime(((TodoSortKey) firstDays.get(i)).dueRule.toDate());
                copyTime(endCal, task.endCalendar);
                cycles.add(new TodoRange(task.localId, task.updateTime, startCal, endCal));
            }
            TodoRange[] ranges = (TodoRange[]) cycles.toArray(new TodoRange[cycles.size()]);
            // Every cycle built is saved in one call before any rescheduling. The list is never
            // empty at this point, because the first row always becomes a cycle.
            cycleStore.saveRepeatCycles(ranges);
            LogUtil.log(2, "UtilUpdateRepeat", "任务周期数=" + cycles.size());

            // Rescheduling runs only when first-day rows were found. Without them the remind
            // fields are left as they are.
            if (needReschedule) {
                int repeatCount = task.repeatCount;
                // A non-repeating dated task gets the same remind reset as resetTask: window equal
                // to its span and no remind date. A no-date task gets an empty window with
                // remindDate at maxDate.
                if (repeatCount == 0) {
                    String defaultDateTime = MyApplication.defaultDateTime;
                    if (task.startDate.equals(defaultDateTime) && task.endDate.equals(defaultDateTime)) {
                        task.setRemindStart(defaultDateTime);
                        task.setRemindEnd(defaultDateTime);
                        task.setRemindDate(DateUtil.DATE_TIME_SEC.format(MyApplication.maxDate.toDate()));
                    } else {
                        task.setRemindStart(task.startDate);
                        task.setRemindEnd(task.endDate);
                        task.setRemindDate(defaultDateTime);
                    }
                } else {
                    // Rules above 12 follow processTask's submission-based path: collectDates from
                    // the first record's rule, the new window written first, then missing entries
                    // and cycle stored.
                    if (repeatCount > 12) {
                        if (dayRepeatStore == null) {
                            dayRepeatStore = new TaskRecordRepository(MyApplication.instance);
                        }
                        LocalDate mStart = LocalDate.fromCalendarFields(task.remindStartCalendar);
                        LocalDate mEnd = LocalDate.fromCalendarFields(task.remindEndCalendar);
                        List<TodoEditDraft> completedDates = dayRepeatStore.queryRecordsByRangeWithTime(task.localId,
                                task.updateTime, mStart, mEnd);
                        // Unlike processTask, an empty record list here still clears remindDate.
                        if (completedDates != null && completedDates.size() != 0) {
                            LocalDate rule = completedDates.get(0).rule;
                            Calendar availableStartDateCal = Calendar.getInstance();
                            Calendar availableEndDateCal = Calendar.getInstance();
                            ArrayList availableStartDateList = new ArrayList<>();
                            if (collectDates(task, rule, availableStartDateCal,
                                    availableEndDateCal, availableStartDateList)) {
                                DateFormat formatv2 = DateUtil.DATE_TIME_SEC;
                                task.setRemindStart(formatv2.format(availableStartDateCal.getTime()));
                                task.setRemindEnd(formatv2.format(availableEndDateCal.getTime()));
                                task.setRemindDate(MyApplication.defaultDateTime);
                                if (availableStartDateList.size() > 0) {
                                    ArrayList forStroage = new ArrayList<>();
                                    LocalDate now = new LocalDate();
                                    for (LocalDate localDate : (ArrayList<LocalDate>) availableStartDateList) {
                                        int priority;
                                        if (localDate.equals(now)) {
                                            priority = 4;
                                        } else {
                                            priority = 2;
                                        }
                                        TodoTaskRunner runner = itemStore;
                                        int localId = task.localId;
                                        long updateTime = task.updateTime;
                                        DateFormat dateFormat = DateUtil.DATE;
                                        // The lookup uses task.remindStart and remindEnd, which
                                        // were set to the new window just above. The entry is
                                        // built only when none exists yet.
                                        if (runner.fetchOneTask(localId, updateTime, priority, dateFormat.format(localDate.toDate()),
                                                task.colorIndex, task.remindStart, task.remindEnd) == null) {
                                            TodoItem newTodoItem = new TodoItem();
                                            newTodoItem.level = task.localId;
                                            newTodoItem.createdTime = task.updateTime;
                                            newTodoItem.priority = priority;
                                            newTodoItem.colorIndex = 1;
                                            newTodoItem.setRuleText(dateFormat.format(localDate.toDate()));
                                            newTodoItem.setStartDateText(task.remindStart);
                                            newTodoItem.setEndDateText(task.remindEnd);
                                            newTodoItem.repeatCount = task.colorIndex;
                                            newTodoItem.dueTime = 0;
                                            newTodoItem.archived = false;
                                            forStroage.add(newTodoItem);
                                        }
                                    }
                                    ArrayList repeatDayList = task.repeatDayList;
                                    if (repeatDayList != null && repeatDayList.size() > 0) {
                                        LocalDate tt = LocalDate.fromCalendarFields(availableStartDateCal);
                                        for (Integer next : (ArrayList<Integer>) task.repeatDayList) {
                                            // Advance reminder days are counted back from the new
                                            // window's first day. Days before today are skipped,
                                            // today gets priority 3, and later days get 1.
                                            LocalDate ii = tt.minusDays(next);
                                            if (ii.isBefore(now)) {
                                                continue;
                                            }
                                            int priority;
                                            if (ii.equals(now)) {
                                                priority = 3;
                                            } else {
                                                priority = 1;
                                            }
                                            TodoTaskRunner runner = itemStore;
                                            int localId = task.localId;
                                            long updateTime = task.updateTime;
                                            DateFormat dateFormat = DateUtil.DATE;
                                            if (runner.fetchOneTask(localId, updateTime, priority, dateFormat.format(ii.toDate()),
                                                    task.colorIndex, task.remindStart, task.remindEnd) == null) {
                                                TodoItem newTodoItem = new TodoItem();
                                                newTodoItem.level = task.localId;
                                                newTodoItem.createdTime = task.updateTime;
                                                newTodoItem.priority = priority;
                                                newTodoItem.colorIndex = 1;
                                                newTodoItem.setRuleText(dateFormat.format(ii.toDate()));
                                                newTodoItem.setStartDateText(task.remindStart);
                                                newTodoItem.setEndDateText(task.remindEnd);
                                                newTodoItem.repeatCount = task.colorIndex;
                                                newTodoItem.dueTime = 0;
                                                newTodoItem.archived = false;
                                                forStroage.add(newTodoItem);
                                            }
                                        }
                                    }
                                    TodoItem[] tempItems = (TodoItem[]) forStroage.toArray(new TodoItem[forStroage.size()]);
                                    if (itemStore == null) {
                                        itemStore = new TodoTaskRunner(MyApplication.instance);
                                    }
                                    itemStore.moveManyToPermanent(tempItems);
                                }
                                if (cycleStore == null) {
                                    cycleStore = new RepeatCycleRepository(MyApplication.instance);
                                }
                                // The cycle for the new window is added only when it is not stored
                                // yet.
                                if (cycleStore.getRepeatCycle(task.localId, task.updateTime,
                                        task.remindStart, task.remindEnd) == null) {
                                    TodoRange cycleItem = new TodoRange();
                                    cycleItem.level = task.localId;
                                    cycleItem.createdTime = task.updateTime;
                                    cycleItem.setStartDateText(task.remindStart);
                                    cycleItem.setEndDateText(task.remindEnd);
                                    cycleItem.archived = false;
                                    cycleStore.saveRepeatCycles(cycleItem);
                                }
                            }
                        } else {
                            task.setRemindDate(MyApplication.defaultDateTime);
                        }
                    } else {
                        // Rules 1 to 12 walk the cycles just built in this call, not the stored
                        // ones, and choose a window with the same rule as in processTask.
                        if (cycles.size() != 0) {
                            Calendar todayCal = Calendar.getInstance();
                            if (dayRepeatStore == null) {
                                dayRepeatStore = new TaskRecordRepository(MyApplication.instance);
                            }
                            for (int i = 0; i < cycles.size(); i++) {
                                if ((i + 1) < cycles.size()) {
                                    // Cycle i is chosen when its successor passes the
                                    // DateUtils.daysBetween test against today and cycle i has no
                                    // submitted record. remindDate then becomes the successor's
                                    // start.
                                    if (DateUtils.daysBetween(((TodoRange) cycles.get(i + 1)).startCalendar, todayCal) > 0) {
                                        List<TodoEditDraft> taskCompletedDates = dayRepeatStore.queryRecordsByRangeWithTime(
                                                task.localId, task.updateTime,
                                                LocalDate.fromCalendarFields(((TodoRange) cycles.get(i)).startCalendar),
                                                LocalDate.fromCalendarFields(((TodoRange) cycles.get(i)).endCalendar));
                                        if (taskCompletedDates == null || taskCompletedDates.size() <= 0) {
                                            task.setRemindStart(((TodoRange) cycles.get(i)).startText);
                                            task.setRemindEnd(((TodoRange) cycles.get(i)).endText);
                                            task.setRemindDate(((TodoRange) cycles.get(i + 1)).startText);
                                            break;
                                        }
                                    }
                                } else {
                                    // Reaching the last cycle selects it and clears remindDate.
                                    task.setRemindStart(((TodoRange) cycles.get(i)).startText);
                                    task.setRemindEnd(((TodoRange) cycles.get(i)).endText);
                                    task.setRemindDate(MyApplication.defaultDateTime);
                                    break;
                                }
                            }
                        } else {
                            // No cycles at all: the remind window falls back to the task's own
                            // span.
                            task.setRemindStart(task.startDate);
                            task.setRemindEnd(task.endDate);
                            task.setRemindDate(MyApplication.defaultDateTime);
                        }
                    }

                    // The write-back happens only for a repeating task and only when
                    // needReschedule is set, after its remind fields were recomputed.
                    if (addedManuly) {
                        if (taskStore == null) {
                            taskStore = new TaskRepository4(MyApplication.instance);
                        }
                        taskStore.updateTasks(task);
                    }
                }
            }
        }

        // The thread starts for every dated task, even with no cycles, and updateRepeat returns
        // without waiting for it. With an empty list its job only clears the temporary table.
        RepeatRefreshThread msngThread = new RepeatRefreshThread(cycles, task);
        msngThread.start();
    }

    public static void computeRepeatDates(TodoItem2 task) {
        long startTime = System.currentTimeMillis();

        //开始日期列表
        ArrayList beginDayList = new ArrayList<>();
        //非开始日期列表
        ArrayList endDayList = new ArrayList<>();
        //[开始, 结束]日期对
        ArrayList startEndDatePair = new ArrayList<>();

        // Plain dates from the task's calendars. Time of day is ignored throughout this method.
        LocalDate baseBeginDate = LocalDate.fromCalendarFields(task.startCalendar);
        LocalDate baseEndDate = LocalDate.fromCalendarFields(task.endCalendar);
        LocalDate maxDate = MyApplication.maxDate;
        LocalDate assignedDueDate;
        // The due-date bound is the earlier of the category date and maxDate, the same rule
        // collectDates uses.
        if (task.category.isBefore(maxDate)) {
            assignedDueDate = task.category;
        } else {
            assignedDueDate = MyApplication.maxDate;
        }

        // The base occurrence is always the first start day, and its pair is [baseBeginDate,
        // baseEndDate].
        beginDayList.add(baseBeginDate);
        // The base occurrence's further days run from baseBeginDate.plusDays(1) onward, while not
        // g(baseEndDate).
        for (LocalDate ii = baseBeginDate.plusDays(1); !ii.isAfter(baseEndDate); ii = ii.plusDays(1)) {
            endDayList.add(ii);
        }

        // summitedList is reused as the name of each new pair. Every pair is a fresh two-element
        // list of [start, end].
        ArrayList summitedList = new ArrayList<>();
        summitedList.add(baseBeginDate);
        summitedList.add(baseEndDate);
        startEndDatePair.add(summitedList);

        // finalDis is how many extra days follow each start. Example: a task from Monday to
        // Wednesday gives 2, and a single-day task gives 0.
        int finalDis = Days.daysBetween(baseBeginDate, baseEndDate).getDays();

        // getReminderMode (repeatEndRule) -1 repeats up to maxDate, 0 up to the due date, and a positive value is
        // the total number of occurrences including the base one. Example: limit 3 gives the base
        // occurrence and two more.
        switch (task.getRepeatCount()) {
            case 1: {
                //每日重复
                if (task.getReminderMode() == -1) {
                    // Every day up to maxDate becomes a start with pair [d, d]. Multi-day spans
                    // are not extended here, and the overlap pass later cuts the base pair back to
                    // end before the next day.
                    while (baseBeginDate.isBefore(maxDate)) {
                        baseBeginDate = baseBeginDate.plusDays(1);
                        beginDayList.add(baseBeginDate);
                        summitedList = new ArrayList<>(2);
                        summitedList.add(baseBeginDate);
                        summitedList.add(baseBeginDate);
                        startEndDatePair.add(summitedList);
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    boolean started = false;
                    // Daily up to the due date. started records whether any day was added past the
                    // base.
                    while (baseBeginDate.isBefore(assignedDueDate)) {
                        started = true;
                        baseBeginDate = baseBeginDate.plusDays(1);
                        beginDayList.add(baseBeginDate);
                        summitedList = new ArrayList<>(2);
                        summitedList.add(baseBeginDate);
                        summitedList.add(baseBeginDate);
                        startEndDatePair.add(summitedList);
                    }
                    boolean extended = false;
                    // After the last daily start, finalDis further days become non-start days.
                    // Example: due date Friday with finalDis 2 adds Saturday and Sunday.
                    for (int ii = 1; ii <= finalDis; ii++) {
                        assignedDueDate = assignedDueDate.plusDays(1);
                        endDayList.add(assignedDueDate);
                        extended = true;
                    }
                    // The last pair is stretched to the last extension day only when both loops
                    // added something. Otherwise the pairs keep their [d, d] form.
                    if (started && extended) {
                        ((List) ListTextOutlines.fromEnd(startEndDatePair, 1)).set(1, assignedDueDate);
                    }
                    break;
                }
                //按次数重复
                LocalDate lastStartDate = baseBeginDate.plusDays(task.getReminderMode() - 1);
                boolean started = false;
                // Count mode: lastStartDate is base plus reminderMode minus 1 days, so the base
                // counts as one occurrence. Example: a limit of 3 adds the next two days.
                while (baseBeginDate.isBefore(lastStartDate)) {
                    baseBeginDate = baseBeginDate.plusDays(1);
                    beginDayList.add(baseBeginDate);
                    summitedList = new ArrayList<>(2);
                    summitedList.add(baseBeginDate);
                    summitedList.add(baseBeginDate);
                    startEndDatePair.add(summitedList);
                    started = true;
                }
                boolean extended = false;
                for (int ii = 1; ii <= finalDis; ii++) {
                    lastStartDate = lastStartDate.plusDays(1);
                    endDayList.add(lastStartDate);
                    extended = true;
                }
                if (started && extended) {
                    ((List) ListTextOutlines.fromEnd(startEndDatePair, 1)).set(1, lastStartDate);
                }
                break;
            }

            case 2: {
                //每周工作日 = [周一到周五]
                if (task.getReminderMode() == -1) {
                    while (baseBeginDate.isBefore(maxDate)) {
                        baseBeginDate = baseBeginDate.plusDays(1);
                        // Joda numbers days 1 (Monday) to 7 (Sunday), so this test keeps Monday to
                        // Friday.
                        if (baseBeginDate.getDayOfWeek() > 0 && baseBeginDate.getDayOfWeek() < 6) {
                            beginDayList.add(baseBeginDate);
                            summitedList = new ArrayList<>(2);
                            summitedList.add(baseBeginDate);
                            summitedList.add(baseBeginDate);
                            startEndDatePair.add(summitedList);
                        }
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    boolean started = false;
                    // Working days up to the due date, each a [d, d] pair.
                    while (baseBeginDate.isBefore(assignedDueDate)) {
                        baseBeginDate = baseBeginDate.plusDays(1);
                        if (baseBeginDate.getDayOfWeek() > 0 && baseBeginDate.getDayOfWeek() < 6) {
                            beginDayList.add(baseBeginDate);
                            summitedList = new ArrayList<>(2);
                            summitedList.add(baseBeginDate);
                            summitedList.add(baseBeginDate);
                            startEndDatePair.add(summitedList);
                            started = true;
                        }
                    }
                    // The last start day is used as the anchor for the extension below. It can be
                    // the base date when no working day was added.
                    LocalDate nextEndDate = (LocalDate) ListTextOutlines.fromEnd(beginDayList, 1);
                    LogUtil.log(1, "UtilUpdateRepeat",
                            "每周工作日 ---> 按日期结束重复 ---> 最后一个周期的开始日期:" + nextEndDate.toString());
                    boolean extended = false;
                    // ii-- on a weekend day means exactly finalDis working days are added.
                    // Example: anchor Friday with finalDis 1 skips Saturday and Sunday and adds
                    // Monday.
                    for (int ii = 1; ii <= finalDis; ii++) {
                        nextEndDate = nextEndDate.plusDays(1);
                        LogUtil.log(1, "UtilUpdateRepeat",
                                "每周工作日 ---> 按日期结束重复 ---> 非开始日期:" + nextEndDate.toString());
                        if (nextEndDate.getDayOfWeek() > 0 && nextEndDate.getDayOfWeek() < 6) {
                            endDayList.add(nextEndDate);
                            extended = true;
                        } else {
                            ii--;
                        }
                    }
                    // Without both a new start and an extension, the pairs stay as built.
                    // Otherwise the shared step after this if/else stretches the last pair to the
                    // last non-start day.
                    if (!started || !extended) {
                        break;
                    }
                } else {
                    //按次数重复
                    boolean started = false;
                    // jj-- on weekend days makes the loop add exactly reminderMode minus 1 working
                    // days. Example: base Friday with a limit of 3 adds Monday and Tuesday.
                    for (int jj = 1; jj < task.getReminderMode(); jj++) {
                        baseBeginDate = baseBeginDate.plusDays(1);
                        if (baseBeginDate.getDayOfWeek() != 6 && baseBeginDate.getDayOfWeek() != 7) {
                            beginDayList.add(baseBeginDate);
                            summitedList = new ArrayList<>(2);
                            summitedList.add(baseBeginDate);
                            summitedList.add(baseBeginDate);
                            startEndDatePair.add(summitedList);
                            started = true;
                        } else {
                            jj--;
                        }
                    }
                    LocalDate nextEndDate = (LocalDate) ListTextOutlines.fromEnd(beginDayList, 1);
                    boolean extended = false;
                    for (int ii = 1; ii <= finalDis; ii++) {
                        nextEndDate = nextEndDate.plusDays(1);
                        if (nextEndDate.getDayOfWeek() > 0 && nextEndDate.getDayOfWeek() < 6) {
                            endDayList.add(nextEndDate);
                            extended = true;
                        } else {
                            ii--;
                        }
                    }
                    // The same condition as the due-date branch decides whether the last pair is
                    // stretched.
                    if (!started || !extended) {
                        break;
                    }
                }
                //同步最后一个周期的结束日期
                ((List) ListTextOutlines.fromEnd(startEndDatePair, 1)).set(1, (LocalDate) ListTextOutlines.fromEnd(endDayList, 1));
                break;
            }

            case 3: {
                //法定工作日
                if (task.getReminderMode() == -1) {
                    while (baseBeginDate.isBefore(maxDate)) {
                        baseBeginDate = baseBeginDate.plusDays(1);
                        if (baseBeginDate.getDayOfWeek() > 0 && baseBeginDate.getDayOfWeek() < 6) {
                            // A weekday counts unless pendingList holds it, and a weekend day
                            // counts only when otherList holds it.
                            if (MyApplication.pendingList.contains(baseBeginDate.toString())) {
                                continue;
                            }
                        } else if (!MyApplication.otherList.contains(baseBeginDate.toString())) {
                            continue;
                        }
                        beginDayList.add(baseBeginDate);
                        summitedList = new ArrayList<>(2);
                        summitedList.add(baseBeginDate);
                        summitedList.add(baseBeginDate);
                        startEndDatePair.add(summitedList);
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    boolean started = false;
                    while (baseBeginDate.isBefore(assignedDueDate)) {
                        baseBeginDate = baseBeginDate.plusDays(1);
                        if (baseBeginDate.getDayOfWeek() > 0 && baseBeginDate.getDayOfWeek() < 6) {
                            if (MyApplication.pendingList.contains(baseBeginDate.toString())) {
                                continue;
                            }
                        } else if (!MyApplication.otherList.contains(baseBeginDate.toString())) {
                            continue;
                        }
                        beginDayList.add(baseBeginDate);
                        summitedList = new ArrayList<>(2);
                        summitedList.add(baseBeginDate);
                        summitedList.add(baseBeginDate);
                        startEndDatePair.add(summitedList);
                        started = true;
                    }
                    LocalDate nextEndDate = (LocalDate) ListTextOutlines.fromEnd(beginDayList, 1);
                    boolean extended = false;
                    for (int ii = 1; ii <= finalDis; ii++) {
                        nextEndDate = nextEndDate.plusDays(1);
                        // The extension counts only days that pass the same working-day test. ii--
                        // on any other day keeps the count at finalDis.
                        if (nextEndDate.getDayOfWeek() > 0 && nextEndDate.getDayOfWeek() < 6
                                ? !MyApplication.pendingList.contains(nextEndDate.toString())
                                : MyApplication.otherList.contains(nextEndDate.toString())) {
                            endDayList.add(nextEndDate);
                            extended = true;
                        } else {
                            ii--;
                        }
                    }
                    if (!started || !extended) {
                        break;
                    }
                } else {
                    //按次数重复
                    boolean started = false;
                    for (int jj = 1; jj < task.getReminderMode(); jj++) {
                        baseBeginDate = baseBeginDate.plusDays(1);
                        // The same test in inverted form: a day failing it is skipped with jj--,
                        // so exactly reminderMode minus 1 working days become starts.
                        if (baseBeginDate.getDayOfWeek() > 0 && baseBeginDate.getDayOfWeek() < 6
                                ? MyApplication.pendingList.contains(baseBeginDate.toString())
                                : !MyApplication.otherList.contains(baseBeginDate.toString())) {
                            jj--;
                        } else {
                            beginDayList.add(baseBeginDate);
                            summitedList = new ArrayList<>(2);
                            summitedList.add(baseBeginDate);
                            summitedList.add(baseBeginDate);
                            startEndDatePair.add(summitedList);
                            started = true;
                        }
                    }
                    LocalDate nextEndDate = (LocalDate) ListTextOutlines.fromEnd(beginDayList, 1);
                    boolean extended = false;
                    for (int ii = 1; ii <= finalDis; ii++) {
                        nextEndDate = nextEndDate.plusDays(1);
                        if (nextEndDate.getDayOfWeek() > 0 && nextEndDate.getDayOfWeek() < 6
                                ? !MyApplication.pendingList.contains(nextEndDate.toString())
                                : MyApplication.otherList.contains(nextEndDate.toString())) {
                            endDayList.add(nextEndDate);
                            extended = true;
                        } else {
                            ii--;
                        }
                    }
                    if (!started || !extended) {
                        break;
                    }
                }
                ((List) ListTextOutlines.fromEnd(startEndDatePair, 1)).set(1, (LocalDate) ListTextOutlines.fromEnd(endDayList, 1));
                break;
            }

            case 4: {
                //每周重复
                LocalDate nextStartDate = baseBeginDate.plusWeeks(1);
                // Weekly rule. Starts are the base plus whole weeks, each followed by finalDis
                // non-start days, and each pair runs from the start to its last extension day.
                if (task.getReminderMode() == -1) {
                    for (; !nextStartDate.isAfter(maxDate); nextStartDate = nextStartDate.plusWeeks(1)) {
                        beginDayList.add(nextStartDate);
                        boolean extended = false;
                        for (int ii = 1; ii <= finalDis; ii++) {
                            endDayList.add(nextStartDate.plusDays(ii));
                            extended = true;
                        }
                        // With finalDis 0 nothing is extended, and the pair collapses to [start,
                        // start].
                        LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : nextStartDate;
                        summitedList = new ArrayList<>(2);
                        summitedList.add(nextStartDate);
                        summitedList.add(periodEnd);
                        startEndDatePair.add(summitedList);
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    for (; !nextStartDate.isAfter(assignedDueDate); nextStartDate = nextStartDate.plusWeeks(1)) {
                        beginDayList.add(nextStartDate);
                        boolean extended = false;
                        for (int ii = 1; ii <= finalDis; ii++) {
                            endDayList.add(nextStartDate.plusDays(ii));
                            extended = true;
                        }
                        LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : nextStartDate;
                        summitedList = new ArrayList<>(2);
                        summitedList.add(nextStartDate);
                        summitedList.add(periodEnd);
                        startEndDatePair.add(summitedList);
                    }
                    break;
                }
                // Count mode adds reminderMode minus 1 weeks after the base. Example: a limit of 3
                // gives one and two weeks later.
                for (int jj = 1; jj < task.getReminderMode(); jj++) {
                    beginDayList.add(nextStartDate);
                    boolean extended = false;
                    for (int ii = 1; ii <= finalDis; ii++) {
                        endDayList.add(nextStartDate.plusDays(ii));
                        extended = true;
                    }
                    LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : nextStartDate;
                    summitedList = new ArrayList<>(2);
                    summitedList.add(nextStartDate);
                    summitedList.add(periodEnd);
                    startEndDatePair.add(summitedList);
                    nextStartDate = nextStartDate.plusWeeks(1);
                }
                break;
            }

            case 5: {
                //每月重复
                LocalDate nextStartDate = baseBeginDate.plusMonths(1);
                if (task.getReminderMode() == -1) {
                    // Each start is baseBeginDate.plusMonths(n) for n = 1, 2, 3 and so on, never a
                    // step from the previous start. Example: a base on the 31st gives the 30th in
                    // a 30-day month and the 31st again after that, where stepping from the
                    // clamped date would stay on the 30th.
                    int repeatCount = 2;
                    while (!nextStartDate.isAfter(maxDate)) {
                        beginDayList.add(nextStartDate);
                        boolean extended = false;
                        for (int ii = 1; ii <= finalDis; ii++) {
                            endDayList.add(nextStartDate.plusDays(ii));
                            extended = true;
                        }
                        LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : nextStartDate;
                        summitedList = new ArrayList<>(2);
                        summitedList.add(nextStartDate);
                        summitedList.add(periodEnd);
                        startEndDatePair.add(summitedList);
                        nextStartDate = baseBeginDate.plusMonths(repeatCount);
                        repeatCount++;
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    int repeatCount = 2;
                    // The same month stepping, stopping after the due date.
                    while (!nextStartDate.isAfter(assignedDueDate)) {
                        beginDayList.add(nextStartDate);
                        boolean extended = false;
                        for (int ii = 1; ii <= finalDis; ii++) {
                            endDayList.add(nextStartDate.plusDays(ii));
                            extended = true;
                        }
                        LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : nextStartDate;
                        summitedList = new ArrayList<>(2);
                        summitedList.add(nextStartDate);
                        summitedList.add(periodEnd);
                        startEndDatePair.add(summitedList);
                        nextStartDate = baseBeginDate.plusMonths(repeatCount);
                        repeatCount++;
                    }
                    break;
                }
                // repeatCount runs from 2 up to reminderMode, giving reminderMode minus 1 months
                // after the base. Example: a limit of 3 gives one and two months on.
                for (int repeatCount = 2; repeatCount <= task.getReminderMode(); repeatCount++) {
                    beginDayList.add(nextStartDate);
                    boolean extended = false;
                    for (int ii = 1; ii <= finalDis; ii++) {
                        endDayList.add(nextStartDate.plusDays(ii));
                        extended = true;
                    }
                    LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : nextStartDate;
                    summitedList = new ArrayList<>(2);
                    summitedList.add(nextStartDate);
                    summitedList.add(periodEnd);
                    startEndDatePair.add(summitedList);
                    nextStartDate = baseBeginDate.plusMonths(repeatCount);
                }
                break;
            }

            case 6: {
                //每年重复
                LocalDate nextStartDate = baseBeginDate.plusYears(1);
                // Yearly rule, stepped from the base as in the monthly rule. Example: a base on 29
                // February gives 28 February in common years and 29 February again in leap years.
                if (task.getReminderMode() == -1) {
                    int repeatCount = 2;
                    while (!nextStartDate.isAfter(maxDate)) {
                        beginDayList.add(nextStartDate);
                        boolean extended = false;
                        for (int ii = 1; ii <= finalDis; ii++) {
                            endDayList.add(nextStartDate.plusDays(ii));
                            extended = true;
                        }
                        LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : nextStartDate;
                        summitedList = new ArrayList<>(2);
                        summitedList.add(nextStartDate);
                        summitedList.add(periodEnd);
                        startEndDatePair.add(summitedList);
                        nextStartDate = baseBeginDate.plusYears(repeatCount);
                        repeatCount++;
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    int repeatCount = 2;
                    while (!nextStartDate.isAfter(assignedDueDate)) {
                        beginDayList.add(nextStartDate);
                        boolean extended = false;
                        for (int ii = 1; ii <= finalDis; ii++) {
                            endDayList.add(nextStartDate.plusDays(ii));
                            extended = true;
                        }
                        LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : nextStartDate;
                        summitedList = new ArrayList<>(2);
                        summitedList.add(nextStartDate);
                        summitedList.add(periodEnd);
                        startEndDatePair.add(summitedList);
                        nextStartDate = baseBeginDate.plusYears(repeatCount);
                        repeatCount++;
                    }
                    break;
                }
                // Count mode adds reminderMode minus 1 years after the base.
                for (int repeatCount = 2; repeatCount <= task.getReminderMode(); repeatCount++) {
                    beginDayList.add(nextStartDate);
                    boolean extended = false;
                    for (int ii = 1; ii <= finalDis; ii++) {
                        endDayList.add(nextStartDate.plusDays(ii));
                        extended = true;
                    }
                    LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : nextStartDate;
                    summitedList = new ArrayList<>(2);
                    summitedList.add(nextStartDate);
                    summitedList.add(periodEnd);
                    startEndDatePair.add(summitedList);
                    nextStartDate = baseBeginDate.plusYears(repeatCount);
                }
                break;
            }

            case 7: {
                //农历重复
                SettingsRecord settingsRecord = DateFormatter.toLunar(baseBeginDate.getYear(), baseBeginDate.getMonthOfYear(), baseBeginDate.getDayOfMonth());
                // interval and style from toLunar of the base date are the values each later day
                // must match. Days are scanned one at a time, and every match becomes a start with
                // finalDis following days.
                int lunarInterval = settingsRecord.interval;
                int remindStyle = settingsRecord.style;
                if (task.getReminderMode() == -1) {
                    while (baseBeginDate.isBefore(maxDate)) {
                        baseBeginDate = baseBeginDate.plusDays(1);
                        SettingsRecord current = DateFormatter.toLunar(baseBeginDate.getYear(), baseBeginDate.getMonthOfYear(), baseBeginDate.getDayOfMonth());
                        if (current.interval == lunarInterval && current.style == remindStyle) {
                            beginDayList.add(baseBeginDate);
                            boolean extended = false;
                            for (int ii = 1; ii <= finalDis; ii++) {
                                endDayList.add(baseBeginDate.plusDays(ii));
                                extended = true;
                            }
                            LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : baseBeginDate;
                            summitedList = new ArrayList<>(2);
                            summitedList.add(baseBeginDate);
                            summitedList.add(periodEnd);
                            startEndDatePair.add(summitedList);
                        }
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    // The same day-by-day scan, stopping at the due date.
                    while (baseBeginDate.isBefore(assignedDueDate)) {
                        baseBeginDate = baseBeginDate.plusDays(1);
                        SettingsRecord current = DateFormatter.toLunar(baseBeginDate.getYear(), baseBeginDate.getMonthOfYear(), baseBeginDate.getDayOfMonth());
                        if (current.interval == lunarInterval && current.style == remindStyle) {
                            beginDayList.add(baseBeginDate);
                            boolean extended = false;
                            for (int ii = 1; ii <= finalDis; ii++) {
                                endDayList.add(baseBeginDate.plusDays(ii));
                                extended = true;
                            }
                            LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : baseBeginDate;
                            summitedList = new ArrayList<>(2);
                            summitedList.add(baseBeginDate);
                            summitedList.add(periodEnd);
                            startEndDatePair.add(summitedList);
                        }
                    }
                    break;
                }
                // jj-- on every day that does not match, so the loop runs until reminderMode minus
                // 1 matching days are found. This loop is not bounded by maxDate.
                for (int jj = 1; jj < task.getReminderMode(); jj++) {
                    baseBeginDate = baseBeginDate.plusDays(1);
                    SettingsRecord current = DateFormatter.toLunar(baseBeginDate.getYear(), baseBeginDate.getMonthOfYear(), baseBeginDate.getDayOfMonth());
                    if (current.interval == lunarInterval && current.style == remindStyle) {
                        beginDayList.add(baseBeginDate);
                        boolean extended = false;
                        for (int ii = 1; ii <= finalDis; ii++) {
                            endDayList.add(baseBeginDate.plusDays(ii));
                            extended = true;
                        }
                        LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : baseBeginDate;
                        summitedList = new ArrayList<>(2);
                        summitedList.add(baseBeginDate);
                        summitedList.add(periodEnd);
                        startEndDatePair.add(summitedList);
                    } else {
                        jj--;
                    }
                }
                break;
            }

            case 8: {
                //第1、2、4、7天，之后每15天
                if (task.getReminderMode() == -1) {
                    // Fixed offsets 1, 2, 4 and 7 days after the base, then every 15 days from day
                    // 15 up to maxDate. Every occurrence is passed to Outlines.addDateAndRange
                    // with the same date as its start and end.
                    LocalDate day1 = baseBeginDate.plusDays(1);
                    Outlines.addDateAndRange(beginDayList, day1, day1, day1, startEndDatePair);
                    LocalDate day2 = baseBeginDate.plusDays(2);
                    Outlines.addDateAndRange(beginDayList, day2, day2, day2, startEndDatePair);
                    LocalDate day4 = baseBeginDate.plusDays(4);
                    Outlines.addDateAndRange(beginDayList, day4, day4, day4, startEndDatePair);
                    LocalDate day7 = baseBeginDate.plusDays(7);
                    Outlines.addDateAndRange(beginDayList, day7, day7, day7, startEndDatePair);
                    for (LocalDate nextStartDate = baseBeginDate.plusDays(15); !nextStartDate.isAfter(maxDate); nextStartDate = nextStartDate.plusDays(15)) {
                        Outlines.addDateAndRange(beginDayList, nextStartDate, nextStartDate, nextStartDate, startEndDatePair);
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    LocalDate day1 = baseBeginDate.plusDays(1);
                    // Due-date mode stops at the first fixed offset beyond assignedDueDate. The
                    // 15-day steps are tried only when day 7 is still within it.
                    if (!day1.isAfter(assignedDueDate)) {
                        Outlines.addDateAndRange(beginDayList, day1, day1, day1, startEndDatePair);
                        LocalDate day2 = baseBeginDate.plusDays(2);
                        if (!day2.isAfter(assignedDueDate)) {
                            Outlines.addDateAndRange(beginDayList, day2, day2, day2, startEndDatePair);
                            LocalDate day4 = baseBeginDate.plusDays(4);
                            if (!day4.isAfter(assignedDueDate)) {
                                Outlines.addDateAndRange(beginDayList, day4, day4, day4, startEndDatePair);
                                LocalDate day7 = baseBeginDate.plusDays(7);
                                if (!day7.isAfter(assignedDueDate)) {
                                    Outlines.addDateAndRange(beginDayList, day7, day7, day7, startEndDatePair);
                                    for (LocalDate nextStartDate = baseBeginDate.plusDays(15); !nextStartDate.isAfter(assignedDueDate);
                                         nextStartDate = nextStartDate.plusDays(15)) {
                                        Outlines.addDateAndRange(beginDayList, nextStartDate, nextStartDate, nextStartDate, startEndDatePair);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // Count mode, with the base counted as one occurrence: a limit of 2 gives day 1, 3
                // gives days 1 and 2, 4 adds day 4, 5 adds day 7, and larger limits add 15-day
                // steps. Example: a limit of 6 gives days 1, 2, 4, 7 and 15.
                int limit = task.getReminderMode();
                LocalDate lastDay;
                ArrayList lastPair;
                if (limit == 2) {
                    lastDay = baseBeginDate.plusDays(1);
                    beginDayList.add(lastDay);
                    lastPair = new ArrayList<>();
                } else if (limit == 3) {
                    LocalDate day1 = baseBeginDate.plusDays(1);
                    Outlines.addDateAndRange(beginDayList, day1, day1, day1, startEndDatePair);
                    lastDay = baseBeginDate.plusDays(2);
                    beginDayList.add(lastDay);
                    lastPair = new ArrayList<>();
                } else if (limit == 4) {
                    LocalDate day1 = baseBeginDate.plusDays(1);
                    Outlines.addDateAndRange(beginDayList, day1, day1, day1, startEndDatePair);
                    LocalDate day2 = baseBeginDate.plusDays(2);
                    Outlines.addDateAndRange(beginDayList, day2, day2, day2, startEndDatePair);
                    lastDay = baseBeginDate.plusDays(4);
                    beginDayList.add(lastDay);
                    lastPair = new ArrayList<>();
                } else if (limit == 5) {
                    LocalDate day1 = baseBeginDate.plusDays(1);
                    Outlines.addDateAndRange(beginDayList, day1, day1, day1, startEndDatePair);
                    LocalDate day2 = baseBeginDate.plusDays(2);
                    Outlines.addDateAndRange(beginDayList, day2, day2, day2, startEndDatePair);
                    LocalDate day4 = baseBeginDate.plusDays(4);
                    Outlines.addDateAndRange(beginDayList, day4, day4, day4, startEndDatePair);
                    lastDay = baseBeginDate.plusDays(7);
                    beginDayList.add(lastDay);
                    lastPair = new ArrayList<>();
                } else {
                    LocalDate day1 = baseBeginDate.plusDays(1);
                    Outlines.addDateAndRange(beginDayList, day1, day1, day1, startEndDatePair);
                    LocalDate day2 = baseBeginDate.plusDays(2);
                    Outlines.addDateAndRange(beginDayList, day2, day2, day2, startEndDatePair);
                    LocalDate day4 = baseBeginDate.plusDays(4);
                    Outlines.addDateAndRange(beginDayList, day4, day4, day4, startEndDatePair);
                    LocalDate day7 = baseBeginDate.plusDays(7);
                    Outlines.addDateAndRange(beginDayList, day7, day7, day7, startEndDatePair);
                    LocalDate nextStartDate = baseBeginDate.plusDays(15);
                    // repeatCount starts at 5 because the base and the four fixed offsets are
                    // already placed. Each pass adds one more 15-day occurrence.
                    for (int repeatCount = 5; repeatCount < task.getReminderMode(); repeatCount++) {
                        Outlines.addDateAndRange(beginDayList, nextStartDate, nextStartDate, nextStartDate, startEndDatePair);
                        nextStartDate = nextStartDate.plusDays(15);
                    }
                    break;
                }
                // Limits 2 to 5 add their last day directly to beginDayList above, and its [day,
                // day] pair is added here.
                lastPair.add(lastDay);
                lastPair.add(lastDay);
                startEndDatePair.add(lastPair);
                break;
            }

            case 9: {
                //按指定日期重复
                List<LocalDate> tagList = task.tagList;
                // Rule 9 uses the task's own list of dates as starts, in list order. Each gets
                // finalDis following days, and a null or empty list leaves only the base
                // occurrence.
                if (tagList != null && tagList.size() > 0) {
                    for (int ii = 0; ii < task.tagList.size(); ii++) {
                        LocalDate tagDate = task.tagList.get(ii);
                        beginDayList.add(tagDate);
                        boolean extended = false;
                        for (int jj = 1; jj <= finalDis; jj++) {
                            endDayList.add(tagDate.plusDays(jj));
                            extended = true;
                        }
                        LocalDate periodEnd = extended ? (LocalDate) ListTextOutlines.fromEnd(endDayList, 1) : tagDate;
                        summitedList = new ArrayList<>(2);
                        summitedList.add(tagDate);
                        summitedList.add(periodEnd);
                        startEndDatePair.add(summitedList);
                    }
                }
                break;
            }

            case 10: {
                //每隔若干天重复
                int interval = task.getRepeatType();
                // Rule 10 uses repeatType as the day interval. Nominal starts are base plus
                // interval, plus two intervals, and so on.
                LocalDate nextStartDate = baseBeginDate.plusDays(interval);
                if (task.getReminderMode() == -1) {
                    for (; !nextStartDate.isAfter(maxDate); nextStartDate = nextStartDate.plusDays(interval)) {
                        boolean hasBegin = false;
                        boolean hasEnd = false;
                        boolean first = true;
                        // Each occurrence looks at days 0 to finalDis from its nominal start, and
                        // the window is not widened for excluded days. The first day not excluded
                        // by isRepeatEnabled (jumpHoliday, pendingList) or isSoundEnabled (jumpWeekend, 6 or 7) becomes
                        // the start, and later kept days become further days. An occurrence with
                        // every day excluded is dropped.
                        for (int jj = 0; jj <= finalDis; jj++) {
                            LocalDate day = nextStartDate.plusDays(jj);
                            if ((!task.isRepeatEnabled() || !MyApplication.pendingList.contains(day.toString()))
                                    && (!task.isSoundEnabled() || day.getDayOfWeek() != 6 && day.getDayOfWeek() != 7)) {
                                if (first) {
                                    beginDayList.add(day);
                                    hasBegin = true;
                                    first = false;
                                } else {
                                    endDayList.add(day);
                                    hasEnd = true;
                                }
                            }
                        }
                        if (hasBegin) {
                            LocalDate finalDate = (LocalDate) (hasEnd ? ListTextOutlines.fromEnd(endDayList, 1) : ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList = new ArrayList<>(2);
                            summitedList.add((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList.add(finalDate);
                            startEndDatePair.add(summitedList);
                        }
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    for (; !nextStartDate.isAfter(assignedDueDate); nextStartDate = nextStartDate.plusDays(interval)) {
                        boolean hasBegin = false;
                        boolean hasEnd = false;
                        boolean first = true;
                        for (int jj = 0; jj <= finalDis; jj++) {
                            LocalDate day = nextStartDate.plusDays(jj);
                            if ((!task.isRepeatEnabled() || !MyApplication.pendingList.contains(day.toString()))
                                    && (!task.isSoundEnabled() || day.getDayOfWeek() != 6 && day.getDayOfWeek() != 7)) {
                                if (first) {
                                    beginDayList.add(day);
                                    hasBegin = true;
                                    first = false;
                                } else {
                                    endDayList.add(day);
                                    hasEnd = true;
                                }
                            }
                        }
                        if (hasBegin) {
                            LocalDate finalDate = (LocalDate) (hasEnd ? ListTextOutlines.fromEnd(endDayList, 1) : ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList = new ArrayList<>(2);
                            summitedList.add((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList.add(finalDate);
                            startEndDatePair.add(summitedList);
                        }
                    }
                    break;
                }
                // Count mode tries reminderMode minus 1 nominal starts. One whose days are all
                // excluded is dropped but still uses up a count, so fewer pairs can result.
                for (int ii = 1; ii < task.getReminderMode(); ii++) {
                    boolean hasBegin = false;
                    boolean hasEnd = false;
                    boolean first = true;
                    for (int jj = 0; jj <= finalDis; jj++) {
                        LocalDate day = nextStartDate.plusDays(jj);
                        if ((!task.isRepeatEnabled() || !MyApplication.pendingList.contains(day.toString()))
                                && (!task.isSoundEnabled() || day.getDayOfWeek() != 6 && day.getDayOfWeek() != 7)) {
                            if (first) {
                                beginDayList.add(day);
                                hasBegin = true;
                                first = false;
                            } else {
                                endDayList.add(day);
                                hasEnd = true;
                            }
                        }
                    }
                    if (hasBegin) {
                        LocalDate finalDate = (LocalDate) (hasEnd ? ListTextOutlines.fromEnd(endDayList, 1) : ListTextOutlines.fromEnd(beginDayList, 1));
                        summitedList = new ArrayList<>(2);
                        summitedList.add((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1));
                        summitedList.add(finalDate);
                        startEndDatePair.add(summitedList);
                    }
                    nextStartDate = nextStartDate.plusDays(interval);
                }
                break;
            }

            case 11: {
                //每隔若干周重复
                int interval = task.getRepeatType();
                // Rule 11 steps by repeatType weeks. Only the pendingList exclusion applies, not
                // the weekend test.
                LocalDate nextStartDate = baseBeginDate.plusWeeks(interval);
                if (task.getReminderMode() == -1) {
                    for (; !nextStartDate.isAfter(maxDate); nextStartDate = nextStartDate.plusWeeks(interval)) {
                        boolean hasBegin = false;
                        boolean hasEnd = false;
                        boolean first = true;
                        for (int jj = 0; jj <= finalDis; jj++) {
                            LocalDate day = nextStartDate.plusDays(jj);
                            // A day is kept unless repeatEnabled is set and pendingList holds it.
                            // As in rule 10, the window is not widened for excluded days.
                            if (!task.isRepeatEnabled() || !MyApplication.pendingList.contains(day.toString())) {
                                if (first) {
                                    beginDayList.add(day);
                                    hasBegin = true;
                                    first = false;
                                } else {
                                    endDayList.add(day);
                                    hasEnd = true;
                                }
                            }
                        }
                        if (hasBegin) {
                            LocalDate finalDate = (LocalDate) (hasEnd ? ListTextOutlines.fromEnd(endDayList, 1) : ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList = new ArrayList<>(2);
                            summitedList.add((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList.add(finalDate);
                            startEndDatePair.add(summitedList);
                        }
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    for (; !nextStartDate.isAfter(assignedDueDate); nextStartDate = nextStartDate.plusWeeks(interval)) {
                        boolean hasBegin = false;
                        boolean hasEnd = false;
                        boolean first = true;
                        for (int jj = 0; jj <= finalDis; jj++) {
                            LocalDate day = nextStartDate.plusDays(jj);
                            if (!task.isRepeatEnabled() || !MyApplication.pendingList.contains(day.toString())) {
                                if (first) {
                                    beginDayList.add(day);
                                    hasBegin = true;
                                    first = false;
                                } else {
                                    endDayList.add(day);
                                    hasEnd = true;
                                }
                            }
                        }
                        if (hasBegin) {
                            LocalDate finalDate = (LocalDate) (hasEnd ? ListTextOutlines.fromEnd(endDayList, 1) : ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList = new ArrayList<>(2);
                            summitedList.add((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList.add(finalDate);
                            startEndDatePair.add(summitedList);
                        }
                    }
                    break;
                }
                // Count mode tries reminderMode minus 1 nominal starts, and fully excluded ones
                // still count.
                for (int ii = 1; ii < task.getReminderMode(); ii++) {
                    boolean hasBegin = false;
                    boolean hasEnd = false;
                    boolean first = true;
                    for (int jj = 0; jj <= finalDis; jj++) {
                        LocalDate day = nextStartDate.plusDays(jj);
                        if (!task.isRepeatEnabled() || !MyApplication.pendingList.contains(day.toString())) {
                            if (first) {
                                beginDayList.add(day);
                                hasBegin = true;
                                first = false;
                            } else {
                                endDayList.add(day);
                                hasEnd = true;
                            }
                        }
                    }
                    if (hasBegin) {
                        LocalDate finalDate = (LocalDate) (hasEnd ? ListTextOutlines.fromEnd(endDayList, 1) : ListTextOutlines.fromEnd(beginDayList, 1));
                        summitedList = new ArrayList<>(2);
                        summitedList.add((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1));
                        summitedList.add(finalDate);
                        startEndDatePair.add(summitedList);
                    }
                    nextStartDate = nextStartDate.plusWeeks(interval);
                }
                break;
            }

            case 12: {
                //每隔若干月重复
                int interval = task.getRepeatType();
                // Rule 12 steps by repeatType months from the base. Unlike rules 10 and 11, the
                // start itself is pushed past excluded days and the window widens for them.
                LocalDate nextStartDate = baseBeginDate.plusMonths(interval);
                if (task.getReminderMode() == -1) {
                    int lllm = 1;
                    // Each nominal start is baseBeginDate.plusMonths(interval * n) for n = 1, 2, 3 and so
                    // on, not a step from the previous start. Example: interval 3 gives y(3),
                    // y(6), y(9). lllm is raised at the end of the body, before this update
                    // expression reads it.
                    for (; !nextStartDate.isAfter(maxDate); nextStartDate = baseBeginDate.plusMonths(interval * lllm)) {
                        //跳过需要去除的开始日期
                        Boolean testRepeatPatternEndDate = Boolean.FALSE;
                        if (task.isRepeatEnabled() && MyApplication.pendingList.contains(nextStartDate.toString())) {
                            testRepeatPatternEndDate = Boolean.TRUE;
                        }
                        if (task.isSoundEnabled() && (nextStartDate.getDayOfWeek() == 6 || nextStartDate.getDayOfWeek() == 7)) {
                            testRepeatPatternEndDate = Boolean.TRUE;
                        }
                        while (testRepeatPatternEndDate) {
                            nextStartDate = nextStartDate.plusDays(1);
                            testRepeatPatternEndDate = Boolean.FALSE;
                            if (task.isRepeatEnabled() && MyApplication.pendingList.contains(nextStartDate.toString())) {
                                testRepeatPatternEndDate = Boolean.TRUE;
                            }
                            if (task.isSoundEnabled() && (nextStartDate.getDayOfWeek() == 6 || nextStartDate.getDayOfWeek() == 7)) {
                                testRepeatPatternEndDate = Boolean.TRUE;
                            }
                        }
                        boolean hasBegin = false;
                        boolean hasEnd = false;
                        boolean first = true;
                        // dayLimit grows by one per excluded day, so each occurrence keeps
                        // finalDis plus one days. Example: finalDis 1 from a Friday with weekends
                        // excluded keeps Friday and Monday, giving the pair [Friday, Monday].
                        int dayLimit = finalDis;
                        for (int jj = 0; jj <= dayLimit; jj++) {
                            LocalDate day = nextStartDate.plusDays(jj);
                            if ((!task.isRepeatEnabled() || !MyApplication.pendingList.contains(day.toString()))
                                    && (!task.isSoundEnabled() || day.getDayOfWeek() != 6 && day.getDayOfWeek() != 7)) {
                                if (first) {
                                    beginDayList.add(day);
                                    hasBegin = true;
                                    first = false;
                                    continue;
                                }
                                endDayList.add(day);
                                hasEnd = true;
                            } else {
                                dayLimit++;
                            }
                        }
                        if (hasBegin) {
                            LocalDate finalDate = (LocalDate) (hasEnd ? ListTextOutlines.fromEnd(endDayList, 1) : ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList = new ArrayList<>(2);
                            summitedList.add((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList.add(finalDate);
                            startEndDatePair.add(summitedList);
                        }
                        lllm++;
                    }
                    break;
                }
                if (task.getReminderMode() == 0) {
                    int lllm = 1;
                    // Due-date mode checks the bound on the nominal start, before the shift, as in
                    // the unlimited loop.
                    while (!nextStartDate.isAfter(assignedDueDate)) {
                        Boolean testRepeatPatternEndDate = Boolean.FALSE;
                        if (task.isRepeatEnabled() && MyApplication.pendingList.contains(nextStartDate.toString())) {
                            testRepeatPatternEndDate = Boolean.TRUE;
                        }
                        if (task.isSoundEnabled() && (nextStartDate.getDayOfWeek() == 6 || nextStartDate.getDayOfWeek() == 7)) {
                            testRepeatPatternEndDate = Boolean.TRUE;
                        }
                        while (testRepeatPatternEndDate) {
                            nextStartDate = nextStartDate.plusDays(1);
                            testRepeatPatternEndDate = Boolean.FALSE;
                            if (task.isRepeatEnabled() && MyApplication.pendingList.contains(nextStartDate.toString())) {
                                testRepeatPatternEndDate = Boolean.TRUE;
                            }
                            if (task.isSoundEnabled() && (nextStartDate.getDayOfWeek() == 6 || nextStartDate.getDayOfWeek() == 7)) {
                                testRepeatPatternEndDate = Boolean.TRUE;
                            }
                        }
                        boolean hasBegin = false;
                        boolean hasEnd = false;
                        boolean first = true;
                        int dayLimit = finalDis;
                        for (int jj = 0; jj <= dayLimit; jj++) {
                            LocalDate day = nextStartDate.plusDays(jj);
                            if ((!task.isRepeatEnabled() || !MyApplication.pendingList.contains(day.toString()))
                                    && (!task.isSoundEnabled() || day.getDayOfWeek() != 6 && day.getDayOfWeek() != 7)) {
                                if (first) {
                                    beginDayList.add(day);
                                    hasBegin = true;
                                    first = false;
                                    continue;
                                }
                                endDayList.add(day);
                                hasEnd = true;
                            } else {
                                dayLimit++;
                            }
                        }
                        if (hasBegin) {
                            LocalDate finalDate = (LocalDate) (hasEnd ? ListTextOutlines.fromEnd(endDayList, 1) : ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList = new ArrayList<>(2);
                            summitedList.add((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1));
                            summitedList.add(finalDate);
                            startEndDatePair.add(summitedList);
                        }
                        lllm++;
                        nextStartDate = baseBeginDate.plusMonths(interval * lllm);
                    }
                    break;
                }
                int lllm = 1;
                // lllm runs from 1 to reminderMode minus 1, so the base plus the months stepped
                // here make reminderMode occurrences.
                while (lllm < task.getReminderMode()) {
                    Boolean testRepeatPatternEndDate = Boolean.FALSE;
                    if (task.isRepeatEnabled() && MyApplication.pendingList.contains(nextStartDate.toString())) {
                        testRepeatPatternEndDate = Boolean.TRUE;
                    }
                    if (task.isSoundEnabled() && (nextStartDate.getDayOfWeek() == 6 || nextStartDate.getDayOfWeek() == 7)) {
                        testRepeatPatternEndDate = Boolean.TRUE;
                    }
                    while (testRepeatPatternEndDate) {
                        nextStartDate = nextStartDate.plusDays(1);
                        testRepeatPatternEndDate = Boolean.FALSE;
                        if (task.isRepeatEnabled() && MyApplication.pendingList.contains(nextStartDate.toString())) {
                            testRepeatPatternEndDate = Boolean.TRUE;
                        }
                        if (task.isSoundEnabled() && (nextStartDate.getDayOfWeek() == 6 || nextStartDate.getDayOfWeek() == 7)) {
                            testRepeatPatternEndDate = Boolean.TRUE;
                        }
                    }
                    boolean hasBegin = false;
                    boolean hasEnd = false;
                    boolean first = true;
                    int dayLimit = finalDis;
                    for (int jj = 0; jj <= dayLimit; jj++) {
                        LocalDate day = nextStartDate.plusDays(jj);
                        if ((!task.isRepeatEnabled() || !MyApplication.pendingList.contains(day.toString()))
                                && (!task.isSoundEnabled() || day.getDayOfWeek() != 6 && day.getDayOfWeek() != 7)) {
                            if (first) {
                                beginDayList.add(day);
                                hasBegin = true;
                                first = false;
                                continue;
                            }
                            endDayList.add(day);
                            hasEnd = true;
                        } else {
                            dayLimit++;
                        }
                    }
                    if (hasBegin) {
                        LocalDate finalDate = (LocalDate) (hasEnd ? ListTextOutlines.fromEnd(endDayList, 1) : ListTextOutlines.fromEnd(beginDayList, 1));
                        summitedList = new ArrayList<>(2);
                        summitedList.add((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1));
                        summitedList.add(finalDate);
                        startEndDatePair.add(summitedList);
                    }
                    lllm++;
                    nextStartDate = baseBeginDate.plusMonths(interval * lllm);
                }
                break;
            }

            default:
                break;
        }

        // Start days are de-duplicated in first-seen order, sorted ascending, and any at the tail
        // after maxDate are removed.
        if (beginDayList.size() > 0) {
            //去重排序，去掉超过最大日期的开始日期
            LinkedHashSet temp = new LinkedHashSet<>(beginDayList);
            beginDayList.clear();
            beginDayList = new ArrayList<>(temp);
            Collections.sort(beginDayList);
            while (beginDayList.size() > 0 && ((LocalDate) ListTextOutlines.fromEnd(beginDayList, 1)).isAfter(maxDate)) {
                beginDayList.remove(beginDayList.size() - 1);
            }
        }

        // Non-start days get the same de-duplication, sorting and maxDate trimming.
        if (endDayList.size() > 0) {
            LinkedHashSet temp = new LinkedHashSet<>(endDayList);
            endDayList.clear();
            endDayList = new ArrayList<>(temp);
            Collections.sort(endDayList);
            while (endDayList.size() > 0 && ((LocalDate) ListTextOutlines.fromEnd(endDayList, 1)).isAfter(maxDate)) {
                endDayList.remove(endDayList.size() - 1);
            }

            //endDayList中剔除beginDayList中的日期
            HashSet beginDatesSet = new HashSet<>(beginDayList);
            // A day that starts one occurrence and also falls inside another is kept only as a
            // start day. Example: daily repeats over a two-day base make the base's second day a
            // start, so it leaves this list.
            endDayList.removeIf(item -> beginDatesSet.contains(item));
        }

        //合并相同开始日期的片段，并使片段不重叠
        for (int ii = 0; ii < startEndDatePair.size(); ii++) {
            // Consecutive pairs whose first element is the same LocalDate instance (compared with
            // ==) collapse into the earlier pair.
            while (ii + 1 < startEndDatePair.size()
                    && ((List) startEndDatePair.get(ii)).get(0) == ((List) startEndDatePair.get(ii + 1)).get(0)) {
                startEndDatePair.remove(ii + 1);
            }

            // A pair that reaches or passes the next pair's start is cut to end the day before it.
            // Example: [Monday, Tuesday] followed by [Tuesday, Tuesday] becomes [Monday, Monday].
            if (ii + 1 < startEndDatePair.size() && !((LocalDate) ((List) startEndDatePair.get(ii)).get(1))
                    .isBefore((ReadablePartial) ((List) startEndDatePair.get(ii + 1)).get(0))) {
                ((List) startEndDatePair.get(ii)).set(1, ((LocalDate) ((List) startEndDatePair.get(ii + 1)).get(0)).minusDays(1));
            }
        }

        if (tempStore == null) {
            tempStore = new DaoTaskRunner(MyApplication.getInstance());
        }

        // The whole table is cleared before inserting, so afterwards it holds only this task's
        // rows.
        tempStore.deleteAll();

        ArrayList items = new ArrayList<>();
        for (List pair : (ArrayList<List>) startEndDatePair) {
            // Start days before this pair's start have no pair left and are discarded.
            // beginDayList and endDayList are consumed from the front as the pairs are walked.
            while (beginDayList.size() > 0 && ((LocalDate) beginDayList.get(0)).isBefore((ReadablePartial) pair.get(0))) {
                beginDayList.remove(0);
            }

            // A pair yields rows only when its start is still among the start days. Pairs whose
            // start was trimmed as beyond maxDate produce nothing.
            if (beginDayList.size() > 0 && ((LocalDate) beginDayList.get(0)).isEqual((ReadablePartial) pair.get(0))) {
                items.add(new TodoSortKey((LocalDate) beginDayList.get(0), Boolean.TRUE,
                        (LocalDate) pair.get(0), (LocalDate) pair.get(1)));

                //去掉片段开始之前的非开始日期
                while (endDayList.size() > 0 && !((LocalDate) endDayList.get(0)).isAfter((ReadablePartial) pair.get(0))) {
                    // Non-start days on or before the pair's start belong to earlier pairs and are
                    // skipped.
                    endDayList.remove(0);
                }

                //片段范围内的非开始日期
                while (endDayList.size() > 0 && !((LocalDate) endDayList.get(0)).isAfter((ReadablePartial) pair.get(1))) {
                    // Each remaining non-start day up to the pair's end becomes a FALSE row for
                    // this pair. Example: pair [Monday, Wednesday] takes Tuesday and Wednesday.
                    items.add(new TodoSortKey((LocalDate) endDayList.get(0), Boolean.FALSE,
                            (LocalDate) pair.get(0), (LocalDate) pair.get(1)));
                    endDayList.remove(0);
                }

                // The matched start day is consumed, so a later pair with an equal start date does
                // not match it again.
                beginDayList.remove(0);
            }
        }

        if (items.size() > 0) {
            Collections.sort(items);
            TodoSortKey[] tempTaskItems = (TodoSortKey[]) items.toArray(new TodoSortKey[items.size()]);
            tempStore.insert(tempTaskItems);
        }

        LogUtil.log(2, "UtilUpdateRepeat",
                "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
        // Elapsed milliseconds since the method began.
        LogUtil.log(2, "UtilUpdateRepeat", "updateRepeatTemp 的耗时=" + (System.currentTimeMillis() - startTime));
        LogUtil.log(2, "UtilUpdateRepeat",
                "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
    }

    public static final class RepeatRefreshThread extends HandlerThread {

        /**
         * Cycles built by updateRepeat, walked in the order they were built.
         */
        public final List<TodoRange> tasks;

        /**
         * The task whose entries are being created. Its localId, updateTime, colorIndex and
         * repeatDayList are read by the job.
         */
        public final TodoItem2 task;

        /**
         * The raw list is kept as given, so the job sees the same list object updateRepeat built.
         */
        public RepeatRefreshThread(ArrayList tasks, TodoItem2 task) {
            super("UpdateRepeatHandlerThread");
            this.tasks = tasks;
            this.task = task;
        }

        @Override
        public final void onLooperPrepared() {
            super.onLooperPrepared();

            Handler mHandler = new Handler(getLooper());

            mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // The job does its work only with at least one cycle. Either way it ends by
                    // clearing the temporary table.
                    if (tasks != null && tasks.size() > 0) {

                        if (tempStore == null) {
                            tempStore = new DaoTaskRunner(MyApplication.instance);
                        }

                        DaoTaskRunner store = tempStore;
                        List tempArrTask = new ArrayList<>();
                        try {
                            // All temporary rows. The front-trimming below assumes they arrive in
                            // ascending date order.
                            tempArrTask = (List) new DaoTaskRunner.GetAllTask(store.dao).execute(new Void[0]).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (tempArrTask != null && tempArrTask.size() > 0) {
                            LogUtil.log(2, "UtilUpdateRepeat", "临时日期标记总数=" + tempArrTask.size());

                            LocalDate curDate = new LocalDate();

                            ArrayList items = new ArrayList<>();

                            if (dayRepeatStore == null) {
                                dayRepeatStore = new TaskRecordRepository(MyApplication.instance);
                            }
                            TaskRecordRepository recordStore = dayRepeatStore;
                            int localId = task.localId;
                            long updateTime = task.updateTime;
                            //已提交记录
                            List temp;
                            try {
                                temp = (List) new TaskRecordRepository.QueryRecordIdsTask(recordStore.recordDao)
                                        .execute(new String[]{"" + localId, "" + updateTime}).get();
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                                temp = null;
                            }

                            for (TodoRange next : tasks) {
                                LocalDate startTime2 = LocalDate.fromCalendarFields(next.startCalendar);
                                LocalDate endTime2 = LocalDate.fromCalendarFields(next.endCalendar);

                                // Rows whose startRule or endRule is before this cycle's start
                                // belong to earlier cycles and are dropped.
                                while (tempArrTask.size() > 0
                                        && (((TodoSortKey) tempArrTask.get(0)).startRule.isBefore(startTime2)
                                        || ((TodoSortKey) tempArrTask.get(0)).endRule.isBefore(startTime2))) {
                                    tempArrTask.remove(0);
                                }

                                if (temp != null && temp.size() > 0) {
                                    int tt = 0;
                                    // Records starting before the cycle are dropped, and the scan
                                    // stops at the first record starting after it. Only a record
                                    // whose start and end both match this cycle can prune its
                                    // rows.
                                    while (temp.size() > 0 && tt < temp.size()) {
                                        if (DateUtils.compareDate(((TodoEditDraft) temp.get(tt)).startDate, startTime2) < 0) {
                                            temp.remove(tt);
                                            continue;
                                        }
                                        if (DateUtils.compareDate(((TodoEditDraft) temp.get(tt)).startDate, startTime2) > 0) {
                                            break;
                                        }
                                        if (DateUtils.compareDate(((TodoEditDraft) temp.get(tt)).startDate, startTime2) == 0
                                                && DateUtils.compareDate(((TodoEditDraft) temp.get(tt)).endDate, endTime2) == 0) {
                                            // A submission dated before the cycle's end prunes the
                                            // rows of this cycle (endRule equal to its start). A
                                            // row is removed when the submission is dated after
                                            // today or the row's day is after the submission day,
                                            // so the days that follow a submission get no entries.
                                            if (((TodoEditDraft) temp.get(tt)).rule.isBefore(endTime2)) {
                                                for (int kk = 0; kk < tempArrTask.size(); kk++) {
                                                    if (((TodoSortKey) tempArrTask.get(kk)).endRule.isBefore(startTime2)) {
                                                        continue;
                                                    }
                                                    if (((TodoSortKey) tempArrTask.get(kk)).endRule.isAfter(startTime2)) {
                                                        break;
                                                    }
                                                    if (((TodoEditDraft) temp.get(tt)).rule.isAfter(curDate)
                                                            || ((TodoSortKey) tempArrTask.get(kk)).startRule
                                                            .isAfter(((TodoEditDraft) temp.get(tt)).rule)) {
                                                        tempArrTask.remove(kk);
                                                        kk--;
                                                    }
                                                }
                                            }
                                            // Only the first matching record is used for each
                                            // cycle.
                                            break;
                                        }
                                        tt++;
                                    }
                                }

                                // Every remaining row up to the cycle's end becomes a priority-2
                                // entry for that day, carrying the cycle's start and end calendars
                                // and the task's colorIndex.
                                while (tempArrTask.size() > 0 && !((TodoSortKey) tempArrTask.get(0)).startRule.isAfter(endTime2)) {
                                    items.add(new TodoItem(task.localId, task.updateTime, 2,
                                            ((TodoSortKey) tempArrTask.get(0)).startRule,
                                            next.startCalendar, next.endCalendar, task.colorIndex));
                                    tempArrTask.remove(0);
                                }

                                // Advance reminders (priority 1) are added only for cycles whose
                                // start is g(curDate). Each repeatDayList offset n gives
                                // startTime2.plusDays(-n), kept when it is g(curDate); offsets [1, 3]
                                // give x(-1) and x(-3).
                                if (startTime2.isAfter(curDate)) {
                                    ArrayList repeatDayList = task.repeatDayList;
                                    if (repeatDayList != null && repeatDayList.size() > 0) {
                                        for (Integer tempObj : (ArrayList<Integer>) task.repeatDayList) {
                                            LocalDate temp2 = startTime2.plusDays(-tempObj.intValue());
                                            if (temp2.isAfter(curDate)) {
                                                items.add(new TodoItem(task.localId, task.updateTime, 1, temp2,
                                                        next.startCalendar, next.endCalendar, task.colorIndex));
                                            }
                                        }
                                    }
                                }
                            }

                            if (items.size() > 0) {
                                Collections.sort(items);

                                TodoTaskRunner runner = itemStore;
                                List udid = new ArrayList<>();
                                try {
                                    // Date strings for this task version from today on.
                                    // binarySearch is used on this list below, so it relies on
                                    // being in ascending order.
                                    udid = (List) new TodoTaskRunner.FindFutureTask(runner.dao)
                                            .execute(new String[]{"" + task.localId, "" + task.updateTime, curDate.toString()}).get();
                                } catch (ExecutionException | InterruptedException e) {
                                    e.printStackTrace();
                                }

                                List rawdid = new ArrayList<>();
                                try {
                                    // A second list of date strings. Its last element, parsed as a
                                    // LocalDate, limits which future entries are checked below.
                                    rawdid = (List) new TodoTaskRunner.FindForTodayTask(itemStore.dao)
                                            .execute(new String[]{"" + task.localId, "" + task.updateTime}).get();
                                } catch (ExecutionException | InterruptedException e) {
                                    e.printStackTrace();
                                }

                                // With an empty or failed lookup the limit is today, so no future
                                // entry is examined.
                                LocalDate tagListLastTime = rawdid != null && rawdid.size() > 0
                                        ? LocalDate.parse((String) rawdid.get(rawdid.size() - 1)) : curDate;

                                // llba records whether today's date was in udid. It is removed
                                // from the list so the past-date check below sees only other days.
                                Boolean llba = Boolean.FALSE;
                                if (udid.contains(curDate.toString())) {
                                    llba = Boolean.TRUE;
                                    udid.remove(curDate.toString());
                                }

                                // Turns udid into a flag: 1 when any other date remains, 0 when
                                // none does.
                                int udidCount = udid.size() > 0 ? 1 : 0;

                                for (int i = 0; i < items.size(); i++) {
                                    TodoItem todoItem = (TodoItem) items.get(i);

                                    if (todoItem.rule.isBefore(curDate)) {
                                        //今日之前已有记录的日程去掉
                                        if (udidCount != 0 && Collections.binarySearch(udid, todoItem.rule.toString()) >= 0) {
                                            // A past entry whose date already appears in udid is
                                            // removed. i-- keeps the loop on the element that
                                            // shifted into slot i.
                                            items.remove(i);
                                            i--;
                                        }
                                    } else if (todoItem.rule.isEqual(curDate)) {
                                        // Entries dated today are promoted: priority 1 becomes 3
                                        // and 2 becomes 4, matching the today priorities
                                        // processTask assigns.
                                        int priority = todoItem.priority;
                                        if (priority == 1) {
                                            todoItem.priority = 3;
                                        } else if (priority == 2) {
                                            todoItem.priority = 4;

                                            // When today was in udid, priority-6 entries stored
                                            // for today are folded in. One spanning the same start
                                            // and end day passes on a higher colorIndex and is
                                            // archived.
                                            if (llba) {
                                                List tagList1 = new ArrayList<>();
                                                try {
                                                    tagList1 = (List) new TodoTaskRunner.FindByDateAndTypeTask(itemStore.dao)
                                                            .execute(new String[]{"" + task.localId, "" + task.updateTime,
                                                                    curDate.toString(), "" + 6}).get();
                                                } catch (ExecutionException | InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                if (tagList1 != null && tagList1.size() > 0) {
                                                    ArrayList tagList2 = new ArrayList<>();
                                                    for (TodoItem item : (List<TodoItem>) tagList1) {
                                                        if (DateUtils.daysBetween(item.startCalendar, todoItem.startCalendar) == 0
                                                                && DateUtils.daysBetween(item.endCalendar, todoItem.endCalendar) == 0) {
                                                            if (todoItem.colorIndex < item.colorIndex) {
                                                                todoItem.colorIndex = item.colorIndex;
                                                            }
                                                            item.archived = true;
                                                            tagList2.add(item);
                                                            continue;
                                                        }
                                                        // Other priority-6 entries for today are archived
                                                        // only when their colorIndex is below 3.
                                                        if (item.colorIndex < 3) {
                                                            item.archived = true;
                                                            tagList2.add(item);
                                                        }
                                                    }

                                                    if (tagList2.size() > 0) {
                                                        TodoItem[] mm = (TodoItem[]) tagList2.toArray(new TodoItem[tagList2.size()]);
                                                        itemStore.markAllSynced(mm);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Future entries past tagListLastTime end the scan, as
                                        // later entries in the sorted list are later still.
                                        if (todoItem.rule.isAfter(tagListLastTime)) {
                                            break;
                                        }

                                        // A future entry whose date appears in rawdid absorbs the
                                        // stored entries for the same span and day: it takes their
                                        // highest colorIndex, they are archived, and it becomes
                                        // priority 7.
                                        if (Collections.binarySearch(rawdid, todoItem.rule.toString()) >= 0) {
                                            List tagList1 = itemStore.fetchByFolder(task.localId, task.updateTime,
                                                    LocalDate.fromCalendarFields(todoItem.startCalendar),
                                                    LocalDate.fromCalendarFields(todoItem.endCalendar), todoItem.rule);
                                            if (tagList1 != null && tagList1.size() > 0) {
                                                for (TodoItem tempTodoItem2 : (List<TodoItem>) tagList1) {
                                                    if (todoItem.colorIndex < tempTodoItem2.colorIndex) {
                                                        todoItem.colorIndex = tempTodoItem2.colorIndex;
                                                    }
                                                    tempTodoItem2.archived = true;
                                                }

                                                todoItem.priority = 7;

                                                TodoItem[] mm = (TodoItem[]) tagList1.toArray(new TodoItem[tagList1.size()]);
                                                itemStore.markAllSynced(mm);
                                            }
                                        }
                                    }
                                }

                                //保存列表更新
                                if (items.size() > 0) {
                                    TodoItem[] rrr = (TodoItem[]) items.toArray(new TodoItem[items.size()]);
                                    // Everything left in items is saved in one bulk call.
                                    itemStore.moveManyToPermanent(rrr);
                                }
                            }

                            // The refresh broadcast is sent only when temporary rows were
                            // processed.
                            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MyApplication.instance).sendBroadcast(new Intent("com.evteria.todo.action_refresh_task_data"));
                        }
                    }

                    // Runs whether or not any work was done, so each job leaves the temporary
                    // table empty for the next computeRepeatDates call.
                    tempStore.deleteAll();
                    LogUtil.log(1, "UtilUpdateRepeat", "清空临时日期标记");
                }
            });
        }
    }
}
