/*
 * Screen for adding or viewing a concentration record, held in a DateRangeDraft. Without a
 * positive "recordId" extra it builds a new draft; with one it loads the stored record, shows the
 * delete icon and hides the edit arrows. Every click goes through onClick, which ignores repeats
 * within 500 ms per control. Clicks then open dialogs whose listener classes receive this activity
 * and write back into the shared record field. The save button either inserts a new record after
 * an overlap check or hands the existing one to the view model, then closes the screen.
 */
package com.evteria.todo.ui.concentration;

import toast.ToastUtils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.model2.DateRangeDraft;
import app.model2.TodoItem2;
import app.model4.SelectionMode;
import app.repo.ConcentrationRecordViewModel;
import app.repo.ProgressViewModel;
import app.repository.ItemSyncRepository;
import app.util.DateUtil;
import app.util.ScreenUtil;

import com.evteria.mcalendar.view.WeekBar;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.view.ScrollPickerView;

import app.concentration.ui.ConcentrationCallback;
import app.concentration.ui.CountDownClickListener;
import app.concentration.ui.CountUpClickListener;
import app.concentration.ui.DismissOnCancelListener;
import app.concentration.ui.NoteLengthWatcher;
import app.concentration.ui.RecordSelectListener;
import app.concentration.ui.SaveRecordCallback;

import app.repeat.TwoButtonDialog;

import app.todo.dialog.ConfirmRecordTimeListener;
import app.todo.dialog.DateRangeSelectListener;
import app.todo.dialog.DateTimeDialogHelper;
import app.todo.dialog.DismissRecordDialogListener;
import app.todo.dialog.NextMonthClickListener;
import app.todo.dialog.PrevMonthClickListener;
import app.todo.dialog.SelectTaskDialog;
import app.todo.dialog.ShowTimePickerAltListener;
import app.todo.dialog.ShowTimePickerListener;
import app.todo.dialog.TimeDialogCancelListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import painter.CalendarPainter;

import androidx.appcompat.app.ActionBar;
import base.BaseActivity;

public class ConcentrationRecordAct extends BaseActivity implements View.OnClickListener {
    public ImageView deleteIcon;
    public TextView taskValueView;
    public TextView typeValueView;
    public TextView startValueView;
    public TextView endValueView;
    public TextView durationValueView;
    public EditText contentEdit;
    public ImageView typeArrow;
    public ImageView startArrow;
    public ImageView endArrow;
    public ImageView durationArrow;

    public ConcentrationRecordViewModel viewModel;
    public ProgressViewModel taskViewModel;
    /**
     * Always this activity, used as the Context for dialogs, inflaters and toasts.
     */
    public ConcentrationRecordAct activity;
    /**
     * The single draft every dialog and listener reads and updates; its endTime holds the linked
     * task id and its repeatCount holds the duration in minutes.
     */
    public DateRangeDraft record;
    /**
     * Zero means a new record (also the default when the extra is missing); a positive value
     * selects an existing one and turns the type, time and duration rows read-only.
     */
    public long recordId;

    public TwoButtonDialog confirmDialog;
    public SelectTaskDialog taskPicker;
    public DateTimeDialogHelper dateTimeDialog;

    /**
     * Time of the last accepted click per control, so a second tap within 500 ms is dropped; the
     * start and end rows share one timestamp, and the two duration dialog buttons share
     * lastDialogClick.
     */
    public long lastDeleteClick = 0;
    public long lastTaskClick = 0;
    public long lastTypeClick = 0;
    public long lastStartEndClick = 0;
    public long lastDurationClick = 0;
    public long lastSaveClick = 0;
    public long lastDialogClick = 0;

