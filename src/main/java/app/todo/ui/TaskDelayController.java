/*
 * Offers up to three changes to one task in a dialog: move its plan end to a chosen day, skip its
 * current repeat cycle, or close it as of today. showDelayDialog loads the task by its creation
 * time, snapshots its start, end and due dates into fields, and queries the day items for today,
 * tomorrow and the due date to set the three can flags. It then wires one click listener per
 * visible row. Those listeners call delayTask, the inline skip logic or closeTask, which rewrite
 * the task, its reminder records and its day items through repositories created on first use and
 * kept in fields, log a TaskEvent, and report back through DelayCallback. delayTask reads
 * selectedDate, startDate and endDate from the controller, so it relies on showDelayDialog having
 * set them, while closeTask sets them itself. All rows share lastClickTime, so a tap is accepted
 * only when more than 500 ms have passed since the last accepted tap on any row.
 */
package app.todo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.model2.TaskEvent;
import app.model2.TodoEditDraft;
import app.model2.TodoItem;
import app.model2.TodoItem2;
import app.model2.TodoRange;
import app.model2.TodoView;
import app.model4.SelectionMode;
import app.repeat.RepeatUtil;
import app.repository.RepeatCycleRepository;
import app.repository.TaskRecordRepository;
import app.repository.TaskRepository3;
import app.repository.TaskRepository4;
import app.repository.TodoTaskRunner;
import app.util.DateUtil;
import app.util.ScreenUtil;
import com.evteria.mcalendar.calendar.MonthCalendar;
import com.evteria.mcalendar.view.WeekBar;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import v2.DateUtils;
import app.util.DateFormatter;
import painter.CalendarPainter;
import org.joda.time.LocalDate;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Serves one dialog at a time: each showDelayDialog call overwrites task, the dates and the flags,
 * and the click listeners read these fields when tapped rather than when they were created.
 */
public final class TaskDelayController {
    /**
     * onDelayed follows every accepted tap on an action row, including a skip that only shows a
     * failure toast; onCancel follows each early exit of showDelayDialog and a cancel of the main
     * dialog.
     */
    public interface DelayCallback {
        void onDelayed();// 操作完成后回调
        void onCancel();// 取消或无法操作时回调，刷新UI
    }

    public final Context context;
    /**
     * Assigned only after all listeners are attached; the listeners dismiss it at tap time, which
     * can only come after it has been shown.
     */
    public AlertDialog dialog;
    /**
     * May stay null; every call site checks it before use.
     */
    public DelayCallback callback; // 供调用方赋值

    /**
     * Reset to false at the start of each showDelayDialog and recomputed from the task and the day
     * items; together they decide which rows are shown and the upper bound of the date picker.
     */
    public Boolean canDelayDay = false;    // 是否可以延期整天
    public Boolean canSkipCycle = false;      // 是否可以跳过本周期
    public Boolean canDelayTask = false;   // 是否可以延期整个任务

    /**
     * selectedDate is set to new LocalDate(), that is today, not a day picked by the user; with
     * today as D, nextDay is D+1 and nextWeek is D+7.
     */
    public LocalDate selectedDate, nextDay, nextWeek;  // 选中日期，选中日期后一天、下一周
    /**
     * Loaded fresh by each showDelayDialog; the skip and delay paths change its calendars in place
     * before saving it.
     */
    public TodoItem2 task;  // 当前任务
    /**
     * Snapshots of the task dates taken before any change. They are not updated when
     * task.remindEndCalendar is rewritten, so later range queries still cover the original span.
     */
    public LocalDate startDate, endDate, dueDate;  // 任务计划开始日期、任务计划结束日期、重复截止日期

    /**
     * Each repository is created the first time a path needs it and then reused, including by the
     * static delayTask through the controller it receives.
     */
    public TodoTaskRunner scheduleDao;  // 日程数据处理对象
    public TaskRepository3 eventDao;      // 事件数据处理对象
    public TaskRepository4 taskDao;    // 任务数据处理对象
    public TaskRecordRepository reminderDao;  // 提醒数据处理对象
    public RepeatCycleRepository skipDao;    // 间隔周期数据处理对象

    /**
     * Holds the date-picker dialog opened from the ll_4 row; the picker's cancel button and cancel
     * listener are given this controller.
     */
    public AlertDialog calendarDialog;
    /**
     * Epoch milliseconds of the last accepted tap on any row; a tap on a different row 300 ms
     * after an accepted one is dropped as well.
     */
    public long lastClickTime = 0;
    public long prevClickTime = 0;


    /**
     * Stores only the context; the task, the dates and the repositories are filled in later by
     * showDelayDialog or closeTask.
     */
    public TaskDelayController(Context context) {
        this.context = context;
    }

