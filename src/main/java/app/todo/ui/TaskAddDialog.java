package app.todo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;
import androidx.core.content.ContextCompat;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.group.ParentGroupDialog;

import toast.ToastUtils;
import app.model2.TaskEvent;
import app.model2.TodoItem2;
import app.model2.TodoTemplate;
import app.permission.dialog.PermissionRequests;
import app.repeat.RepeatUtil;
import app.repository.DaoTaskRunner;
import app.repository.TaskRepository2;
import app.repository.TaskRepository3;
import app.repository.TaskRepository4;
import app.util.DateUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 快速添加任务对话框 - 底部弹出，输入标题/日期/提醒等，保存到数据库并触发同步。
 */
public final class TaskAddDialog {

    /**
     * 任务添加完成回调
     */
    public interface OnTaskAddedListener {
        /**
         * Receives the row id returned by the task insert, and only when that id is positive.
         */
        void onAdded(long taskId);
    }

    public final Context context;
    /**
     * The constructor creates every repository; show() and GroupPickListener re-create any that
     * were set to null before using them.
     */
    public TaskRepository4 taskDao;
    public TaskRepository2 groupDao;
    public TaskRepository3 eventDao;
    public DaoTaskRunner draftStore;

    /**
     * The item being edited, kept by reference from show(); listeners change it in place, so the
     * caller's object carries the edits even if the dialog is cancelled.
     */
    public TodoItem2 task;
    public Dialog dialog;
    /**
     * Both dates are taken once per show() call and are reused by every date listener until the
     * next call.
     */
    public org.joda.time.LocalDate today;
    public org.joda.time.LocalDate tomorrow;
    // 1 今天，2 明天，3 选定日期，4 无日期
    public int dateMode = 1;

    /**
     * Stored by show() so refreshDateLabel and the date listeners can update them; they are null
     * until show() has run.
     */
    public RadioButton todayRadio;
    public RadioButton tomorrowRadio;
    public RadioButton selectedRadio;
    public RadioButton noneRadio;
    /**
     * Set by show(); GroupPickListener writes the picked group's title here.
     */
    public TextView groupLabel;

    /**
     * Pickers are created on the first accepted click and reused after that.
     */
    public TaskDateDialog datePicker;
    public ParentGroupDialog groupPicker;
    public PermissionRequests phoneReminder;
    /**
     * Optional; when null, the callback after a successful insert is skipped.
     */
    public OnTaskAddedListener addListener;

    /**
     * Read from resources in show(); each date radio is painted with one of these, and the active
     * one gets textColorSelected.
     */
    public int textColorMain;
    public int textColorSelected;

    /**
     * Time of the last accepted click per button. A click within 500 ms of the last accepted one
     * is ignored: taps at 1000 and 1400 ms run once, and a third tap at 1600 ms runs again.
     */
    public long lastAddClickTime = 0;
    public long lastDateClickTime = 0;
    public long lastGroupClickTime = 0;

    public TaskAddDialog(Context context) {
        this.context = context;
        draftStore = new DaoTaskRunner(context);
        groupDao = new TaskRepository2(context);
        taskDao = new TaskRepository4(context);
        eventDao = new TaskRepository3(context);
    }