    public AlertDialog typeDialog = null;
    public AlertDialog durationDialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_concentration_record);
        activity = this;
        ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(ConcentrationRecordViewModel.class);
        taskViewModel = provider.get(ProgressViewModel.class);

        // A missing extra gives 0, so a plain launch always lands in the new-record branch.
        recordId = getIntent().getLongExtra("recordId", 0);
        if (recordId == 0) {
            record = new DateRangeDraft();
            // Draft defaults: endTime 0 means no linked task, colorIndex 1 selects the first timer
            // type, and repeatCount 5 is the minimum duration the picker offers.
            record.priority = MyApplication.userId;
            record.endTime = 0;
            record.colorIndex = 1;
            Calendar now = Calendar.getInstance();
            // Rounds the minute down to a multiple of five, and seconds and milliseconds are
            // zeroed. For example, 14:37:42 becomes an end of 14:35:00 and, after the five-minute
            // step back, a start of 14:30:00.
            int lastFiveMin = now.get(Calendar.MINUTE) / 5 * 5;
            now.set(Calendar.MILLISECOND, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MINUTE, lastFiveMin);
            Calendar endTime = Calendar.getInstance();
            endTime.setTime(now.getTime());
            endTime.add(Calendar.MINUTE, -5);
            // The dates are set as text, and the startDate and endDate Calendars read below are
            // taken from this draft.
            record.setStartDateText(DateUtil.DATE_TIME_SEC.format(endTime.getTime()));
            record.setEndDateText(DateUtil.DATE_TIME_SEC.format(now.getTime()));
            record.repeatCount = 5;
            record.label = "";
        } else {
            record = viewModel.getRecord(MyApplication.userId, recordId);
            // The record may no longer exist; finishing and returning here is required because
            // everything below dereferences record.
            if (record == null) {
                finish();
                return;
            }
        }

        Toolbar toolbar = findViewById(R.id.act_concentration_record_toolbar);
        String name = "专注记录";
        // Zero or negative ids get the "add" title, matching the new-record branch above.
        if (recordId <= 0) name = "添加专注记录";
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(name);
            actionBar.setDisplayHomeAsUpEnabled(true);    //开启返回键按钮，response ItemId==android.R.id.home
        }

        deleteIcon = findViewById(R.id.act_concentration_record_iv_del);
        taskValueView = findViewById(R.id.act_concentration_record_tv_task_value);
        typeValueView = findViewById(R.id.act_concentration_record_tv_type_value);
        startValueView = findViewById(R.id.act_concentration_record_tv_start_value);
        endValueView = findViewById(R.id.act_concentration_record_tv_end_value);
        durationValueView = findViewById(R.id.act_concentration_record_tv_duration_value);
        contentEdit = findViewById(R.id.act_concentration_record_et_content);

        deleteIcon.setOnClickListener(this);
        findViewById(R.id.act_concentration_record_layer_task).setOnClickListener(this);
        findViewById(R.id.act_concentration_record_layer_type).setOnClickListener(this);
        findViewById(R.id.act_concentration_record_layer_start).setOnClickListener(this);
        findViewById(R.id.act_concentration_record_layer_end).setOnClickListener(this);
        findViewById(R.id.act_concentration_record_layer_duration).setOnClickListener(this);
        findViewById(R.id.act_concentration_record_btn_save).setOnClickListener(this);

        typeArrow = findViewById(R.id.act_concentration_record_iv_type_arrow);
        startArrow = findViewById(R.id.act_concentration_record_iv_start_arrow);
        endArrow = findViewById(R.id.act_concentration_record_iv_end_arrow);
        durationArrow = findViewById(R.id.act_concentration_record_iv_duration_arrow);

        // Existing records can only have their note edited or be deleted, so the edit arrows are
        // hidden. The delete icon stays INVISIBLE rather than GONE for new records, so the toolbar
        // layout keeps its space.
        if (recordId > 0) {
            deleteIcon.setVisibility(View.VISIBLE);
            typeArrow.setVisibility(View.GONE);
            startArrow.setVisibility(View.GONE);
            endArrow.setVisibility(View.GONE);
            durationArrow.setVisibility(View.GONE);
        } else {
            deleteIcon.setVisibility(View.INVISIBLE);
            typeArrow.setVisibility(View.VISIBLE);
            startArrow.setVisibility(View.VISIBLE);
            endArrow.setVisibility(View.VISIBLE);
            durationArrow.setVisibility(View.VISIBLE);
        }

        if (record.endTime == 0) {
            taskValueView.setText("未关联任务");
        } else {
            // endTime is used as a task id here, and a task that cannot be found falls back to the
            // same "no linked task" text as an id of 0.
            long taskId = record.endTime;
            TodoItem2 task = taskViewModel.getProgress(MyApplication.userId, taskId);
            taskValueView.setText(task != null ? task.title : "未关联任务");
        }
        String type;
        if (record.colorIndex == 1) {
            type = "倒计时";
        } else {
            type = "正计时";
        }
        typeValueView.setText(type);
        // Both rows show the Chinese date format plus hour and minute, joined by a comma; seconds
        // are not shown even though the stored text includes them.
        String startText = DateUtil.CN_DATE.format(record.startDate.getTime()) + "," + DateUtil.HOUR_MINUTE.format(record.startDate.getTime());
        startValueView.setText(startText);
        String endText = DateUtil.CN_DATE.format(record.endDate.getTime()) + "," + DateUtil.HOUR_MINUTE.format(record.endDate.getTime());
        endValueView.setText(endText);
        String durationText = record.repeatCount + "m";
        durationValueView.setText(durationText);
        // The watcher is attached before setText so the loaded note also passes through it.
        contentEdit.addTextChangedListener(new NoteLengthWatcher(this));
        contentEdit.setText(record.label);
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        TextView te;
        switch (v.getId()) {
            // Deletion is offered only for stored records. The confirm dialog is reused, but its
            // listener is re-set before each show.
            case R.id.act_concentration_record_iv_del:
                if (now - lastDeleteClick > 500L) {
                    lastDeleteClick = now;
                    if (recordId > 0) {
                        if (confirmDialog == null) {
                            confirmDialog = new TwoButtonDialog();
                        }
                        confirmDialog.listener = new SaveRecordCallback(this);
                        confirmDialog.show4(activity,
                                "删除记录",
                                "删除专注记录后将不可恢复。",
                                "删除","取消");
                    }
                }
                break;
            case R.id.act_concentration_record_layer_task:
                if (now - lastTaskClick > 500L) {
                    lastTaskClick = now;
                    if (taskPicker == null) {
                        taskPicker = new SelectTaskDialog();
                    }
                    // The callback is assigned after show5 returns, so it is in place before the
                    // user can pick a task.
                    taskPicker.show5(activity);
                    taskPicker.callback = new RecordSelectListener(this);
                }
                break;
            case R.id.act_concentration_record_layer_type:
                if (now - lastTypeClick > 500L) {
                    lastTypeClick = now;
                    // Only new records can change type; for existing ones the click is consumed
                    // and nothing opens.
                    if (recordId == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog_corner);
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_select_1o2, null);
                        te = view.findViewById(R.id.dialog_select_1o2_tv_title);
                        te.setText("类型");
                        RadioButton rb1 = view.findViewById(R.id.dialog_select_1o2_rb1);
                        RadioButton rb2 = view.findViewById(R.id.dialog_select_1o2_rb2);
                        rb1.setText("倒计时");
                        rb2.setText("正计时");
                        // The checked button gets the main background colour and the other the
                        // minor colour, so the current type is highlighted when the dialog opens.
                        if (record.colorIndex == 1) {
                            rb1.setChecked(true);
                            rb1.setBackground(getDrawable(R.color.user_back_main));
                            rb2.setBackground(getDrawable(R.color.user_back_minor));
                        } else {
                            rb2.setChecked(true);
                            rb2.setBackground(getDrawable(R.color.user_back_main));
                            rb1.setBackground(getDrawable(R.color.user_back_minor));
                        }
                        rb1.setOnClickListener(new CountUpClickListener(this));
                        rb2.setOnClickListener(new CountDownClickListener(this));
                        // The custom view is set on the window after show(), because the
                        // AlertDialog builds its default content when first shown and this
                        // replaces it. The width is then set to 80% of the screen.
                        typeDialog = builder.create();
                        typeDialog.show();
                        typeDialog.getWindow().setContentView(view);
                        Window dialogWindow = typeDialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.8f);
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                        dialogWindow.setAttributes(lp);
                        typeDialog.setOnCancelListener(new DismissOnCancelListener(this));
                    }
                }
                break;
            case R.id.act_concentration_record_layer_start:
            case R.id.act_concentration_record_layer_end:
                if (now - lastStartEndClick > 500L) {
                    lastStartEndClick = now;
                    // Start and end open the same range dialog, and only for new records.
                    if (recordId == 0) {
                        if (dateTimeDialog == null) {
                            dateTimeDialog = new DateTimeDialogHelper();
                        }
                        DateTimeDialogHelper helper = dateTimeDialog;
                        ConcentrationRecordAct context = activity;
                        // The listeners below receive the record's own Calendar objects, not
                        // copies, so anything they change on start or end is visible through
                        // record.
                        Calendar start = record.startDate;
                        Calendar end = record.endDate;
                        helper.dialog = new Dialog(context, R.style.dialog_top_corner);
                        helper.dialog.setCanceledOnTouchOutside(true);
                        helper.dialog.setCancelable(true);
                        helper.dialog.setOnCancelListener(new TimeDialogCancelListener(helper));
                        Window window = helper.dialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        window.setWindowAnimations(R.style.dialog_bottom_animation);
                        View dialogView = View.inflate(context, R.layout.dialog_datetime_start_end, null);
                        TextView yearMonthView = dialogView.findViewById(R.id.dialog_datetime_start_end_tv_year_month);
                        WeekBar weekBar = dialogView.findViewById(R.id.dialog_datetime_start_end_week);
                        helper.calendar = dialogView.findViewById(R.id.dialog_datetime_start_end_month);
                        helper.startText = dialogView.findViewById(R.id.dialog_datetime_start_end_tv_start_selected);
                        helper.endText = dialogView.findViewById(R.id.dialog_datetime_start_end_tv_end_selected);
                        helper.calendar.setCheckMode(SelectionMode.START_END);
                        // Each of these keys must exist in flags, since the Boolean values are
                        // unboxed directly and a missing key would throw.
                        HashMap<String, Boolean> settings = MyApplication.flags;
                        // 2 = Monday, 1 = Sunday
                        weekBar.setFirstDayOfWeek(settings.get("showCalendarFirstIsMonday") ? 2 : 1);
                        helper.calendar.setFirstDayOfWeek(settings.get("showCalendarFirstIsMonday") ? 2 : 1);
                        helper.calendar.setShowChineseCalendar(settings.get("showCalendarChinese"));
                        helper.calendar.setShowWeekCount(settings.get("showCalendarWeekNum"));
                        helper.calendar.setShowHolidayWorkday(settings.get("showCalendarHoliday"));
                        ((CalendarPainter) helper.calendar.getCalendarPainter()).setHolidays(MyApplication.pendingList, MyApplication.otherList);
                        // Preselects the record's start and end days as the two ends of the
                        // START_END selection, formatted with DateUtil.DATE so they match the
                        // calendar's date strings.
                        ArrayList<String> checkedDates = new ArrayList<>();
                        DateFormat dayFormat = DateUtil.DATE;
                        checkedDates.add(dayFormat.format(start.getTime()));
                        checkedDates.add(dayFormat.format(end.getTime()));
                        helper.calendar.setCheckedDates(checkedDates);
                        helper.calendar.setOnCalendarMultipleChangedListener(new DateRangeSelectListener(helper, yearMonthView, start, end));
                        dialogView.findViewById(R.id.dialog_datetime_start_end_iv_last)
                                .setOnClickListener(new PrevMonthClickListener(helper));
                        dialogView.findViewById(R.id.dialog_datetime_start_end_iv_next)
                                .setOnClickListener(new NextMonthClickListener(helper));
                        helper.updateLabels(start, end);
                        dialogView.findViewById(R.id.dialog_datetime_start_end_layer_start)
                                .setOnClickListener(new ShowTimePickerListener(helper, context, start, end));
                        dialogView.findViewById(R.id.dialog_datetime_start_end_layer_end)
                                .setOnClickListener(new ShowTimePickerAltListener(helper, context, start, end));
                        dialogView.findViewById(R.id.dialog_datetime_start_end_tv_ok)
                                .setOnClickListener(new ConfirmRecordTimeListener(helper, end, context));
                        dialogView.findViewById(R.id.dialog_datetime_start_end_tv_cancel)
                                .setOnClickListener(new DismissRecordDialogListener(helper));
                        window.setContentView(dialogView);
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        helper.dialog.show();
                        // The callback is set after the dialog is shown and after the helper is
                        // filled in, reusing the same helper on later opens.
                        dateTimeDialog.callback = new ConcentrationCallback(this);
                    }
                }
                break;
            case R.id.act_concentration_record_layer_duration:
                if (now - lastDurationClick > 500L) {
                    lastDurationClick = now;
                    if (recordId == 0) {
                        // Values under 5 are raised to 5 because the picker's first entry is 5 and
                        // the index is computed as minutes minus 5.
                        int defVal = record.repeatCount;
                        if (defVal < 5) defVal = 5;
                        showDurationDialog(defVal);
                    }
                }
                break;
            case R.id.act_concentration_record_btn_save:
                if (now - lastSaveClick > 500L) {
                    lastSaveClick = now;
                    String content = contentEdit.getText().toString();
                    // The 4000-character limit is checked first, so an over-long note blocks both
                    // the update and the insert paths.
                    if (content.length() > 4000) {
                        ToastUtils.show(activity, "笔记内容不能超过4000个字符!");
                    } else if (recordId > 0) {
                        record.label = content;
                        viewModel.deleteRecords(record);
                        finish();
                    } else {
                        // counts stored records that overlap the chosen start and end time
                        ItemSyncRepository repository = viewModel.repository;
                        int count;
                        try {
                            count = (Integer) new ItemSyncRepository.QueryLabelTask(repository.dao)
                                    .execute(new String[]{"" + MyApplication.userId, record.startDateText, record.endDateText}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                            // If the query fails or is interrupted, the count is taken as 0 and
                            // the insert still goes ahead.
                            count = 0;
                        }
                        if (count > 0) {
                            ToastUtils.show(activity, "开始时间或结束时间与已有记录冲突！");
                        } else {
                            int minutes = record.repeatCount;
                            // level stores the duration in five-minute units, with integer
                            // division. For example, 25 minutes gives 5 and 27 minutes also gives
                            // 5.
                            record.level = minutes / 5;
                            record.label = content;
                            viewModel.insertRecords(record);
                            finish();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow closes the screen, and the item is still passed to the
        // superclass.
        if (itemId == android.R.id.home) {  //返回键
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a minute picker for the duration. On OK, the pick is accepted only if it fits between
     * the record's start and end times.
     */
    public final void showDurationDialog(int defMinute) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.dialog_corner);
        LayoutInflater inflater = LayoutInflater.from(activity);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_add_count_time, null);
        ScrollPickerView spv = view.findViewById(R.id.dialog_add_count_time_sp);
        TextView cancel = view.findViewById(R.id.dialog_add_count_time_tv_cancel);
        ArrayList<String> minuteList = new ArrayList<>();
        // Offers 5 through 180 minutes, 176 entries, so index 0 means 5 minutes.
        for (int i = 5; i < 181; i++) {
            minuteList.add(i + "");
        }
        // A one-element array so DurationPickListener and the OK handler share the picked value.
        // It is seeded with defMinute so pressing OK without scrolling keeps the default.
        final int[] today = {0};
        int initIndex = defMinute - 5;
        cancel.setText("取消");
        spv.setItems(initIndex, minuteList);
        today[0] = defMinute;
        durationDialog = builder.create();
        durationDialog.show();
        durationDialog.getWindow().setContentView(view);
        Window dialogWindow = durationDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        spv.setOnSelectListener(new DurationPickListener(today));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastDialogClick > 500L) {
                    lastDialogClick = now;
                    durationDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.dialog_add_count_time_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                if (now - lastDialogClick > 500L) {
                    lastDialogClick = now;
                    // Converts the start-to-end gap to whole minutes. For example, 14:30 to 14:35
                    // is 300000 ms, which gives 5; picking 10 then shows the limit toast and
                    // leaves repeatCount unchanged.
                    long gap = record.endDate.getTimeInMillis() - record.startDate.getTimeInMillis();
                    int minute = (int) gap / 60000;
                    if (today[0] > minute) {
                        ToastUtils.show(activity, "专注时长不能超过" + minute + "分钟！");
                    } else {
                        record.repeatCount = today[0];
                        durationValueView.setText(today[0] + "m");
                    }
                    // The dialog closes whether the pick was accepted or rejected.
                    durationDialog.dismiss();
                }
            }
        });
    }

}