    /**
     * Validates the task, decides which actions apply, and shows the main dialog. taskCreateTime
     * keys the task lookup; eventView, when given, must span exactly the task's plan start and
     * end. Each refusal shows a toast, calls onCancel and returns before any dialog is built.
     */
    public final void showDelayDialog(Long taskCreateTime, TodoView eventView) {
        if (taskDao == null) taskDao = new TaskRepository4(context);
        // The lookup uses the caller's creation time; every later write in this class keys the
        // task by task.updateTime instead.
        task = taskDao.getTask(MyApplication.userId, taskCreateTime);
        // A missing task, or one with isSynced set, is reported to the user as deleted.
        if (task == null || task.isSynced) {
            ToastUtils.show(context, "任务已被删除！");
            if (callback != null) callback.onCancel();  // 回调，刷新UI
            return;
        }
        // Tasks with sortOrder above 2 are refused here, and closeTask refuses them again on its
        // own.
        if (task.sortOrder > 2) { //协同任务不允许延期操作
            ToastUtils.show(context, "无法延期协同任务，请联系任务管理员进行操作！");
            if (callback != null) callback.onCancel();  // 回调，刷新UI
            return;
        }

        selectedDate = new LocalDate();
        nextDay = selectedDate.plusDays(1);    //明天
        nextWeek = selectedDate.plusDays(7);   //下周

        // 所选日程的时间范围须与任务的计划起止时间一致
        if (eventView != null) {
            // Both ends must equal the task's remind calendars exactly, time of day included; a
            // mismatch on either end rejects the view.
            boolean isEqual = eventView.startCalendar.equals(task.remindStartCalendar) && eventView.endCalendar.equals(task.remindEndCalendar);
            if (!isEqual) {
                // The toast depends on where the view lies: wholly before the plan start, wholly
                // after the plan end, or overlapping the plan with different bounds.
                if (eventView.endCalendar.before(task.remindStartCalendar)) {
                    ToastUtils.show(context, "所选任务已经结束，无法延期！");
                    if (callback != null) callback.onCancel();  // 回调，刷新UI
                } else if (eventView.startCalendar.after(task.remindEndCalendar)) {
                    ToastUtils.show(context, "所选任务尚未开始，无法延期！");
                    if (callback != null) callback.onCancel();  // 回调，刷新UI
                } else {
                    ToastUtils.show(context, "所选任务无法延期！");
                    if (callback != null) callback.onCancel();  // 回调，刷新UI
                }
                return;
            }
        }

        // Converted through Date fields in the default time zone, so only the calendar day
        // remains.
        startDate = LocalDate.fromDateFields(task.remindStartCalendar.getTime());
        endDate = LocalDate.fromDateFields(task.remindEndCalendar.getTime());
        dueDate = LocalDate.fromDateFields(task.remindDateCalendar.getTime());


        // Cleared before recomputing, since this instance may have shown an earlier task.
        canDelayDay = false;    // 初始化
        canSkipCycle = false;
        canDelayTask = false;

        // Three lookups feed the flags: today's items within the plan span, the items on the
        // repeat due date, and the items on tomorrow.
        if (scheduleDao == null) scheduleDao = new TodoTaskRunner(context);
        // 获取选中日期任务日程列表(天)
        List<TodoItem> dayScheduleList = scheduleDao.fetchSubTasks(MyApplication.userId, taskCreateTime, startDate, endDate, selectedDate);

        // 获取重复截止日期任务日程列表(周期)
        List<TodoItem> dueScheduleList = scheduleDao.listFromDay(MyApplication.userId, taskCreateTime, dueDate);

        // 获取选中日期后一天任务日程列表(天)
        List<TodoItem> nextScheduleList = scheduleDao.listFromDay(MyApplication.userId, taskCreateTime, nextDay);

        // 是否可以延期整天
        if (!task.remindStartCalendar.equals(MyApplication.calendar) && (selectedDate.isAfter(startDate) || selectedDate.isEqual(startDate)) && dayScheduleList != null && dayScheduleList.size() > 0) {
            // Delaying the day needs a dated task (remindStartCalendar differs from
            // MyApplication.calendar, the value this code also shows as 无日期 in cycleStr), a plan
            // start on or before today, and at least one item today.
            canDelayDay = true;
        }
        // 是否可以跳过当前周期
        if (!task.remindStartCalendar.equals(MyApplication.calendar) && task.repeatCount > 0 && (selectedDate.isAfter(startDate) || selectedDate.isEqual(startDate))) {
            // A repeating, dated, already started task may skip its cycle when repeatCount is
            // above 12, or when its due date lies after MyApplication.minDate and that due date
            // holds items.
            if (task.repeatCount > 12 || (dueDate.isAfter(MyApplication.minDate) && dueScheduleList != null && dueScheduleList.size() > 0)) {
                canSkipCycle = true;
            }
        }

        // 是否可以延期整个任务
        if (task.sortOrder < 3 &&
                (task.remindStartCalendar.equals(MyApplication.calendar) || task.repeatCount > 12
                        || (nextScheduleList != null && nextScheduleList.size() > 0)
                        || (dayScheduleList != null && dayScheduleList.size() > 0))) {
            // The sortOrder test already holds after the refusal of sortOrder above 2; beyond it,
            // a no-date task, a repeatCount above 12, or items on today or tomorrow allow closing.
            canDelayTask = true;
        }


        // With no applicable action nothing is shown and the caller is only told to refresh.
        if (!canDelayDay && !canSkipCycle && !canDelayTask) {  // 没有可用的操作，无法延期
            ToastUtils.show(context, "所选任务无法延期！");
            if (callback != null) callback.onCancel();  // 回调，刷新UI
            return;
        }


        // The layout is inflated here but installed through setContentView only after the dialog
        // has been shown, further down.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.dialog_corner);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_task_delay, null);

        String cycleStr;
        // Plan text: 无日期 for a no-date task, a single day D when start equals end, otherwise "D1 至
        // D2".
        if (task.remindStartCalendar.equals(MyApplication.calendar))
            cycleStr = "无日期";
        else if (startDate.isEqual(endDate))
            cycleStr = startDate.toString();
        else
            cycleStr = startDate.toString() + " 至 " + endDate.toString();

        TextView tvCycleStr = dialogView.findViewById(R.id.dialog_task_delay_tv_cycle);
        tvCycleStr.setText(cycleStr);

        // The three quick rows target today, tomorrow and next week; each is INVISIBLE, keeping
        // its space, when the plan already ends after its target, and clickable otherwise. With
        // the end at D+3 and today D, only the D+7 row shows.
        if (canDelayDay) {
            if (endDate.isAfter(selectedDate)) {
                dialogView.findViewById(R.id.dialog_task_delay_ll_1).setVisibility(View.INVISIBLE);
            } else {
                dialogView.findViewById(R.id.dialog_task_delay_ll_1).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.dialog_task_delay_ll_1).setOnClickListener(v -> {
                    long currClickTime = System.currentTimeMillis();
                    if (currClickTime - lastClickTime > 500 ) {
                        lastClickTime = currClickTime;

                        // When the target equals the current plan end, delayTask returns without
                        // writing anything; onDelayed is still called and the dialog dismissed.
                        delayTask(this, selectedDate);
                        if (callback != null) callback.onDelayed();
                        dialog.dismiss();
                    }
                });
            }
            if (endDate.isAfter(nextDay)) {
                dialogView.findViewById(R.id.dialog_task_delay_ll_2).setVisibility(View.INVISIBLE);
            } else {
                dialogView.findViewById(R.id.dialog_task_delay_ll_2).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.dialog_task_delay_ll_2).setOnClickListener(v -> {
                    long currClickTime = System.currentTimeMillis();
                    if (currClickTime - lastClickTime > 500 ) {
                        lastClickTime = currClickTime;

                        delayTask(this, nextDay);
                        if (callback != null) callback.onDelayed();
                        dialog.dismiss();
                    }
                });
            }
            if (endDate.isAfter(nextWeek)) {
                dialogView.findViewById(R.id.dialog_task_delay_ll_3).setVisibility(View.INVISIBLE);
            } else {
                dialogView.findViewById(R.id.dialog_task_delay_ll_3).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.dialog_task_delay_ll_3).setOnClickListener(v -> {
                    long currClickTime = System.currentTimeMillis();
                    if (currClickTime - lastClickTime > 500 ) {
                        lastClickTime = currClickTime;

                        delayTask(this, nextWeek);
                        if (callback != null) callback.onDelayed();
                        dialog.dismiss();
                    }
                });
            }
            // The ll_4 row is shown whenever canDelayDay holds and opens a single-selection month
            // calendar in a second dialog on top of this one.
            dialogView.findViewById(R.id.dialog_task_delay_ll_4).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.dialog_task_delay_ll_4).setOnClickListener(v -> {
                long currClickTime = System.currentTimeMillis();
                if (currClickTime - lastClickTime > 500 ) {
                    lastClickTime = currClickTime;

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);
                    View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_date, null);

                    TextView tvYearMonth = view.findViewById(R.id.dialog_select_date_tv_year_month);
                    WeekBar weekBar = view.findViewById(R.id.dialog_select_date_week);
                    MonthCalendar monthCalendar = view.findViewById(R.id.dialog_select_date_month);
                    monthCalendar.setCheckMode(SelectionMode.SINGLE_DEFAULT_UNCHECKED);

                    // 日历可选范围：起始日期、结束日期、当前日期
                    String cStartDateStr, cEndDateStr;
                    // Selectable days run from the current plan end to the day before the due date
                    // when a cycle can be skipped, otherwise up to MyApplication.maxDate. With end
                    // E and due date U, days E through U-1 are offered.
                    if (canSkipCycle) {
                        cStartDateStr = endDate.toString();
                        cEndDateStr = dueDate.minusDays(1).toString();
                    } else {
                        cStartDateStr = endDate.toString();
                        cEndDateStr = MyApplication.maxDate.toString();
                    }
                    // The calendar opens on the plan end, and the year-month label below is built
                    // from the same date so the two agree on first show.
                    String cCurrentDate = endDate.toString();
                    // The strings come from LocalDate.toString and are parsed back into LocalDate;
                    // any parse failure is rethrown as IllegalArgumentException with a localized
                    // message.
                    try{
                        monthCalendar.startDate = new LocalDate(cStartDateStr);
                        monthCalendar.endDate = new LocalDate(cEndDateStr);
                        monthCalendar.initializeDate = new LocalDate(cCurrentDate);
                    } catch (Exception e) {
                        throw new IllegalArgumentException(monthCalendar.getContext().getString(R.string.N_date_format_illegal));
                    }

                    // 设置范围后刷新日历
                    monthCalendar.refresh();

                    // 设置 calendar 右上角的 文字(年月)
                    String yearMonthText = endDate.getYear() + "年" + endDate.getMonthOfYear() + "月";
                    tvYearMonth.setText(yearMonthText);

                    HashMap<String, Boolean> SharedPrefs = MyApplication.flags;
                    // Each flag key must be present in MyApplication.flags, because the Boolean it
                    // returns is unboxed here. The values 2 and 1 match java.util.Calendar's
                    // MONDAY and SUNDAY.
                    weekBar.setFirstDayOfWeek(SharedPrefs.get("showCalendarFirstIsMonday") ? 2 : 1);    //工具栏
                    monthCalendar.setFirstDayOfWeek(SharedPrefs.get("showCalendarFirstIsMonday") ? 2 : 1);
                    monthCalendar.setShowChineseCalendar(SharedPrefs.get("showCalendarChinese"));
                    monthCalendar.setShowWeekCount(SharedPrefs.get("showCalendarWeekNum"));
                    monthCalendar.setShowHolidayWorkday(SharedPrefs.get("showCalendarHoliday"));

                    // The painter must be a CalendarPainter, or this cast throws
                    // ClassCastException.
                    CalendarPainter calendarPainter = (CalendarPainter) monthCalendar.getCalendarPainter();
                    calendarPainter.setHolidays(MyApplication.pendingList, MyApplication.otherList);

                    // The listener receives this controller together with the year-month label.
                    monthCalendar.setOnCalendarChangedListener(new MonthChangeListener(this, tvYearMonth));

                    //imageButton>>左右导航
                    view.findViewById(R.id.dialog_select_date_iv_last).setOnClickListener(new CalendarPrevClick(monthCalendar));
                    view.findViewById(R.id.dialog_select_date_iv_next).setOnClickListener(new CalendarClearClickListener(monthCalendar));

                    // Size and content are applied after show, when the dialog window exists;
                    // setContentView replaces the builder's default content with the picker view,
                    // sized to 90% of the screen width and centred.
                    calendarDialog = builder.create();
                    calendarDialog.show();

                    calendarDialog.getWindow().setContentView(view);
                    Window window = calendarDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.9F);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.gravity = Gravity.CENTER;
                    window.setAttributes(lp);

                    // Both the cancel button and a back-cancel of the picker receive this
                    // controller rather than the picker dialog itself.
                    view.findViewById(R.id.dialog_select_date_tv_cancel).setOnClickListener(new DismissOwnerDialogClickListener(this));

                    calendarDialog.setOnCancelListener(new DismissOwnerDialogOnCancelListener(this));
                }
            });
        } else {
            // Without canDelayDay all four rows are GONE, collapsing their space, unlike the
            // INVISIBLE quick rows above.
            dialogView.findViewById(R.id.dialog_task_delay_ll_1).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_task_delay_ll_2).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_task_delay_ll_3).setVisibility(View.GONE);
            dialogView.findViewById(R.id.dialog_task_delay_ll_4).setVisibility(View.GONE);
        }

        // The skip row finds the current cycle's bounds, moves the plan to them, marks one day
        // item, logs event 15, and for repeatCount above 12 regenerates the cycle's items.
        if (canSkipCycle) {
            dialogView.findViewById(R.id.dialog_task_delay_ll_5).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.dialog_task_delay_ll_5).setOnClickListener(v -> {
                long currClickTime = System.currentTimeMillis();
                if (currClickTime - lastClickTime > 500 ) {
                    lastClickTime = currClickTime;

                    if (task.repeatCount != 0) {
                        // Defaults: start and end are today, and calendar copies
                        // MyApplication.calendar; calendar becomes the new due date only when a
                        // second stored cycle is found below.
                        Boolean execute = false;
                        LocalDate start = new LocalDate();
                        LocalDate end = new LocalDate();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(MyApplication.calendar.getTime());

                        // Filled only in the branch for repeatCount above 12 and read again when
                        // the items are regenerated further down.
                        ArrayList<LocalDate> dueLocalDates = new ArrayList<>(); //循环周期内的日期集合

                        DateUtils.daysBetween(task.endCalendar, task.startCalendar);
                        if (task.repeatCount > 12) {
                            // 当前时间所在的循环周期
                            Calendar cycleStart = Calendar.getInstance();
                            Calendar cycleEnd = Calendar.getInstance();
                            // collectDates receives cycleStart, cycleEnd and dueLocalDates; only
                            // when it returns true are the two calendars read as the new range,
                            // otherwise execute stays false and the failure toast follows.
                            boolean isRepeat = RepeatUtil.collectDates(task, new LocalDate(), cycleStart, cycleEnd, dueLocalDates);
                            if (isRepeat) {
                                execute = true;
                                start = LocalDate.fromCalendarFields(cycleStart);
                                end = LocalDate.fromCalendarFields(cycleEnd);
                            }
                        } else {
                            if (skipDao == null) skipDao = new RepeatCycleRepository(context);
                            // Stored cycles for the task at selectedDate: the first gives the new
                            // start and end, and the second's start, when present, becomes the
                            // next due date.
                            List<TodoRange> repeatCycles = skipDao.getRepeatCycles(MyApplication.userId, task.updateTime, selectedDate);
                            if (repeatCycles != null && repeatCycles.size() > 0) {
                                execute = true;
                                start = LocalDate.fromDateFields(repeatCycles.get(0).startCalendar.getTime());
                                end = LocalDate.fromDateFields(repeatCycles.get(0).endCalendar.getTime());
                                if (repeatCycles.size() > 1) {
                                    calendar.setTime(repeatCycles.get(1).startCalendar.getTime());
                                }
                            }
                        }

                        if (execute) {
                            String oldCycleStr = "";
                            // The old range text is captured before remindStartCalendar and
                            // remindEndCalendar are rewritten below.
                            oldCycleStr = task.startCalendar.equals(MyApplication.calendar) && task.endCalendar.equals(MyApplication.calendar) ? "无日期待办" :
                                    DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar);

                            // Kept so the reminder records and new items written below carry the
                            // span as it was before the skip.
                            String oldStartDateStr = task.remindStart, oldEndDateStr = task.remindEnd;

                            // YEAR is set before DAY_OF_YEAR so the day number is placed in the
                            // target year, where day 366 only exists in a leap year. The time of
                            // day held by the calendar is left unchanged.
                            task.remindStartCalendar.set(Calendar.YEAR, start.getYear());
                            task.remindStartCalendar.set(Calendar.DAY_OF_YEAR, start.getDayOfYear());
                            task.setRemindStart(DateUtil.DATE_TIME_SEC.format(task.remindStartCalendar.getTime()));

                            task.remindEndCalendar.set(Calendar.YEAR, end.getYear());
                            task.remindEndCalendar.set(Calendar.DAY_OF_YEAR, end.getDayOfYear());
                            task.setRemindEnd(DateUtil.DATE_TIME_SEC.format(task.remindEndCalendar.getTime()));

                            // remindDate takes calendar, which is either the next stored cycle's
                            // start or the copy of MyApplication.calendar.
                            task.setRemindDate(DateUtil.DATE_TIME_SEC.format(calendar.getTime()));

                            if (taskDao == null) taskDao = new TaskRepository4(context);
                            // The task is saved before the event and the items, which then read
                            // the new remindStart and remindEnd.
                            taskDao.updateTasks(task);

                            String weekStr_ = "";
                            weekStr_ = task.startCalendar.equals(MyApplication.calendar) && task.endCalendar.equals(MyApplication.calendar) ? "无日期待办" :
                                    DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar);

                            TaskEvent eventTask = new TaskEvent();
                            eventTask.userId = MyApplication.userId;
                            eventTask.taskId = task.updateTime;
                            eventTask.recordId = 0;
                            eventTask.tag = 15;//15【跳过当前周期】
                            eventTask.title = "跳过当前周期";
                            eventTask.contentOld = oldCycleStr;
                            eventTask.contentNew = weekStr_;
                            eventTask.submitUserId = MyApplication.userId;
                            eventTask.submitNickName = (String) MyApplication.userInfo.get("nickname");
                            eventTask.deleted = false;

                            if (eventDao == null) eventDao = new TaskRepository3(context);
                            eventDao.insertTasks(eventTask);

                            if (scheduleDao == null) scheduleDao = new TodoTaskRunner(context);
                            if (reminderDao == null) reminderDao = new TaskRecordRepository(context);
                            // startDate is the pre-skip start. When startDate.isAfter(selectedDate)
                            // holds, the lookup is anchored at the new cycle start and uses types
                            // 2 and 7; otherwise it is anchored at the selected date and uses
                            // types 4 and 5.
                            if (startDate.isAfter(selectedDate)) {
                                // Items to mark are looked up over the pre-skip span at the new
                                // cycle start.
                                List<TodoItem> dueList = scheduleDao.listToSkip(MyApplication.userId, task.updateTime, startDate, endDate, start);
                                if (dueList != null && dueList.size() > 0) {
                                    for (int j = 0; j < dueList.size(); j++) {
                                        // Only one item is changed: the first with priority 2 or
                                        // 7, or else the last one. Priorities [1, 2, 2] pick index
                                        // 1; [1, 3] also pick index 1, as the last.
                                        if (dueList.get(j).priority == 2 || dueList.get(j).priority == 7 || j == dueList.size() - 1) {
                                            dueList.get(j).priority = 7;   //标识此天为跳过本周期
                                            dueList.get(j).colorIndex = 6;
                                            scheduleDao.markAllSynced(dueList.get(j));

                                            TodoEditDraft reminder = new TodoEditDraft();
                                            reminder.priority = MyApplication.userId;
                                            reminder.endTime = task.updateTime;
                                            // The record's rule text is selectedDate even in this
                                            // branch, while the item it accompanies belongs to the
                                            // new cycle start.
                                            reminder.setRuleText(selectedDate.toString());
                                            reminder.level = task.colorIndex;
                                            reminder.setStartDateText(oldStartDateStr);
                                            reminder.setEndDateText(oldEndDateStr);
                                            reminder.colorIndex = 6;
                                            reminder.repeatCount = 0;
                                            reminder.setDueDateText(DateUtil.DATE_TIME_SEC.format(Calendar.getInstance().getTime()));
                                            reminder.sortOrder = MyApplication.userId;
                                            reminder.label = (String) MyApplication.userInfo.get("nickname");
                                            reminder.note = "手动设置跳过当前周期。";
                                            reminder.archived = false;

                                            reminderDao.insertRecords(reminder);
                                            break;
                                        }
                                    }
                                } else {
                                    // With no item found, a single priority 7 item for the new
                                    // cycle start is stored with the pre-skip span.
                                    TodoItem schedule = new TodoItem();
                                    schedule.level = MyApplication.userId;
                                    schedule.createdTime = task.updateTime;
                                    schedule.priority = 7;
                                    schedule.colorIndex = 6;
                                    schedule.setRuleText(DateUtil.DATE.format(start.toDate()));
                                    schedule.setStartDateText(oldStartDateStr);
                                    schedule.setEndDateText(oldEndDateStr);
                                    schedule.repeatCount = task.colorIndex;
                                    schedule.dueTime = 0;
                                    schedule.archived = false;

                                    scheduleDao.moveManyToPermanent(schedule);
                                }
                            } else {
                                List<TodoItem> dueList = scheduleDao.listToSkip(MyApplication.userId, task.updateTime, startDate, endDate, selectedDate);
                                if (dueList != null && dueList.size() > 0) {
                                    for (int j = 0; j < dueList.size(); j++) {
                                        // Here the chosen item keeps its priority and only its
                                        // colorIndex becomes 6.
                                        if (dueList.get(j).priority == 4 || dueList.get(j).priority == 5 || j == dueList.size() - 1) {
                                            dueList.get(j).colorIndex = 6;
                                            scheduleDao.markAllSynced(dueList.get(j));

                                            TodoEditDraft recordItem = new TodoEditDraft();
                                            recordItem.priority = MyApplication.userId;
                                            recordItem.endTime = task.updateTime;
                                            recordItem.setRuleText(selectedDate.toString());
                                            recordItem.level = task.colorIndex;
                                            recordItem.setStartDateText(oldStartDateStr);
                                            recordItem.setEndDateText(oldEndDateStr);
                                            recordItem.colorIndex = 6;
                                            recordItem.repeatCount = 0;
                                            recordItem.setDueDateText(DateUtil.DATE_TIME_SEC.format(Calendar.getInstance().getTime()));
                                            recordItem.sortOrder = MyApplication.userId;
                                            recordItem.label = (String) MyApplication.userInfo.get("nickname");
                                            recordItem.note = "手动设置跳过当前周期。";
                                            recordItem.archived = false;

                                            reminderDao.insertRecords(recordItem);
                                            break;
                                        }
                                    }
                                } else {
                                    // With no item found, a priority 6 item for today is stored
                                    // instead.
                                    TodoItem schedule = new TodoItem();
                                    schedule.level = MyApplication.userId;
                                    schedule.createdTime = task.updateTime;
                                    schedule.priority = 6;
                                    schedule.colorIndex = 6;
                                    schedule.setRuleText(DateUtil.DATE.format(selectedDate.toDate()));
                                    schedule.setStartDateText(oldStartDateStr);
                                    schedule.setEndDateText(oldEndDateStr);
                                    schedule.repeatCount = task.colorIndex;
                                    schedule.dueTime = 0;
                                    schedule.archived = false;

                                    scheduleDao.moveManyToPermanent(schedule);
                                }
                            }
                            // Applied over the pre-skip span from the snapshots, not over the new
                            // cycle.
                            scheduleDao.markSynced(MyApplication.userId, task.updateTime, this.startDate, endDate);

                            // For repeatCount above 12, items are rebuilt from the collected cycle
                            // dates and the reminder offsets, all carrying the new remindStart and
                            // remindEnd.
                            if (task.repeatCount > 12 && dueLocalDates.size() > 0) {
                                List<TodoItem> scheduleItems = new ArrayList<>();
                                LocalDate currentDate = new LocalDate();
                                for (LocalDate dueLocalDate : dueLocalDates) {
                                    TodoItem schedule = new TodoItem();
                                    schedule.level = MyApplication.userId;
                                    schedule.createdTime = task.updateTime;
                                    // The date equal to new LocalDate() gets type 4; every other cycle
                                    // date gets type 2.
                                    if (dueLocalDate.equals(currentDate)) {
                                        schedule.priority = 4;
                                    } else {
                                        schedule.priority = 2;
                                    }
                                    schedule.colorIndex = 1;
                                    schedule.setRuleText(DateUtil.DATE.format(dueLocalDate.toDate()));
                                    schedule.setStartDateText(task.remindStart);
                                    schedule.setEndDateText(task.remindEnd);
                                    schedule.repeatCount = task.colorIndex;
                                    schedule.dueTime = 0;
                                    schedule.archived = false;
                                    scheduleItems.add(schedule);
                                }
                                // 提醒日期日程
                                ArrayList<Integer> reminderDates = task.repeatDayList;
                                if (reminderDates != null && reminderDates.size() > 0) {
                                    // Each reminder offset d is applied to the new cycle start
                                    // with start.minusDays(d). Offsets for which the result
                                    // .h(currentDate) holds are dropped; a result equal to
                                    // currentDate gets type 3, any other gets type 1.
                                    for (int d : reminderDates) {
                                        // With new cycle start S and offset 3, sevenDay is S-3: if
                                        // today is S-1 that day has passed and is skipped, and if
                                        // today is S-3 it gets priority 3.
                                        LocalDate sevenDay = start.minusDays(d);
                                        if (sevenDay.isBefore(currentDate)) {
                                            continue;
                                        }
                                        TodoItem scheduleItem = new TodoItem();
                                        scheduleItem.level = MyApplication.userId;
                                        scheduleItem.createdTime = task.updateTime;
                                        if (sevenDay.equals(currentDate)) {
                                            scheduleItem.priority = 3;
                                        } else {
                                            scheduleItem.priority = 1;
                                        }
                                        scheduleItem.colorIndex = 1;
                                        scheduleItem.setRuleText(DateUtil.DATE.format(sevenDay.toDate()));
                                        scheduleItem.setStartDateText(task.remindStart);
                                        scheduleItem.setEndDateText(task.remindEnd);
                                        scheduleItem.repeatCount = task.colorIndex;
                                        scheduleItem.dueTime = 0;
                                        scheduleItem.archived = false;
                                        scheduleItems.add(scheduleItem);
                                    }
                                }
                                TodoItem[] programItemAry = scheduleItems.toArray(new TodoItem[scheduleItems.size()]);
                                // 保存循环日期日程
                                if (scheduleDao == null) scheduleDao = new TodoTaskRunner(MyApplication.instance);
                                scheduleDao.moveManyToPermanent(programItemAry);
                            }

                            if (task.repeatCount > 12) {
                                TodoRange repeatCycle = new TodoRange();
                                repeatCycle.level = task.localId;
                                repeatCycle.createdTime = task.updateTime;
                                repeatCycle.setStartDateText(task.remindStart);
                                repeatCycle.setEndDateText(task.remindEnd);
                                repeatCycle.archived = false;

                                if (skipDao == null) skipDao = new RepeatCycleRepository(MyApplication.instance);
                                skipDao.saveRepeatCycles(repeatCycle);
                            }

                        } else {
                            // Both failure toasts still fall through to onDelayed and the
                            // dismissal below.
                            ToastUtils.show(context, "无法跳过任务当前周期！");
                        }
                    } else {
                        ToastUtils.show(context, "无法跳过任务当前周期！");
                    }

                    if (callback != null) callback.onDelayed();
                    dialog.dismiss();
                }
            });
        } else {
            dialogView.findViewById(R.id.dialog_task_delay_ll_5).setVisibility(View.GONE);
        }
        // Closing hands the loaded task to closeTask, which recomputes its own dates from it.
        if (canDelayTask) {
            dialogView.findViewById(R.id.dialog_task_delay_ll_6).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.dialog_task_delay_ll_6).setOnClickListener(v -> {
                long currClickTime = System.currentTimeMillis();
                if (currClickTime - lastClickTime > 500 ) {
                    lastClickTime = currClickTime;

                    closeTask(task);

                    if (callback != null) callback.onDelayed();
                    dialog.dismiss();
                }
            });
        } else {
            dialogView.findViewById(R.id.dialog_task_delay_ll_6).setVisibility(View.GONE);
        }

        // The main dialog gets the same post-show setup as the picker, at 80% of the screen width.
        dialog = dialogBuilder.create();
        dialog.show();

        dialog.getWindow().setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogParams = dialogWindow.getAttributes();
        dialogParams.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8F);
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(dialogParams);

        //设置AlertDialog取消的监听
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (callback != null) callback.onCancel();  // 回调，刷新UI
                dialog.dismiss();
            }
        });
    }



    /**
     * 延期任务
     * 将任务计划结束日期改为指定日期，更新提醒和日程，并记录手动延期事件
     */
    public static void delayTask(TaskDelayController controller, LocalDate date) {
        // Moves the plan end of controller.task to date, clamped to the next cycle, then logs
        // event 14 and rewrites the reminder records and day items of the old span. It relies on
        // selectedDate, startDate and endDate set by showDelayDialog. Every successful path
        // returns inside this else branch, so the toast at the end only ever shows an error
        // message.
        LocalDate targetDate = date;
        Context context = controller.context;
        TodoItem2 task = controller.task;
        String errMsg = "";

        // Checks run in order and the first hit sets the error: a target before today, a no-date
        // task, repeatCount 1 to 3, or a plan start after today.
        if (date.isBefore(controller.selectedDate))
            errMsg = "出错啦！";
        else if (task.startDate.equals(MyApplication.defaultDateTime) && task.endDate.equals(MyApplication.defaultDateTime))
            errMsg = "待办任务无法延期！";
        else if ((task.repeatCount > 0 && task.repeatCount < 4))
            errMsg = "当前任务无法延期！";
        else if (controller.startDate.isAfter(controller.selectedDate))
            errMsg = "任务尚未开始，无法延期！";
        else {
            // Old range text taken before remindEndCalendar changes.
            String weekStr = "";
            if (task.startCalendar.equals(MyApplication.calendar) && task.endCalendar.equals(MyApplication.calendar)) {
                weekStr = "无日期待办";
            } else {
                weekStr = DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar);
            }

            // 根据指定日期或下一周期调整延期日期
            if (task.repeatCount == 9) {
                // For type 9 the first fixed date for which fixedDate.g(startDate) holds replaces
                // the passed date with fixedDate.v(1) when the passed date is not before it. The
                // toast reports the new value.
                List<LocalDate> fixedDates = task.tagList;
                // For repeatCount 9 only the first fixed date after the plan start matters. With
                // start S, fixed dates S-5 and S+10, and a target of S+12, the target becomes S+9;
                // a target of S+4 is kept.
                if (fixedDates != null && fixedDates.size() > 0) {
                    for (LocalDate fixedDate : task.tagList) {
                        if (fixedDate.isAfter(controller.startDate)) {
                            if (!date.isBefore(fixedDate)) {
                                targetDate = fixedDate.minusDays(1);
                                ToastUtils.show(context, "指定日期晚于任务下周期的开始日期，已修改为" + targetDate.toString());
                            }
                            break;
                        }
                    }
                }
            } else if (task.repeatCount < 13 && !task.remindDate.equals(MyApplication.defaultDateTime)) {
                // Types below 13 with a due date keep the passed date only while
                // date.isBefore(nextCycleStart) holds; otherwise it becomes nextCycleStart.minusDays(1).
                LocalDate nextCycleStart = LocalDate.fromDateFields(task.remindDateCalendar.getTime());
                // With next cycle start N, a target of N or later becomes N-1 and a toast reports
                // it; a target of N-1 itself is kept.
                if (!date.isBefore(nextCycleStart)) {
                    targetDate = nextCycleStart.minusDays(1);
                    ToastUtils.show(context, "指定日期晚于任务下周期的开始日期，已修改为" + targetDate.toString());
                }
            }

            // Nothing is written when the clamped target equals the old end, and no toast is shown
            // on this return.
            if (controller.endDate.isEqual(targetDate)) {
                return;
            }

            // Only the date of the end calendar changes; its time of day is kept.
            task.remindEndCalendar.set(Calendar.YEAR, targetDate.getYear());
            task.remindEndCalendar.set(Calendar.DAY_OF_YEAR, targetDate.getDayOfYear());
            task.setRemindEnd(DateUtil.DATE_TIME_SEC.format(task.remindEndCalendar.getTime()));

            if (controller.taskDao == null) controller.taskDao = new TaskRepository4(context);
            controller.taskDao.updateTasks(task);

            String weekStr_ = "无日期待办";
            if (!task.startCalendar.equals(MyApplication.calendar) || !task.endCalendar.equals(MyApplication.calendar))
                weekStr_ = DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar);

            TaskEvent eventTask = new TaskEvent();
            eventTask.userId = MyApplication.userId;
            eventTask.taskId = task.updateTime;
            eventTask.recordId = 0;
            eventTask.tag = 14;//14【手动延期】
            eventTask.title = "手动延期";
            eventTask.contentOld = weekStr;
            eventTask.contentNew = weekStr_;
            eventTask.submitUserId = MyApplication.userId;
            eventTask.submitNickName = (String) MyApplication.userInfo.get("nickname");
            eventTask.deleted = false;

            if (controller.eventDao == null) controller.eventDao = new TaskRepository3(context);
            controller.eventDao.insertTasks(eventTask);

            if (controller.reminderDao == null)
                controller.reminderDao = new TaskRecordRepository(context);
            // Records and items are queried over the old span from the snapshots, which still
            // covers the days past a shortened target.
            List<TodoEditDraft> reminderList = controller.reminderDao.queryRecordsInRange(MyApplication.userId, task.updateTime, controller.startDate, controller.endDate);
            if (reminderList != null && reminderList.size() > 0) {
                for (TodoEditDraft reminder : reminderList) {
                    reminder.setEndDateText(task.remindEnd);
                }
                TodoEditDraft[] reminderAry = reminderList.toArray(new TodoEditDraft[reminderList.size()]);
                controller.reminderDao.updateRecords(reminderAry);
            }

            if (controller.scheduleDao == null) controller.scheduleDao = new TodoTaskRunner(context);
            List<TodoItem> oldProgramList = controller.scheduleDao.fetchUpstream(MyApplication.userId, task.updateTime, controller.startDate, controller.endDate);  // 获取需延期的任务日程
            if (oldProgramList != null && oldProgramList.size() > 0) {
                for (TodoItem programItem : oldProgramList) {  //日程编辑
                    // Items after the target (date.isAfter(targetDate)) are invalidated; the rest keep
                    // their date and take the new end text.
                    if (programItem.rule.isAfter(targetDate)) {
                        programItem.archived = true;
                    } else {
                        programItem.setEndDateText(task.remindEnd);
                    }
                }
                TodoItem[] programItemAry = oldProgramList.toArray(new TodoItem[oldProgramList.size()]);
                controller.scheduleDao.markAllSynced(programItemAry);
            }

            // 补齐选中日期到延期日期之间缺少的日程
            List<TodoItem> newProgramList = new ArrayList<>();
            // A priority 4 item for today is created only when none exists between the plan start
            // and the target.
            List<TodoItem> todayList = controller.scheduleDao.fetchByType(MyApplication.userId, 4, task.updateTime, controller.selectedDate, controller.startDate, targetDate);
            if (todayList == null || todayList.size() == 0) {
                TodoItem schedule = new TodoItem();
                schedule.level = MyApplication.userId;
                schedule.createdTime = task.updateTime;
                schedule.priority = 4;
                schedule.colorIndex = 1;
                schedule.setRuleText(controller.selectedDate.toString());
                schedule.repeatCount = task.colorIndex;
                schedule.setStartDateText(task.remindStart);
                schedule.setEndDateText(task.remindEnd);
                schedule.dueTime = 0;
                schedule.archived = false;
                newProgramList.add(schedule);
            }
            // Walks day by day from tomorrow up to and including targetDate, adding a priority 2
            // item for each day without one. With today D and target D+3, days D+1 to D+3 are
            // checked and the exit happens at D+4; a target of today exits at once.
            LocalDate day = controller.selectedDate;
            while (true) {
                day = day.plusDays(1);
                // The exit branch writes the collected items in one batch and then ends the method
                // by returning.
                if (!day.isBefore(targetDate) && !day.isEqual(targetDate)) {
                    if (newProgramList.size() > 0) {
                        TodoItem[] programItemAry = newProgramList.toArray(new TodoItem[newProgramList.size()]);
                        controller.scheduleDao.moveManyToPermanent(programItemAry);
                    }
                    // When the target is earlier than the old end, priority 2 items from the day
                    // after the target through the old end are archived.
                    if (controller.endDate.isAfter(targetDate)) {
                        // 延期日期之后原有的日程设为无效
                        LocalDate afterTarget = targetDate.plusDays(1);
                        TodoTaskRunner scheduleDao = controller.scheduleDao;
                        int userId = MyApplication.userId;
                        long createTime = task.updateTime;
                        LocalDate oldEndDate = controller.endDate;
                        List<TodoItem> laterList = new ArrayList<>();
                        try {
                            // The lookup runs as an AsyncTask and get() blocks until its result;
                            // on failure the stack trace is printed and laterList stays the empty
                            // list.
                            laterList = (List<TodoItem>) new TodoTaskRunner.GetByTypeInRangeTask(scheduleDao.dao)
                                    .execute(new String[]{"" + userId, "" + createTime, afterTarget.toString(), oldEndDate.toString(),
                                    "" + 2}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (laterList != null && laterList.size() > 0) {
                            for (TodoItem laterItem : laterList) {
                                laterItem.archived = true;
                            }
                            TodoItem[] laterAry = laterList.toArray(new TodoItem[laterList.size()]);
                            controller.scheduleDao.markAllSynced(laterAry);
                            return;
                        }
                    }
                    return;
                }
                // Days that already hold a priority 2 item within the range are skipped.
                List<TodoItem> dayList = controller.scheduleDao.fetchByType(MyApplication.userId, 2, task.updateTime, day, controller.startDate, targetDate);
                if (dayList != null && dayList.size() != 0) {
                    continue;
                }
                TodoItem schedule = new TodoItem();
                schedule.level = MyApplication.userId;
                schedule.createdTime = task.updateTime;
                schedule.priority = 2;
                schedule.colorIndex = 1;
                schedule.setRuleText(day.toString());
                schedule.repeatCount = task.colorIndex;
                schedule.setStartDateText(task.remindStart);
                schedule.setEndDateText(task.remindEnd);
                schedule.dueTime = 0;
                schedule.archived = false;
                newProgramList.add(schedule);
            }
        }

        // Reached only from one of the four error branches, each of which set errMsg.
        ToastUtils.show(context, errMsg);
    }

    /**
     * 关闭任务
     * 将任务计划结束日期截止到今天，并把今天未完成的日程设置为失效
     */
    public final void closeTask(TodoItem2 task) {
        // Ends the task on new LocalDate(): it trims the end, clears the repeat due date and, for type
        // 9, the fixed dates, invalidates today's open items, and records event 16. Shared tasks
        // are refused here as well.
        if (task.sortOrder > 2) {  //协同任务不允许操作
            ToastUtils.show(context, "无法操作协同任务，请联系任务管理员进行操作！");
            return;
        }

        // Old text is the plan range plus a repeat description: with repeat text R and end text X
        // it reads "range，R，X", with X equal to 永不 just "range，R", and with R equal to 永不
        // "range，不重复".
        String cycleStr = "";
        if (task.startCalendar.equals(MyApplication.calendar) && task.endCalendar.equals(MyApplication.calendar))
            cycleStr = "无日期待办";
        else {
            cycleStr = DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar);

            String repeatCycle = DateFormatter.formatRepeat(task), cycleExtra = DateFormatter.formatRepeatEnd(task),
                    repeatText = "";
            if (!repeatCycle.equals("永不")) {
                if (!cycleExtra.equals("永不"))
                    repeatText = repeatCycle + "，" + cycleExtra;
                else
                    repeatText = repeatCycle;
            }

            if (repeatText.trim().length() == 0) {
                repeatText = "不重复";
            }
            cycleStr += ("，" + repeatText);
        }


        // closeTask sets these fields itself, so it works without a prior showDelayDialog; dueDate
        // is not refreshed here.
        selectedDate = new LocalDate();
        startDate = LocalDate.fromDateFields(task.remindStartCalendar.getTime());
        endDate = LocalDate.fromDateFields(task.remindEndCalendar.getTime());


        // 获取选中日期任务日程列表(天)
        if (scheduleDao == null) scheduleDao = new TodoTaskRunner(context);
        List<TodoItem> dayScheduleList = scheduleDao.listOfDay(MyApplication.userId, task.updateTime, selectedDate);

        // Smallest colorIndex among today's items, 8 when there are none. minPriority > 2 then
        // means no item today has colorIndex below 3, the same items that are set to 8 near the
        // end.
        int minPriority = 8;
        if (dayScheduleList != null && dayScheduleList.size() > 0) {
            for (TodoItem schedule2Item : dayScheduleList) {
                if (schedule2Item.colorIndex < minPriority) {
                    minPriority = schedule2Item.colorIndex;
                }
            }
        }

        // With repeatCount 0, a no-date task counts as ended when its remindDate equals
        // MyApplication.calendar, otherwise that date is cleared; a dated task counts as ended
        // when its plan ends today or earlier and nothing today is below colorIndex 3.
        if (task.repeatCount == 0) {
            if (task.startCalendar.equals(MyApplication.calendar) && task.endCalendar.equals(MyApplication.calendar)) {  //无日期
                if (task.remindDateCalendar.equals(MyApplication.calendar)) {
                    ToastUtils.show(context, "任务已结束！");
                    return;
                }
                task.setRemindDate(MyApplication.defaultDateTime);
            } else {
                if ((endDate.isBefore(this.selectedDate) || endDate.isEqual(this.selectedDate))
                        && (dayScheduleList == null || minPriority > 2)) {
                    ToastUtils.show(context, "任务已结束！");
                    return;
                }
                // Only an end after today is trimmed to today; an end of today stays as it is, and
                // then no records or items are touched.
                if (endDate.isAfter(selectedDate)) {
                    task.remindEndCalendar.set(Calendar.YEAR, selectedDate.getYear());
                    task.remindEndCalendar.set(Calendar.DAY_OF_YEAR, selectedDate.getDayOfYear());

                    String value = DateUtil.DATE_TIME_SEC.format(task.remindEndCalendar.getTime());
                    task.setRemindEnd(value);

                    if (reminderDao == null)
                        reminderDao = new TaskRecordRepository(context);
                    List<TodoEditDraft> reminderList = reminderDao.queryRecordsInRange(MyApplication.userId, task.updateTime, startDate, endDate);
                    if (reminderList != null && reminderList.size() > 0) {
                        for (TodoEditDraft reminder : reminderList) {
                            reminder.setEndDateText(task.remindEnd);
                        }
                        TodoEditDraft[] reminderAry = reminderList.toArray(new TodoEditDraft[reminderList.size()]);
                        reminderDao.updateRecords(reminderAry);
                    }

                    List<TodoItem> oldProgramList = scheduleDao.fetchUpstream(MyApplication.userId, task.updateTime, startDate, endDate);  // 获取需关闭的任务日程
                    if (oldProgramList != null && oldProgramList.size() > 0) {
                        for (TodoItem programItem : oldProgramList) {  //日程编辑
                            // Items after today are archived, the rest take the new end text.
                            if (programItem.rule.isAfter(selectedDate)) {
                                programItem.archived = true;
                            } else {
                                programItem.setEndDateText(task.remindEnd);
                            }
                        }
                        TodoItem[] programItemAry = oldProgramList.toArray(new TodoItem[oldProgramList.size()]);
                        scheduleDao.markAllSynced(programItemAry);
                    }
                }
            }
        } else if (task.repeatCount == 9) {   //字段9【指定日期】
            Boolean isLastDate = true;
            // Finds the first fixed date for which .g(selectedDate) holds. subList is a view, so
            // clear() removes that date and every later one from task.tagList in place.
            // isLastDate stays true when no such date exists.
            for (int i = 0; i < task.tagList.size(); i++) {
                LocalDate dateAry = task.tagList.get(i);
                if (dateAry.isAfter(this.selectedDate)) {
                    isLastDate = false;
                    List<LocalDate> newLocalDateList = task.tagList.subList(i, task.tagList.size());
                    newLocalDateList.clear();
                    break;
                }
            }
            // The remaining dates are joined with a trailing comma, e.g. two dates give "d1,d2,".
            // When the list is now empty, the stored fixed-date text is cleared.
            if (task.tagList.size() > 0) {
                String fixedDateStr = "";
                for (int i = 0; i < task.tagList.size(); i++) {
                    fixedDateStr += task.tagList.get(i).toString() + ",";
                }
                task.setTagIds(fixedDateStr);
            } else {
                task.setTagIds("");
            }
            // Counting as ended here needs an end on or before today, a remindDate equal to
            // MyApplication.calendar, no fixed date after today, and no item today below
            // colorIndex 3. On this return the trimmed fixed-date list exists only on the
            // in-memory task and is not saved.
            if ((endDate.isBefore(this.selectedDate) || endDate.isEqual(this.selectedDate)) &&
                    task.remindDateCalendar.equals(MyApplication.calendar) && isLastDate &&
                    (dayScheduleList == null || minPriority > 2)) {
                ToastUtils.show(context, "任务已结束！");
                return;
            }
            // The repeat due date is cleared before the end is trimmed; both reach the database
            // with the updateTasks call below.
            task.setRemindDate(MyApplication.defaultDateTime);
            if (endDate.isAfter(selectedDate)) {
                task.remindEndCalendar.set(Calendar.YEAR, selectedDate.getYear());
                task.remindEndCalendar.set(Calendar.DAY_OF_YEAR, selectedDate.getDayOfYear());

                String value = DateUtil.DATE_TIME_SEC.format(task.remindEndCalendar.getTime());
                task.setRemindEnd(value);

                if (reminderDao == null)
                    reminderDao = new TaskRecordRepository(context);
                List<TodoEditDraft> reminderList = reminderDao.queryRecordsInRange(MyApplication.userId, task.updateTime, startDate, endDate);
                if (reminderList != null && reminderList.size() > 0) {
                    for (TodoEditDraft reminder : reminderList) {
                        reminder.setEndDateText(task.remindEnd);
                    }
                    TodoEditDraft[] reminderAry = reminderList.toArray(new TodoEditDraft[reminderList.size()]);
                    reminderDao.updateRecords(reminderAry);
                }

                List<TodoItem> oldProgramList = scheduleDao.fetchUpstream(MyApplication.userId, task.updateTime, startDate, endDate);  // 获取需关闭的任务日程
                if (oldProgramList != null && oldProgramList.size() > 0) {
                    for (TodoItem programItem : oldProgramList) {  //日程编辑
                        if (programItem.rule.isAfter(selectedDate)) {
                            programItem.archived = true;
                        } else {
                            programItem.setEndDateText(task.remindEnd);
                        }
                    }
                    TodoItem[] programItemAry = oldProgramList.toArray(new TodoItem[oldProgramList.size()]);
                    scheduleDao.markAllSynced(programItemAry);
                }
            }
        } else {
            // Other repeat types also need reminderMode 0 and a category on or before today before
            // counting as ended.
            if ((endDate.isBefore(this.selectedDate) || endDate.isEqual(this.selectedDate)) &&
                    task.remindDateCalendar.equals(MyApplication.calendar) && task.reminderMode == 0 &&
                    (task.category.isBefore(selectedDate) || task.category.isEqual(selectedDate))
                    && (dayScheduleList == null || minPriority > 2)) {
                ToastUtils.show(context, "任务已结束！");
                return;
            }

            task.setRemindDate(MyApplication.defaultDateTime);
            // reminderMode is reset, and a category after today is pulled back to today, passed as
            // text through setCategoryId.
            task.reminderMode = 0;
            if (task.category.isAfter(selectedDate)) {
                task.setCategoryId(selectedDate.toString());
            }
            if (endDate.isAfter(selectedDate)) {
                task.remindEndCalendar.set(Calendar.YEAR, selectedDate.getYear());
                task.remindEndCalendar.set(Calendar.DAY_OF_YEAR, selectedDate.getDayOfYear());

                String value = DateUtil.DATE_TIME_SEC.format(task.remindEndCalendar.getTime());
                task.setRemindEnd(value);

                if (reminderDao == null)
                    reminderDao = new TaskRecordRepository(context);
                List<TodoEditDraft> reminderList = reminderDao.queryRecordsInRange(MyApplication.userId, task.updateTime, startDate, endDate);
                if (reminderList != null && reminderList.size() > 0) {
                    for (TodoEditDraft reminder : reminderList) {
                        reminder.setEndDateText(task.remindEnd);
                    }
                    TodoEditDraft[] reminderAry = reminderList.toArray(new TodoEditDraft[reminderList.size()]);
                    reminderDao.updateRecords(reminderAry);
                }

                List<TodoItem> oldProgramList = scheduleDao.fetchUpstream(MyApplication.userId, task.updateTime, startDate, endDate);  // 获取需关闭的任务日程
                if (oldProgramList != null && oldProgramList.size() > 0) {
                    for (TodoItem programItem : oldProgramList) {  //日程编辑
                        if (programItem.rule.isAfter(selectedDate)) {
                            programItem.archived = true;

                        } else {
                            programItem.setEndDateText(task.remindEnd);
                        }
                    }
                    TodoItem[] programItemAry = oldProgramList.toArray(new TodoItem[oldProgramList.size()]);
                    scheduleDao.markAllSynced(programItemAry);
                }
            }
        }

        // Every branch that did not return saves the task here, after all of its in-memory
        // changes.
        if (taskDao == null) taskDao = new TaskRepository4(context);
        taskDao.updateTasks(task);

        scheduleDao.setDirty(MyApplication.userId, task.updateTime);
        // 今天的日程设置为失效
        if (dayScheduleList != null && dayScheduleList.size() > 0) {
            // Today's items with colorIndex below 3 become 8; the whole list is written back,
            // unchanged items included.
            for (TodoItem schedule2Item : dayScheduleList) {
                if (schedule2Item.colorIndex < 3) {
                    schedule2Item.colorIndex = 8;  //8【失效日程】
                }
            }
            TodoItem[] programItemAry = dayScheduleList.toArray(new TodoItem[dayScheduleList.size()]);
            scheduleDao.markAllSynced(programItemAry);
        }

        scheduleDao.setDirty(MyApplication.userId, task.updateTime);


        // New text is built the same way as cycleStr but from the updated task, so the event
        // records the range before and after closing.
        String weekStr_ = "无日期待办";
        if (!task.startCalendar.equals(MyApplication.calendar) || !task.endCalendar.equals(MyApplication.calendar)) {
            String newCycleStr = DateFormatter.formatRange(task.colorIndex, task.remindStartCalendar, task.remindEndCalendar);
            String newRepeatCycle = DateFormatter.formatRepeat(task), newCycleExtra = DateFormatter.formatRepeatEnd(task),
                    newRepeatText = "";
            if (!newRepeatCycle.equals("永不")) {
                if (!newCycleExtra.equals("永不"))
                    newRepeatText = newRepeatCycle + "，" + newCycleExtra;
                else
                    newRepeatText = newRepeatCycle;
            }
            weekStr_ = newCycleStr + "，" + (newRepeatText.trim().length() != 0 ? newRepeatText : "不重复");
        }

        TaskEvent eventTask = new TaskEvent();
        eventTask.userId = MyApplication.userId;
        eventTask.taskId = task.updateTime;
        eventTask.recordId = 0;
        eventTask.tag = 16;//16【手动关闭】
        eventTask.title = "手动关闭";
        eventTask.contentOld = cycleStr;
        eventTask.contentNew = weekStr_;
        eventTask.submitUserId = MyApplication.userId;
        eventTask.submitNickName = (String) MyApplication.userInfo.get("nickname");
        eventTask.deleted = false;

        if (eventDao == null) eventDao = new TaskRepository3(context);
        eventDao.insertTasks(eventTask);
    }
}