    /**
     * 按当前日期模式刷新日期单选按钮的选中状态、文字颜色和日期文字。
     */
    public void refreshDateLabel() {
        String label;
        // Mode 3 shows the chosen start date as the picked-date radio's text without calling
        // setChecked; other modes reset that text to the default label and check the matching
        // radio.
        if (dateMode == 3) {
            // The start date is formatted through DateUtil.DATE and parsed back into a joda
            // LocalDate, which drops the time of day before reformatting.
            org.joda.time.LocalDate localDate = org.joda.time.LocalDate.parse(DateUtil.DATE.format(task.startCalendar.getTime()));
            // The shorter format is used only when the start year equals the current calendar
            // year; a date in next year uses SHORT_DATE_DOT.
            DateFormat dateFmt = task.startCalendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                    ? DateUtil.DOT_MONTH_DAY
                    : DateUtil.SHORT_DATE_DOT;
            label = dateFmt.format(localDate.toDate());
            todayRadio.setTextColor(textColorMain);
            tomorrowRadio.setTextColor(textColorMain);
            selectedRadio.setTextColor(textColorSelected);
            noneRadio.setTextColor(textColorMain);
        } else {
            label = "\u9009\u62e9\u65e5\u671f";
            // A mode other than 1, 2 or 4 matches no case, so only the label is reset.
            switch (dateMode) {
                case 1:
                    // If this radio was not already checked, checking it fires the group listener
                    // set in show(), which writes today's range into task again.
                    todayRadio.setChecked(true);
                    todayRadio.setTextColor(textColorSelected);
                    tomorrowRadio.setTextColor(textColorMain);
                    selectedRadio.setTextColor(textColorMain);
                    noneRadio.setTextColor(textColorMain);
                    break;
                case 2:
                    tomorrowRadio.setChecked(true);
                    todayRadio.setTextColor(textColorMain);
                    tomorrowRadio.setTextColor(textColorSelected);
                    selectedRadio.setTextColor(textColorMain);
                    noneRadio.setTextColor(textColorMain);
                    break;
                case 4:
                    noneRadio.setChecked(true);
                    todayRadio.setTextColor(textColorMain);
                    tomorrowRadio.setTextColor(textColorMain);
                    selectedRadio.setTextColor(textColorMain);
                    noneRadio.setTextColor(textColorSelected);
                    break;
            }
        }
        selectedRadio.setText(label);
    }

    /**
     * Must run before refreshDateLabel or any helper listener. Each call assigns task, dates and
     * colors, builds a new Dialog and view, and replaces the radio and label fields.
     */
    public void show(TodoItem2 item) {
        Context ctx = context;
        textColorMain = ContextCompat.getColor(ctx, R.color.user_fore_text_main);
        textColorSelected = ContextCompat.getColor(ctx, R.color.white);
        // Repositories are re-created if cleared, so a dialog whose fields were nulled can still
        // be shown.
        if (draftStore == null) {
            draftStore = new DaoTaskRunner(ctx);
        }
        if (groupDao == null) {
            groupDao = new TaskRepository2(ctx);
        }
        if (taskDao == null) {
            taskDao = new TaskRepository4(ctx);
        }
        if (eventDao == null) {
            eventDao = new TaskRepository3(ctx);
        }
        // today and tomorrow hold dates only; toDate() turns them into midnight in the default
        // time zone, which the start-date checks below compare against.
        today = new org.joda.time.LocalDate();
        org.joda.time.LocalDate localDate = today;
        tomorrow = localDate.plusDays(1);
        this.task = item;
        dialog = new Dialog(ctx, R.style.dialog_top_corner);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Back press or a touch outside deletes all draft rows before dismissing. The add button's
        // own dismiss() does not fire this listener, so a save keeps the drafts.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                draftStore.deleteAll();
                dialog.dismiss();
            }
        });
        final Window window = dialog.getWindow();
        // 80 is Gravity.BOTTOM, so the sheet sits at the bottom of the screen.
        window.setGravity(80);
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        View view = View.inflate(ctx, R.layout.dialog_task_add, null);
        final EditText titleEdit = (EditText) view.findViewById(R.id.dialog_task_add_et_title);
        // The watchers only flag text that is too long; the add button checks the limits again
        // before saving.
        titleEdit.addTextChangedListener(new TitleWatcher(titleEdit));
        final EditText descEdit = (EditText) view.findViewById(R.id.dialog_task_add_et_detail);
        descEdit.addTextChangedListener(new DetailWatcher(descEdit));
        // Stored text marks line breaks with <n>; they are turned into real newlines for editing.
        titleEdit.setText(task.title.replace("<n>", "\n"));
        descEdit.setText(task.content.replace("<n>", "\n"));
        final ImageView alarmIcon = (ImageView) view.findViewById(R.id.dialog_task_add_iv_alarm);
        final ImageView phoneIcon = (ImageView) view.findViewById(R.id.dialog_task_add_iv_phone);
        alarmIcon.setImageTintList(MyApplication.selectedColorList);
        phoneIcon.setImageTintList(MyApplication.selectedColorList);
        // The alarm icon toggles locally with no permission step; its state is read only on save,
        // into task.isPinned.
        alarmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                boolean selected = alarmIcon.isSelected();
                if (selected) {
                    alarmIcon.setSelected(false);
                    ToastUtils.show(context, "\u5173\u95ed\u95f9\u949f\u63d0\u9192");
                } else {
                    alarmIcon.setSelected(true);
                    ToastUtils.show(context, "\u5f00\u542f\u95f9\u949f\u63d0\u9192");
                }
            }
        });
        phoneIcon.setOnClickListener(new PhoneReminderClick(this, phoneIcon));
        // isPinned drives the alarm icon and isArchived the phone icon; the add button writes them
        // back the same way.
        alarmIcon.setSelected(task.isPinned);
        phoneIcon.setSelected(task.isArchived);
        RadioGroup dateGroup = (RadioGroup) view.findViewById(R.id.dialog_task_add_rg_date);
        todayRadio = (RadioButton) view.findViewById(R.id.dialog_task_add_date_today);
        tomorrowRadio = (RadioButton) view.findViewById(R.id.dialog_task_add_date_tomorrow);
        selectedRadio = (RadioButton) view.findViewById(R.id.dialog_task_add_date_selected);
        noneRadio = (RadioButton) view.findViewById(R.id.dialog_task_add_date_null);
        RadioButton radioButton = noneRadio;
        // The start time must equal midnight exactly. A start of today at 09:00 does not equal
        // today 00:00, so it falls to mode 3 and is shown as a picked date.
        if (task.startCalendar.getTime().equals(today.toDate())) {
            dateMode = 1;
            todayRadio.setChecked(true);
            tomorrowRadio.setChecked(false);
            selectedRadio.setChecked(false);
            radioButton.setChecked(false);
            todayRadio.setTextColor(textColorSelected);
            tomorrowRadio.setTextColor(textColorMain);
            selectedRadio.setTextColor(textColorMain);
            radioButton.setTextColor(textColorMain);
        } else if (task.startCalendar.getTime().equals(tomorrow.toDate())) {
            dateMode = 2;
            todayRadio.setChecked(false);
            tomorrowRadio.setChecked(true);
            selectedRadio.setChecked(false);
            radioButton.setChecked(false);
            todayRadio.setTextColor(textColorMain);
            tomorrowRadio.setTextColor(textColorSelected);
            selectedRadio.setTextColor(textColorMain);
            radioButton.setTextColor(textColorMain);
        } else {
            dateMode = 3;
            todayRadio.setChecked(false);
            tomorrowRadio.setChecked(false);
            selectedRadio.setChecked(true);
            radioButton.setChecked(false);
            // Mode 3 paints its colors and date label through refreshDateLabel instead of inline.
            refreshDateLabel();
        }
        // The listener is attached after the initial radio state is set, so those setChecked calls
        // leave the task's dates alone; later checks, including those in refreshDateLabel, run it.
        dateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dialog_task_add_date_null:
                        dateMode = 4;
                        // No date: start and end both take the time held by
                        // MyApplication.calendar.
                        task.startCalendar.setTime(MyApplication.calendar.getTime());
                        task.endCalendar.setTime(MyApplication.calendar.getTime());
                        selectedRadio.setText("\u9009\u62e9\u65e5\u671f");
                        todayRadio.setTextColor(textColorMain);
                        tomorrowRadio.setTextColor(textColorMain);
                        selectedRadio.setTextColor(textColorMain);
                        noneRadio.setTextColor(textColorSelected);
                        break;
                    case R.id.dialog_task_add_date_selected:
                        // Checking the picked-date radio resets fields only when coming from
                        // another mode; re-checking it in mode 3 keeps them. dateMode itself is
                        // not changed here.
                        int i = dateMode;
                        if (i != 3) {
                            // Coming from no date (mode 4), the range is first set to the whole of
                            // today, as in the today case.
                            if (i == 4) {
                                task.startCalendar.setTime(today.toDate());
                                task.endCalendar.setTime(today.toDate());
                                task.endCalendar.set(11, 23);
                                task.endCalendar.set(12, 59);
                                task.endCalendar.set(13, 59);
                                task.endCalendar.set(14, 999);
                            }
                            // Repeat, tag, reminder and category fields are cleared and draft rows
                            // deleted; save runs the same reset for every mode except 3.
                            task.colorIndex = 0;
                            task.setRepeatDays("");
                            task.repeatCount = 0;
                            task.repeatType = 0;
                            task.repeatEnabled = false;
                            task.soundEnabled = false;
                            task.setTagIds("");
                            task.reminderMode = -1;
                            task.setCategoryId(MyApplication.minDate.toString());
                            draftStore.deleteAll();
                        }
                        todayRadio.setTextColor(textColorMain);
                        tomorrowRadio.setTextColor(textColorMain);
                        selectedRadio.setTextColor(textColorSelected);
                        noneRadio.setTextColor(textColorMain);
                        break;
                    case R.id.dialog_task_add_date_today:
                        dateMode = 1;
                        // Today runs from 00:00:00.000 to 23:59:59.999. Calendar fields 11 to 14
                        // are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
                        task.startCalendar.setTime(today.toDate());
                        task.endCalendar.setTime(today.toDate());
                        task.endCalendar.set(11, 23);
                        task.endCalendar.set(12, 59);
                        task.endCalendar.set(13, 59);
                        task.endCalendar.set(14, 999);
                        selectedRadio.setText("\u9009\u62e9\u65e5\u671f");
                        todayRadio.setTextColor(textColorSelected);
                        tomorrowRadio.setTextColor(textColorMain);
                        selectedRadio.setTextColor(textColorMain);
                        noneRadio.setTextColor(textColorMain);
                        break;
                    case R.id.dialog_task_add_date_tomorrow:
                        dateMode = 2;
                        // The same full-day range as today, one day later.
                        task.startCalendar.setTime(tomorrow.toDate());
                        task.endCalendar.setTime(tomorrow.toDate());
                        task.endCalendar.set(11, 23);
                        task.endCalendar.set(12, 59);
                        task.endCalendar.set(13, 59);
                        task.endCalendar.set(14, 999);
                        selectedRadio.setText("\u9009\u62e9\u65e5\u671f");
                        todayRadio.setTextColor(textColorMain);
                        tomorrowRadio.setTextColor(textColorSelected);
                        selectedRadio.setTextColor(textColorMain);
                        noneRadio.setTextColor(textColorMain);
                        break;
                }
            }
        });
        // Clicking the picked-date radio also opens the date dialog; clicks within 500 ms of the
        // last accepted one are dropped.
        selectedRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                long current = System.currentTimeMillis();
                if (current - lastDateClickTime > 500) {
                    lastDateClickTime = current;
                    if (datePicker == null) {
                        datePicker = new TaskDateDialog();
                    }
                    datePicker.show(context, task);
                    // A new DateResetCallback bound to this dialog is set on each accepted click,
                    // after show() has returned.
                    datePicker.listener = new DateResetCallback(TaskAddDialog.this);
                }
            }
        });
        RadioGroup priorityGroup = (RadioGroup) view.findViewById(R.id.dialog_task_add_rg_level);
        priorityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // The level radios write 1, 2 or 3 into task.status; other ids leave it unchanged.
                switch (checkedId) {
                    case R.id.dialog_task_add_level1:
                        task.status = 1;
                        break;
                    case R.id.dialog_task_add_level2:
                        task.status = 2;
                        break;
                    case R.id.dialog_task_add_level3:
                        task.status = 3;
                        break;
                }
            }
        });
        int priority = task.status;
        // Status 2 or 3 checks its own radio. Any other value, such as 0, checks level 1, and the
        // listener above then stores status 1 if that radio was not already checked.
        priorityGroup.check(priority == 2 ? R.id.dialog_task_add_level2 : priority == 3 ? R.id.dialog_task_add_level3 : R.id.dialog_task_add_level1);
        groupLabel = (TextView) view.findViewById(R.id.dialog_task_add_tv_group);
        Layer groupLayer = (Layer) view.findViewById(R.id.dialog_task_add_layer_group);
        groupLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                long current = System.currentTimeMillis();
                if (current - lastGroupClickTime > 500) {
                    lastGroupClickTime = current;
                    if (groupPicker == null) {
                        groupPicker = new ParentGroupDialog(context);
                    }
                    // The listener is set again on each accepted click, so a pick updates this
                    // dialog's task and group label.
                    groupPicker.selectListener = new GroupPickListener(TaskAddDialog.this);
                    groupPicker.showDialog(false, true, task.createTime, "", null, 0L, task.createTime);
                }
            }
        });
        // task.createTime holds the group id here; with no matching group the label keeps its
        // layout text.
        TodoTemplate todoTemplate = groupDao.getTask(MyApplication.userId, task.createTime);
        if (todoTemplate != null) {
            groupLabel.setText(todoTemplate.title);
        }
        view.findViewById(R.id.dialog_task_add_tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                long current = System.currentTimeMillis();
                if (current - lastAddClickTime > 500) {
                    lastAddClickTime = current;
                    String title = titleEdit.getText().toString().trim();
                    // Checks run in this order: empty title, title over 100 characters after
                    // trimming, then the group setup, then description over 4000 characters. Each
                    // failure shows a toast and returns with the dialog still open, but a fallback
                    // group may already have been inserted.
                    if (title.length() == 0) {
                        ToastUtils.show(context, "\u8bf7\u586b\u5199\u4efb\u52a1\u6807\u9898");
                        return;
                    }
                    if (title.length() > 100) {
                        ToastUtils.show(context, "\u4efb\u52a1\u6807\u9898\u4e0d\u80fd\u8d85\u8fc7100\u4e2a\u5b57\u7b26!");
                        return;
                    }
                    // A createTime of 0 means no group yet. The first entry of getChildren(userId,
                    // 0L) is reused if its trimmed title is the fallback title; otherwise a new
                    // fallback group is inserted and its id becomes the task's group.
                    if (task.createTime == 0L) {
                        List<TodoTemplate> list = groupDao.getChildren(MyApplication.userId, 0L);
                        if (list != null && list.size() > 0 && list.get(0).title.trim().equals("\u672a\u5206\u7c7b")) {
                            task.createTime = list.get(0).startTime;
                        } else {
                            TodoTemplate defaultGroup = new TodoTemplate();
                            defaultGroup.priority = MyApplication.userId;
                            defaultGroup.endTime = 0L;
                            defaultGroup.repeatCount = 1;
                            defaultGroup.title = "\u672a\u5206\u7c7b";
                            defaultGroup.done = false;
                            List<Long> insertTasks = groupDao.insertTasks(defaultGroup);
                            task.createTime = insertTasks.get(0).longValue();
                            // The new group takes repeatCount 1, and existing entries are
                            // renumbered from 2: three entries get 2, 3 and 4, since j is
                            // incremented before the assignment.
                            if (list != null && list.size() > 0) {
                                int j = 0;
                                while (j < list.size()) {
                                    TodoTemplate group = list.get(j);
                                    j++;
                                    group.repeatCount = j + 1;
                                }
                                TodoTemplate[] groups = (TodoTemplate[]) list.toArray(new TodoTemplate[list.size()]);
                                groupDao.updateTasks(groups);
                            }
                        }
                    }
                    String desc = descEdit.getText().toString().trim();
                    if (desc.length() > 4000) {
                        ToastUtils.show(context, "\u4efb\u52a1\u63cf\u8ff0\u4e0d\u80fd\u8d85\u8fc74000\u4e2a\u5b57\u7b26!");
                        return;
                    }
                    task.title = title;
                    task.content = desc;
                    task.isPinned = alarmIcon.isSelected();
                    task.isArchived = phoneIcon.isSelected();
                    // Any mode but a picked date clears repeat, tag, reminder and category
                    // settings. For today or tomorrow, RepeatUtil.computeRepeatDates then runs on
                    // the cleared task; mode 4 skips it.
                    if (dateMode != 3) {
                        task.colorIndex = 0;
                        task.setRepeatDays("");
                        task.repeatCount = 0;
                        task.repeatType = 0;
                        task.repeatEnabled = false;
                        task.soundEnabled = false;
                        task.setTagIds("");
                        task.reminderMode = -1;
                        task.setCategoryId(MyApplication.minDate.toString());
                        int mode = dateMode;
                        if (mode == 1 || mode == 2) {
                            RepeatUtil.computeRepeatDates(task);
                        }
                    }
                    // The result is taken before the group is adjusted and the task inserted, and
                    // is passed to RepeatUtil.updateRepeat only after a successful insert.
                    Boolean resetTask = RepeatUtil.resetTask(task);
                    // Children of the chosen group decide the final group. If the first child's
                    // trimmed title is the fallback title, the task moves into that child.
                    // Otherwise the children are renumbered from 2, a fallback entry built from
                    // the title, userId, current group id and 1 is inserted, and the task moves
                    // there.
                    List<TodoTemplate> list2 = groupDao.getChildren(MyApplication.userId, task.createTime);
                    if (list2 != null && list2.size() > 0) {
                        if (list2.get(0).title.trim().equals("\u672a\u5206\u7c7b")) {
                            task.createTime = list2.get(0).startTime;
                        } else {
                            int j = 0;
                            while (j < list2.size()) {
                                TodoTemplate group = list2.get(j);
                                j++;
                                group.repeatCount = j + 1;
                            }
                            TodoTemplate[] groups = (TodoTemplate[]) list2.toArray(new TodoTemplate[list2.size()]);
                            groupDao.updateTasks(groups);
                            TodoTemplate uncategorized = new TodoTemplate("\u672a\u5206\u7c7b", MyApplication.userId, task.createTime, 1);
                            List<Long> newGroup = groupDao.insertTasks(uncategorized);
                            task.createTime = newGroup.get(0).longValue();
                        }
                        // The task's priority is one more than the task count of its final group:
                        // 4 existing tasks give priority 5.
                        int size = taskDao.getTaskCount(MyApplication.userId, task.createTime);
                        task.priority = size + 1;
                    } else {
                        task.priority = taskDao.getTaskCount(MyApplication.userId, task.createTime) + 1;
                    }
                    List<Long> insertTasks2 = taskDao.insertTasks(task);
                    // A null or empty insert result counts as id 0, so it takes the failure
                    // branch.
                    long saveId = (insertTasks2 == null || insertTasks2.size() <= 0) ? 0L : insertTasks2.get(0).longValue();
                    if (saveId > 0) {
                        // The new row id is kept in task.updateTime.
                        task.updateTime = saveId;
                        // A creation event with tag 1, record id 0 and empty old and new content
                        // is stored for the new task id, with the nickname read from
                        // MyApplication.userInfo.
                        TaskEvent taskEvent = new TaskEvent();
                        taskEvent.userId = MyApplication.userId;
                        taskEvent.taskId = saveId;
                        taskEvent.recordId = 0L;
                        taskEvent.tag = 1;
                        taskEvent.title = "\u521b\u5efa\u4efb\u52a1";
                        taskEvent.submitUserId = MyApplication.userId;
                        taskEvent.submitNickName = (String) MyApplication.userInfo.get("nickname");
                        taskEvent.deleted = false;
                        taskEvent.contentOld = "";
                        taskEvent.contentNew = "";
                        eventDao.insertTasks(taskEvent);
                        RepeatUtil.updateRepeat(task, resetTask, true);
                        // A task with an alarm or phone reminder: the reminder pass sets its alarm once
                        // the day rows are written.
                        if (task.isPinned || task.isArchived) {
                            androidx.work.impl.WorkManagerImpl.getInstance(context).enqueue(new androidx.work.OneTimeWorkRequest.Builder(com.evteria.todo.core.worker.WorkerRegular.class)
                                    .setInitialDelay(2000L, TimeUnit.MILLISECONDS).build());
                        }
                        if (addListener != null) {
                            addListener.onAdded(saveId);
                        }
                    } else {
                        // On failure only a toast is shown; the dialog still closes below, and a
                        // sync is still queued when userId is positive.
                        ToastUtils.show(context, "\u62b1\u6b49\uff0c\u51fa\u9519\u4e86\uff01\u8bf7\u91cd\u8bd5\uff01");
                    }
                    // Runs only when MyApplication.userId is positive, and whether or not the
                    // insert succeeded; the sync worker starts after 1 s.
                    if (MyApplication.userId > 0) {
                        androidx.work.Data build = androidx.activity.Outlines.syncInputData();
                        androidx.work.WorkRequest.Builder builder = new androidx.work.OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
                        builder.setInputData(build);
                        androidx.work.OneTimeWorkRequest workRequest = ((androidx.work.OneTimeWorkRequest.Builder) builder.setInitialDelay(1000L, TimeUnit.MILLISECONDS)).build();
                        androidx.work.impl.WorkManagerImpl.getInstance(context).enqueue(workRequest);
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        // dialog is nulled after dismiss, so show() must run again to open the
                        // form.
                        dialog = null;
                    }
                }
            }
        });
        window.setContentView(view);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        window.setLayout(-1, -2);
        titleEdit.requestFocus();
        // 4 is SOFT_INPUT_STATE_VISIBLE, which opens the keyboard for the focused title field.
        window.setSoftInputMode(4);
        dialog.show();
    }
}
