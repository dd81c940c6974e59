/*
 * Bottom-sheet editor for a task's days, time of day, advance reminders, repeat rule and repeat
 * end, built entirely inside show(). show() copies the incoming task into editTask, inflates the
 * main sheet and attaches a handler to each row; each handler opens its own sub-dialog, and the
 * handlers shown here change only that copy. After each change, the refresh methods turn
 * editTask's fields back into row text, icons and colors. Repeat changes are followed by
 * RepeatUtil.computeRepeatDates and a redraw of the calendar points read back from dateRuleHelper.
 * The main OK button copies editTask onto the caller's originalTask and calls
 * listener.onConfirm(); the cancel button or a cancel of the sheet calls listener.onCancel()
 * instead.
 */
package app.todo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.evteria.mcalendar.calendar.MonthCalendar;
import com.evteria.mcalendar.view.WeekBar;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.view.ScrollPickerView;

import app.callback.OnListSelectListener;
import androidx.core.content.ContextCompat;
import org.joda.time.LocalDate;
import app.util.DateFormatter;
import app.init.InitUserDataUtil;
import app.model2.TodoItem2;
import app.model3.SettingsRecord;
import app.model4.SelectionMode;
import painter.CalendarPainter;
import app.repeat.RepeatUtil;
import app.repository.DaoTaskRunner;
import app.util.DateUtil;
import app.yearmonth.YearMonthPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds all editor state in public fields, so the helper listener classes built with
 * TaskDateDialog.this can read and change it. Each show() call reassigns the tasks, dialogs and
 * views, so a second call on the same instance takes over the fields of the first.
 */
public final class TaskDateDialog {

    // region 监听接口
    public interface DateSelectionListener {
        // 点击确定后的回调
        void onConfirm();
        // 点击取消后的回调
        void onCancel();
    }
    // endregion

    // region 字段：颜色、控件、弹窗、状态等
    // 颜色与资源：文字色、强调色、白色与可复用 Drawable
    public int textColor, accentColor, whiteColor;
    /**
     * Both drawables are tinted once in show() and then swapped into the row icons by the refresh
     * methods. arrowDown, turned -90 degrees, marks an empty row; closeIcon marks a row that has a
     * value, and tapping that icon clears the value.
     */
    public Drawable arrowDown, closeIcon;

    // region 防抖时间戳：不同组件点击间隔控制
    public long lastOkClick = 0;
    /**
     * Each timestamp guards one control. A tap is handled only if more than 500 ms have passed
     * since the last handled tap on that same control. The starting value 0 lets the first tap
     * through.
     */
    public long lastTimeClick = 0;
    public long lastAheadClick = 0;
    public long lastRepeatClick = 0;
    public long lastEndClick = 0;
    public long lastCalendarClick = 0;
    public long lastTabClick = 0;
    public long lastCancelClick = 0;
    public long lastPickClick = 0;
    public long lastYearMonthClick = 0;
    // endregion

    // region 编辑数据：原始任务、临时编辑任务、小时/分钟默认值
    // 进入编辑时保留的原始任务引用
    public TodoItem2 originalTask;
    // 仅在本弹窗内存中编辑的临时任务（最后 OK 才回填）
    public TodoItem2 editTask;
    /**
     * Default start time, rounded up to the next 5-minute mark in show(); endHour and endMinute
     * are that time plus one hour. They are used when leaving all-day mode, so a new time point or
     * range starts near the current time.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    // endregion

    // region 弹窗与组件：主弹窗/子弹窗与关键视图
    // 主弹窗
    public Dialog mainDialog;
    // 时间选项卡（时间点/时间段）
    public RadioGroup tabGroup;
    // 日历（起止选择）与绘制器
    public MonthCalendar calendar;
    /**
     * Painter of the main calendar. It receives the holiday lists once in show() and, through
     * setPoints, the repeat dates after every change of days or rule.
     */
    public CalendarPainter calendarPainter;
    // 四行：时间/提前提醒/重复/结束日期
    public TextView timeText, aheadText, repeatText, endText;
    // 每行末尾的箭头/清空按钮
    public ImageView timeArrow, aheadArrow, repeatArrow, endArrow;
    // 结束日期所属分层（重复不为空才显示）
    public Layer endLayer;
    // 选择时间弹窗（单独时间 ScrollPickerView）
    public Dialog timeDialog;
    // 时间段弹窗（开始小时/分钟 + 结束小时/分钟）
    public Dialog twoTimeDialog;
    // 提前提醒多选弹窗
    public Dialog aheadDialog;
    // 重复规则弹窗
    public Dialog repeatDialog;
    // 结束日期弹窗
    public Dialog repeatEndDialog;
    public Dialog tabDialog;
    public Dialog extraDialog;
    public int tempHour, tempMinute;
    public int tempYear, tempMonth;
    // 当前页面选中的年月（切换月份时同步）
    public int selectedYear, selectedMonth;
    // 重复日期帮助类（计算结果供日历标记）
    public DaoTaskRunner dateRuleHelper;
    // 分钟选项（5 分钟间隔）
    public final List<String> minuteOptions = Arrays.asList("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55");
    // 年月选择器
    public YearMonthPicker yearMonthPicker;
    // endregion

    // region 重复弹窗相关：单选按钮、触发弹窗的回调与时间戳
    // 重复选项内使用的单选按钮
    public RadioButton repeatButton0, repeatButton1, repeatButton2, repeatButton3, repeatButton4, repeatButton5, repeatButton6, repeatButton7, repeatButton8, customDatesButton, customRuleButton;
    // 各选项点击防抖
    public long repeatClickTime0, repeatClickTime1, repeatClickTime2, repeatClickTime3, repeatClickTime4,
            repeatClickTime5, repeatClickTime6, repeatClickTime7, repeatClickTime8, repeatClickTime9, repeatClickTime10;
    // 回调接口实例
    public DateSelectionListener listener;
    /**
     * Shared by the nine fixed repeat options. The clicked view's id selects the repeatCount, 0 to
     * 8, that is written into editTask. After the switch, the calendar points and the repeat text
     * are rebuilt and the repeat dialog is closed.
     */
    public final View.OnClickListener repeatOptionListener = new View.OnClickListener() { // region 重复规则复用点击回调
        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            switch (v.getId()) {
                case R.id.dialog_task_date_repeat_rb0 -> {
                    if ((currentTime - repeatClickTime0) < 500) {
                        repeatClickTime0 = currentTime;
                        return;
                    }
                    // Choosing a rule other than the current one drops any end condition
                    // (reminderMode -1), because that end belonged to the old rule. refreshEndText
                    // runs here while repeatCount still holds the old value; repeatCount is
                    // written on the next line.
                    if (editTask.repeatCount != 0) {
                        editTask.reminderMode = -1;
                        refreshEndText();
                    }
                    editTask.repeatCount = 0;
                }
                case R.id.dialog_task_date_repeat_rb1 -> {
                    if ((currentTime - repeatClickTime1) < 500) {
                        repeatClickTime1 = currentTime;
                        return;
                    }
                    if (editTask.repeatCount != 1) {
                        editTask.reminderMode = -1;
                        refreshEndText();
                    }
                    editTask.repeatCount = 1;
                }
                case R.id.dialog_task_date_repeat_rb2 -> {
                    if ((currentTime - repeatClickTime2) < 500) {
                        repeatClickTime2 = currentTime;
                        return;
                    }
                    if (editTask.repeatCount != 2) {
                        editTask.reminderMode = -1;
                        refreshEndText();
                    }
                    editTask.repeatCount = 2;
                }
                case R.id.dialog_task_date_repeat_rb3 -> {
                    if ((currentTime - repeatClickTime3) < 500) {
                        repeatClickTime3 = currentTime;
                        return;
                    }
                    if (editTask.repeatCount != 3) {
                        editTask.reminderMode = -1;
                        refreshEndText();
                    }
                    editTask.repeatCount = 3;
                }
                case R.id.dialog_task_date_repeat_rb4 -> {
                    if ((currentTime - repeatClickTime4) < 500) {
                        repeatClickTime4 = currentTime;
                        return;
                    }
                    if (editTask.repeatCount != 4) {
                        editTask.reminderMode = -1;
                        refreshEndText();
                    }
                    editTask.repeatCount = 4;
                }
                case R.id.dialog_task_date_repeat_rb5 -> {
                    if ((currentTime - repeatClickTime5) < 500) {
                        repeatClickTime5 = currentTime;
                        return;
                    }
                    if (editTask.repeatCount != 5) {
                        editTask.reminderMode = -1;
                        refreshEndText();
                    }
                    editTask.repeatCount = 5;
                }
                case R.id.dialog_task_date_repeat_rb6 -> {
                    if ((currentTime - repeatClickTime6) < 500) {
                        repeatClickTime6 = currentTime;
                        return;
                    }
                    if (editTask.repeatCount != 6) {
                        editTask.reminderMode = -1;
                        refreshEndText();
                    }
                    editTask.repeatCount = 6;
                }
                case R.id.dialog_task_date_repeat_rb7 -> {
                    if ((currentTime - repeatClickTime7) < 500) {
                        repeatClickTime7 = currentTime;
                        return;
                    }
                    if (editTask.repeatCount != 7) {
                        editTask.reminderMode = -1;
                        refreshEndText();
                    }
                    editTask.repeatCount = 7;
                }
                case R.id.dialog_task_date_repeat_rb8 -> {
                    if ((currentTime - repeatClickTime8) < 500) {
                        repeatClickTime8 = currentTime;
                        return;
                    }
                    if (editTask.repeatCount != 8) {
                        editTask.reminderMode = -1;
                        refreshEndText();
                    }
                    editTask.repeatCount = 8;
                }
            }
            // Option 0 means no repeat, so the stored repeat dates are deleted and the calendar
            // points are emptied. Any other option recomputes the dates from editTask and redraws
            // whatever names the helper now holds.
            if (v.getId() == R.id.dialog_task_date_repeat_rb0) {
                dateRuleHelper.deleteAll();
                calendarPainter.setPoints(new ArrayList<>());
            } else {
                RepeatUtil.computeRepeatDates(editTask);
                calendarPainter.setPoints(dateRuleHelper.getNames());
            }
            // refreshRepeatText also shows or hides the end row for the new repeatCount and
            // refreshes its text.
            refreshRepeatText();
            // The field is nulled after dismiss, and the next tap on the repeat row builds and
            // inflates a new dialog.
            if (repeatDialog != null && repeatDialog.isShowing()) {
                repeatDialog.dismiss();
                repeatDialog = null;
            }
        }
    };
    // endregion

    // region 周期单位选项：天 / 周 / 月
    public final List<String> periodUnits = Arrays.asList("天", "周", "月");
    // endregion

    // endregion

    // region show 方法：构建并显示弹窗
    public void show(Context context, TodoItem2 task) {
        // Kept by reference so the OK handler can write the edited fields back into the caller's
        // own object. Until then, the shown handlers change only editTask.
        originalTask = task;
        editTask = new TodoItem2(task);
        // A new helper is created for each show(). RepeatUtil results are read back through
        // getNames() for the calendar points, and deleteAll() is called when repeat is switched
        // off.
        dateRuleHelper = new DaoTaskRunner(context);
        // region 默认小时分钟
        Calendar now = Calendar.getInstance();
        // Default time: the current minute is rounded up to the next multiple of 5. For 14:37, 37
        // / 5 = 7 and (7 + 1) * 5 = 40, giving 14:40. An exact 14:50 gives 14:55, because the
        // result is always the following mark.
        startHour = now.get(Calendar.HOUR_OF_DAY);
        startMinute = now.get(Calendar.MINUTE);
        // Minutes 55 to 59 would round to 60, so they become :00 of the next hour instead. 23:57
        // becomes 00:00; only the hour wraps, and no date is involved here.
        if (startMinute > 54) {
            startMinute = 0;
            if (startHour < 23) {
                startHour += 1;
            } else {
                startHour = 0;
            }
        } else {
            startMinute = (startMinute / 5 + 1) * 5;
        }
        // The default end is the start plus one hour, with 23 wrapping to 0. A 14:40 start gives
        // 15:40; a 23:10 start gives 00:10.
        endHour = startHour;
        endMinute = startMinute;
        if (endHour < 23) {
            endHour += 1;
        } else {
            endHour = 0;
        }
        // endregion
        // region 颜色与图标
        textColor = ContextCompat.getColor(context, R.color.user_fore_text_main);
        // The colors mark row state: textColor for empty rows, accentColor for rows with a value,
        // and whiteColor for the text of the checked tab.
        accentColor = ContextCompat.getColor(context, R.color.user_fore_main);
        whiteColor = ContextCompat.getColor(context, R.color.white);
        arrowDown = ContextCompat.getDrawable(context, R.drawable.arrow);
        // The tints are set on the Drawable objects themselves, which the refresh methods later
        // place into the row ImageViews.
        arrowDown.setTint(textColor);
        closeIcon = ContextCompat.getDrawable(context, R.drawable.close);
        closeIcon.setTint(accentColor);
        // endregion
        // region 主弹框配置与取消逻辑
        mainDialog = new Dialog(context, R.style.dialog_top_corner);
        // Tapping outside the sheet or pressing back cancels the dialog, which runs the cancel
        // listener below.
        mainDialog.setCanceledOnTouchOutside(true);
        mainDialog.setCancelable(true);
        mainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // listener may be unset, so it is checked before each callback.
                if (listener != null) {
                    listener.onCancel();
                }
                // The dialog is dismissed and the field nulled, so later checks of mainDialog find
                // no open editor.
                if (mainDialog != null && mainDialog.isShowing()) {
                    mainDialog.dismiss();
                    mainDialog = null;
                }
            }
        });
        // Bottom gravity plus the slide animation make the editor rise from the screen's lower
        // edge; every sub-dialog is built the same way.
        Window mainWindow = mainDialog.getWindow();
        mainWindow.setGravity(Gravity.BOTTOM);
        mainWindow.setWindowAnimations(R.style.dialog_bottom_animation);
        // The layout is inflated without a parent. It is attached with setContentView at the end
        // of show(), after every listener is wired.
        View layout = View.inflate(context, R.layout.dialog_task_date, null);
        // endregion
        // 定义tab选择按钮
        tabGroup = layout.findViewById(R.id.dialog_task_date_rg_tab);
        // The two tabs select the time mode: the first is a single time point, the second a
        // start/end time range.
        RadioButton tabButton1 = layout.findViewById(R.id.dialog_task_date_rb_tab1);
        RadioButton tabButton2 = layout.findViewById(R.id.dialog_task_date_rb_tab2);
        // region 定义常用控件
        TextView trackPath = layout.findViewById(R.id.dialog_task_date_tv_year_month);
        WeekBar weekBar = layout.findViewById(R.id.dialog_task_date_week);
        calendar = layout.findViewById(R.id.dialog_task_date_month);
        final Layer timeLayer = layout.findViewById(R.id.dialog_task_date_layer_time);
        final Layer aheadLayer = layout.findViewById(R.id.dialog_task_date_layer_ahead);
        final Layer repeatLayer = layout.findViewById(R.id.dialog_task_date_layer_repeat);
        endLayer = layout.findViewById(R.id.dialog_task_date_layer_end);
        timeText = layout.findViewById(R.id.dialog_task_date_tv_time_selected);
        aheadText = layout.findViewById(R.id.dialog_task_date_tv_ahead_selected);
        repeatText = layout.findViewById(R.id.dialog_task_date_tv_repeat_selected);
        endText = layout.findViewById(R.id.dialog_task_date_tv_end_selected);
        timeArrow = layout.findViewById(R.id.dialog_task_date_iv_time_arrow);
        aheadArrow = layout.findViewById(R.id.dialog_task_date_iv_ahead_arrow);
        repeatArrow = layout.findViewById(R.id.dialog_task_date_iv_repeat_arrow);
        endArrow = layout.findViewById(R.id.dialog_task_date_iv_end_arrow);
        // START_END lets the user pick a start day and an end day. The change listener below
        // receives one or two checked dates.
        calendar.setCheckMode(SelectionMode.START_END);
        HashMap<String, Boolean> flags = MyApplication.flags;
        // The settings flags may not be loaded yet. If the map or the week-start key is missing,
        // user data is read again and the map is fetched anew before any flag is unboxed.
        if (flags == null || flags.get("showCalendarFirstIsMonday") == null) {
            InitUserDataUtil.readUserData(MyApplication.instance);
            // 重新读取加载后的设置
            flags = MyApplication.flags;
        }
        // The values 2 and 1 match Calendar.MONDAY and Calendar.SUNDAY, so the flag makes Monday
        // or Sunday the first column. The week bar and the month grid get the same value so their
        // columns line up.
        weekBar.setFirstDayOfWeek(flags.get("showCalendarFirstIsMonday") ? 2 : 1);
        calendar.setFirstDayOfWeek(flags.get("showCalendarFirstIsMonday") ? 2 : 1);
        // Lunar dates, week numbers and holiday/workday marks each follow their own user setting.
        calendar.setShowChineseCalendar(flags.get("showCalendarChinese"));
        calendar.setShowWeekCount(flags.get("showCalendarWeekNum"));
        calendar.setShowHolidayWorkday(flags.get("showCalendarHoliday"));
        // The cast expects the calendar's painter to be a CalendarPainter. The same painter later
        // receives the repeat dates as points.
        calendarPainter = (CalendarPainter) calendar.getCalendarPainter();
        calendarPainter.setHolidays(MyApplication.pendingList, MyApplication.otherList);
        // Preselects the task's current range: the formatted start day and end day, which may be
        // the same day.
        ArrayList<String> calendarDateList = new ArrayList<>();
        calendarDateList.add(DateUtil.DATE.format(editTask.startCalendar.getTime()));
        calendarDateList.add(DateUtil.DATE.format(editTask.endCalendar.getTime()));
        calendar.setCheckedDates(calendarDateList);
        calendar.setOnCalendarMultipleChangedListener(new OnListSelectListener() {
            @Override
            public void onSelected(int year, int month, ArrayList checkedDateList) {
                // The year and month of the visible page are kept so the year-month picker opens
                // on this page.
                TaskDateDialog.this.selectedYear = year;
                TaskDateDialog.this.selectedMonth = month;
                trackPath.setText(year + "年" + month + "月");
                // YEAR is set before DAY_OF_YEAR so the day number is counted within the chosen
                // year. Hour and minute are left untouched, so picking days keeps the chosen
                // times.
                editTask.startCalendar.set(Calendar.YEAR, ((LocalDate) checkedDateList.get(0)).getYear());
                editTask.startCalendar.set(Calendar.DAY_OF_YEAR, ((LocalDate) checkedDateList.get(0)).getDayOfYear());
                // With only one checked date, the end takes the start day and the task covers a
                // single day.
                if (checkedDateList.size() == 2) {
                    editTask.endCalendar.set(Calendar.YEAR, ((LocalDate) checkedDateList.get(1)).getYear());
                    editTask.endCalendar.set(Calendar.DAY_OF_YEAR, ((LocalDate) checkedDateList.get(1)).getDayOfYear());
                } else {
                    editTask.endCalendar.set(Calendar.YEAR, ((LocalDate) checkedDateList.get(0)).getYear());
                    editTask.endCalendar.set(Calendar.DAY_OF_YEAR, ((LocalDate) checkedDateList.get(0)).getDayOfYear());
                }
                // The time text can include dates when a range spans days, so it is refreshed
                // after the days change.
                refreshTimeText();
                LocalDate clickDate = LocalDate.fromCalendarFields(editTask.endCalendar);
                // An end-by-date rule (reminderMode 0) whose day in category now falls before the
                // new end day is dropped. category is reset to minDate so the repeat cannot end
                // before the task starts.
                if (editTask.reminderMode == 0 && clickDate.isAfter(editTask.category)) {
                    editTask.reminderMode = -1;
                    editTask.category = MyApplication.minDate;
                    refreshEndText();
                }
                // Moving the days shifts where the repeats fall, so the dates are recomputed and
                // the points redrawn after every selection.
                RepeatUtil.computeRepeatDates(editTask);
                calendarPainter.setPoints(dateRuleHelper.getNames());
                refreshRepeatText();
            }
        });
        // 按钮：上个月/下个月
        layout.findViewById(R.id.dialog_task_date_iv_last).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.showPreviousMonth();
            }
        });
        layout.findViewById(R.id.dialog_task_date_iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.showNextMonth();
            }
        });
        // 年月跟踪
        trackPath.setOnClickListener(new View.OnClickListener() { // region 年月点击防抖
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The title tap is debounced like the rows. The picker object is created once and
                // reused, but its listener is replaced on every open, so it always refers to the
                // current calendar field.
                if ((currentTime - lastYearMonthClick) > 500) {
                    lastYearMonthClick = currentTime;
                    if (yearMonthPicker == null) {
                        yearMonthPicker = new YearMonthPicker();
                    }
                    yearMonthPicker.listener = new YearMonthPicker.MonthPickerListener() {
                        @Override
                        public void onSelected(int year, int month) {
                            TaskDateDialog.this.calendar.jumpToMonth(year, month);
                        }
                        @Override
                        public void onCancel() {
                            // Resetting the timestamp to 0 lets the very next tap on the title
                            // open the picker again without waiting out the 500 ms window.
                            lastYearMonthClick = 0;
                        }
                    };
                    // Opens on the page tracked in selectedYear and selectedMonth, which the
                    // calendar's change listener keeps updated.
                    yearMonthPicker.show(context, selectedYear, selectedMonth);
                }
            }
        });
        // endregion
        // 载入数据
        if (editTask.colorIndex == 2) {
            // Initial tab: colorIndex 2 (range) checks the second tab, and any other value,
            // including 0 for all-day, checks the first. This runs before the change listener is
            // attached, so it does not alter editTask.
            tabButton1.setChecked(false);
            tabButton2.setChecked(true);
            tabButton1.setTextColor(textColor);
            tabButton2.setTextColor(whiteColor);
        } else {
            tabButton1.setChecked(true);
            tabButton2.setChecked(false);
            tabButton1.setTextColor(whiteColor);
            tabButton2.setTextColor(textColor);
        }
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dialog_task_date_rb_tab1 -> {
                        // colorIndex means 0 all-day, 1 single time and 2 time range. Coming from
                        // all-day, both calendars get the default start time, with seconds and
                        // milliseconds cleared on the end.
                        if (editTask.colorIndex == 0) {
                            editTask.startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                            editTask.startCalendar.set(Calendar.MINUTE, startMinute);
                            editTask.endCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                            editTask.endCalendar.set(Calendar.MINUTE, startMinute);
                            editTask.endCalendar.set(Calendar.SECOND, 0);
                            editTask.endCalendar.set(Calendar.MILLISECOND, 0);
                        } else if (editTask.colorIndex == 2) {
                            // Coming from a range, the end takes the start's hour and minute so
                            // that both describe one moment. The end's date is left as it was.
                            editTask.endCalendar.set(Calendar.HOUR_OF_DAY, editTask.startCalendar.get(Calendar.HOUR_OF_DAY));
                            editTask.endCalendar.set(Calendar.MINUTE, editTask.startCalendar.get(Calendar.MINUTE));
                        }
                        // colorIndex is written after the branch above, because the branch needs
                        // the previous mode.
                        editTask.colorIndex = 1;
                        tabButton1.setTextColor(whiteColor);
                        tabButton2.setTextColor(textColor);
                    }
                    case R.id.dialog_task_date_rb_tab2 -> {
                        // Coming from all-day, the range uses both defaults; a 14:40 default start
                        // gives 14:40 - 15:40.
                        if (editTask.colorIndex == 0) {
                            editTask.startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
                            editTask.startCalendar.set(Calendar.MINUTE, startMinute);
                            editTask.endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
                            editTask.endCalendar.set(Calendar.MINUTE, endMinute);
                            editTask.endCalendar.set(Calendar.SECOND, 0);
                            editTask.endCalendar.set(Calendar.MILLISECOND, 0);
                        } else if (editTask.colorIndex == 1) {
                            // Coming from a single time, where end equals start, a one-hour range
                            // is built: 10:30 becomes 10:30 - 11:30. For a start hour of 23 the
                            // start moves back instead, so 23:30 becomes 22:30 - 23:30 and the
                            // range stays within the same day.
                            if (editTask.startCalendar.get(Calendar.HOUR_OF_DAY) < 23) {
                                editTask.endCalendar.add(Calendar.HOUR_OF_DAY, 1);
                            } else {
                                editTask.startCalendar.add(Calendar.HOUR_OF_DAY, -1);
                            }
                        }
                        editTask.colorIndex = 2;
                        tabButton1.setTextColor(textColor);
                        tabButton2.setTextColor(whiteColor);
                    }
                }
                // refreshTimeText reads the checked tab, which is already the new one when this
                // listener runs.
                refreshTimeText();
            }
        });
        // 时间文案初始化 + 展开/折叠按钮
        refreshTimeText();
        // The initial texts and icons are all derived from editTask, so the rows show the copy's
        // state from the start.
        refreshAheadText();
        refreshRepeatText();
        // The end row is shown only for a repeating task; repeatCount 9 (custom dates) hides it
        // again just below.
        if (editTask.repeatCount > 0) {
            endLayer.setVisibility(View.VISIBLE);
            refreshEndText();
        } else {
            endLayer.setVisibility(View.INVISIBLE);
        }
        if (editTask.repeatCount == 9) {
            endLayer.setVisibility(View.INVISIBLE);
        }
        // Each row tap builds a new sub-dialog and stores it in its field, replacing any earlier
        // one.
        timeLayer.setOnClickListener(new View.OnClickListener() { // region 时间行点击防抖
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastTimeClick) > 500) {
                    lastTimeClick = currentTime;
                    // The checked tab, not colorIndex, chooses between the single-time picker and
                    // the start/end picker.
                    if (tabGroup.getCheckedRadioButtonId() == R.id.dialog_task_date_rb_tab1) { // region 弹出单时间选择弹窗
                        timeDialog = new Dialog(context, R.style.dialog_top_corner); // 新建弹窗
                        timeDialog.setCanceledOnTouchOutside(true);
                        timeDialog.setCancelable(true);
                        timeDialog.setOnCancelListener(new CancelEditDialogListener(TaskDateDialog.this));
                        Window timeWindow = timeDialog.getWindow(); // 设置弹窗从底部升起
                        timeWindow.setGravity(Gravity.BOTTOM);
                        timeWindow.setWindowAnimations(R.style.dialog_bottom_animation);
                        View timeView = View.inflate(context, R.layout.dialog_task_date_1time, null); // 弹窗布局
                        ScrollPickerView spView1 = timeView.findViewById(R.id.dialog_task_date_1time_sp_hour);
                        ScrollPickerView spView2 = timeView.findViewById(R.id.dialog_task_date_1time_sp_minute);
                        // An all-day task holds 00:00 in startCalendar, so the picker opens at the
                        // default time instead.
                        if (editTask.colorIndex == 0) {
                            spView1.setSelected(startHour);
                            // The minute list index is minute / 5: 37 gives 7, which is "35" in
                            // minuteOptions.
                            spView2.setItems(startMinute / 5, minuteOptions);
                        } else {
                            spView1.setSelected(editTask.startCalendar.get(Calendar.HOUR_OF_DAY));
                            spView2.setItems(editTask.startCalendar.get(Calendar.MINUTE) / 5, minuteOptions);
                        }
                        TextView selectedView = timeView.findViewById(R.id.dialog_task_date_1time_tv_selected);
                        // The header shows the start day with its weekday, so the user sees which
                        // day the time applies to.
                        selectedView.setText(DateUtil.SHORT_DATE_WEEK.format(editTask.startCalendar.getTime()));
                        View okTextView = timeView.findViewById(R.id.dialog_task_date_1time_tv_ok);
                        // OK and cancel are handled by separate listener classes that receive this
                        // editor and the two pickers.
                        okTextView.setOnClickListener(new TimeConfirmClickListener(TaskDateDialog.this, spView1, spView2));
                        View cancelTextView = timeView.findViewById(R.id.dialog_task_date_1time_tv_cancel);
                        cancelTextView.setOnClickListener(new DismissEditDialogListener(TaskDateDialog.this));
                        timeWindow.setContentView(timeView);
                        timeWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        timeDialog.show();
                        // endregion
                    } else if (tabGroup.getCheckedRadioButtonId() == R.id.dialog_task_date_rb_tab2) { // region 弹出双时间选择弹窗
                        // When start and end are equal, the range picker would open on a
                        // zero-length range, so end is set to start plus one hour first.
                        if (editTask.startCalendar.equals(editTask.endCalendar)) {
                            editTask.endCalendar.setTime(editTask.startCalendar.getTime());
                            editTask.endCalendar.add(Calendar.HOUR_OF_DAY, 1);
                        }
                        twoTimeDialog = new Dialog(context, R.style.dialog_top_corner); // 新建弹窗
                        twoTimeDialog.setCanceledOnTouchOutside(true);
                        twoTimeDialog.setCancelable(true);
                        // Each sub-dialog gets its own cancel listener class bound to this editor.
                        twoTimeDialog.setOnCancelListener(new CancelPickerDialogListener(TaskDateDialog.this));
                        Window startWindow = twoTimeDialog.getWindow(); // 设置弹窗从底部升起
                        startWindow.setGravity(Gravity.BOTTOM);
                        startWindow.setWindowAnimations(R.style.dialog_bottom_animation);
                        View twoTimesView = View.inflate(context, R.layout.dialog_task_date_2time, null); // 弹窗布局
                        ScrollPickerView spView1 = twoTimesView.findViewById(R.id.dialog_task_date_2time_sp_start_hour);
                        ScrollPickerView spView2 = twoTimesView.findViewById(R.id.dialog_task_date_2time_sp_start_minute);
                        spView1.setSelected(editTask.startCalendar.get(Calendar.HOUR_OF_DAY));
                        // The minute pickers use the same index rule as the single picker: minute
                        // / 5 into minuteOptions.
                        spView2.setItems(editTask.startCalendar.get(Calendar.MINUTE) / 5, minuteOptions);
                        ScrollPickerView spView3 = twoTimesView.findViewById(R.id.dialog_task_date_2time_sp_end_hour);
                        ScrollPickerView spView4 = twoTimesView.findViewById(R.id.dialog_task_date_2time_sp_end_minute);
                        spView3.setSelected(editTask.endCalendar.get(Calendar.HOUR_OF_DAY));
                        spView4.setItems(editTask.endCalendar.get(Calendar.MINUTE) / 5, minuteOptions);
                        TextView selectedView = twoTimesView.findViewById(R.id.dialog_task_date_2time_tv_selected);
                        // The header shows both days, so a range across days is visible while
                        // picking times.
                        selectedView.setText(DateUtil.SHORT_DATE.format(editTask.startCalendar.getTime()) + " - " + DateUtil.SHORT_DATE.format(editTask.endCalendar.getTime()));
                        View okTextView = twoTimesView.findViewById(R.id.dialog_task_date_2time_tv_ok);
                        // All four pickers go to the confirm listener, which reads them when OK is
                        // tapped.
                        okTextView.setOnClickListener(new RangeConfirmClickListener(TaskDateDialog.this, spView1, spView2, spView3, spView4));
                        View cancelTextView = twoTimesView.findViewById(R.id.dialog_task_date_2time_tv_cancel);
                        cancelTextView.setOnClickListener(new DismissPickerDialogListener(TaskDateDialog.this));
                        startWindow.setContentView(twoTimesView);
                        startWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        twoTimeDialog.show();
                        // endregion
                    }
                }
            }
        });
        aheadLayer.setOnClickListener(new View.OnClickListener() { // region 提前提醒行点击防抖
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A new advance-reminder dialog is built on every handled tap and replaces the
                // field.
                if ((currentTime - lastAheadClick) > 500) { // region 弹出提前提醒对话框
                    lastAheadClick = currentTime;
                    aheadDialog = new Dialog(context, R.style.dialog_top_corner); // 新建弹窗
                    aheadDialog.setCanceledOnTouchOutside(true);
                    aheadDialog.setCancelable(true);
                    aheadDialog.setOnCancelListener(new CancelDialogListener(TaskDateDialog.this));
                    Window aheadWindow = aheadDialog.getWindow(); // 设置弹窗从底部升起
                    aheadWindow.setGravity(Gravity.BOTTOM);
                    aheadWindow.setWindowAnimations(R.style.dialog_bottom_animation);
                    View aheadView = View.inflate(context, R.layout.dialog_task_date_ahead, null); // 弹窗布局
                    // Box 1 stands for no advance reminder; boxes 2 to 7 stand for 1, 2, 3, 7, 14
                    // and 21 days, the values matched in repeatDayList below.
                    CheckBox checkBox1 = aheadView.findViewById(R.id.dialog_task_date_ahead_cb1);
                    CheckBox checkBox2 = aheadView.findViewById(R.id.dialog_task_date_ahead_cb2);
                    CheckBox checkBox3 = aheadView.findViewById(R.id.dialog_task_date_ahead_cb3);
                    CheckBox checkBox4 = aheadView.findViewById(R.id.dialog_task_date_ahead_cb4);
                    CheckBox checkBox5 = aheadView.findViewById(R.id.dialog_task_date_ahead_cb5);
                    CheckBox checkBox6 = aheadView.findViewById(R.id.dialog_task_date_ahead_cb6);
                    CheckBox checkBox7 = aheadView.findViewById(R.id.dialog_task_date_ahead_cb7);
                    // The listeners are attached before the boxes are restored, so each setChecked
                    // call below also fires the matching listener.
                    checkBox1.setOnCheckedChangeListener(new ExclusiveCheckListener(TaskDateDialog.this, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox1));
                    checkBox2.setOnCheckedChangeListener(new Day1CheckListener(TaskDateDialog.this, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7));
                    checkBox3.setOnCheckedChangeListener(new Day2CheckListener(TaskDateDialog.this, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7));
                    checkBox4.setOnCheckedChangeListener(new Day3CheckListener(TaskDateDialog.this, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7));
                    checkBox5.setOnCheckedChangeListener(new Day7CheckListener(TaskDateDialog.this, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7));
                    checkBox6.setOnCheckedChangeListener(new Day14CheckListener(TaskDateDialog.this, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7));
                    checkBox7.setOnCheckedChangeListener(new Day21CheckListener(TaskDateDialog.this, checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7));
                    // Restore from repeatDayList: any entry unchecks the none box, then the box
                    // for each known value is checked. Values other than 1, 2, 3, 7, 14 and 21
                    // check nothing.
                    if (editTask.repeatDayList != null && editTask.repeatDayList.size() > 0) {
                        checkBox1.setChecked(false);
                        for (int i = 0; i < editTask.repeatDayList.size(); i++) {
                            switch ((Integer) editTask.repeatDayList.get(i)) {
                                case 1 -> checkBox2.setChecked(true);
                                case 2 -> checkBox3.setChecked(true);
                                case 3 -> checkBox4.setChecked(true);
                                case 7 -> checkBox5.setChecked(true);
                                case 14 -> checkBox6.setChecked(true);
                                case 21 -> checkBox7.setChecked(true);
                            }
                        }
                    } else {
                        // A null or empty list checks only the none box.
                        checkBox1.setChecked(true);
                        checkBox2.setChecked(false);
                        checkBox3.setChecked(false);
                        checkBox4.setChecked(false);
                        checkBox5.setChecked(false);
                        checkBox6.setChecked(false);
                        checkBox7.setChecked(false);
                    }
                    View okTextView = aheadView.findViewById(R.id.dialog_task_date_ahead_tv_ok);
                    // OK and cancel each have their own listener class bound to this editor.
                    okTextView.setOnClickListener(new SortAndDismissClickListener(TaskDateDialog.this));
                    View cancelTextView = aheadView.findViewById(R.id.dialog_task_date_ahead_tv_cancel);
                    cancelTextView.setOnClickListener(new DismissPickerClickListener(TaskDateDialog.this));
                    aheadWindow.setContentView(aheadView);
                    aheadWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    aheadDialog.show();
                    // endregion
                }
            }
        });
        repeatLayer.setOnClickListener(new View.OnClickListener() { // region 重复规则行点击防抖
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastRepeatClick) > 500) {
                    lastRepeatClick = currentTime;
                    // The repeat dialog is inflated anew on each handled tap, so the RadioButton
                    // fields are reassigned to the views of the newest dialog.
                    repeatDialog = new Dialog(context, R.style.dialog_top_corner); // 新建弹窗
                    repeatDialog.setCanceledOnTouchOutside(true);
                    repeatDialog.setCancelable(true);
                    repeatDialog.setOnCancelListener(new DismissCancelListener2(TaskDateDialog.this));
                    Window repeatWindow = repeatDialog.getWindow(); // 设置弹窗从底部升起
                    repeatWindow.setGravity(Gravity.BOTTOM);
                    repeatWindow.setWindowAnimations(R.style.dialog_bottom_animation);
                    View repeatView = View.inflate(context, R.layout.dialog_task_date_repeat, null); // 弹窗布局
                    repeatButton0 = repeatView.findViewById(R.id.dialog_task_date_repeat_rb0);
                    repeatButton1 = repeatView.findViewById(R.id.dialog_task_date_repeat_rb1);
                    repeatButton2 = repeatView.findViewById(R.id.dialog_task_date_repeat_rb2);
                    repeatButton3 = repeatView.findViewById(R.id.dialog_task_date_repeat_rb3);
                    repeatButton4 = repeatView.findViewById(R.id.dialog_task_date_repeat_rb4);
                    repeatButton5 = repeatView.findViewById(R.id.dialog_task_date_repeat_rb5);
                    repeatButton6 = repeatView.findViewById(R.id.dialog_task_date_repeat_rb6);
                    repeatButton7 = repeatView.findViewById(R.id.dialog_task_date_repeat_rb7);
                    repeatButton8 = repeatView.findViewById(R.id.dialog_task_date_repeat_rb8);
                    customDatesButton = repeatView.findViewById(R.id.dialog_task_date_repeat_rb9);
                    customRuleButton = repeatView.findViewById(R.id.dialog_task_date_repeat_rb10);
                    // Labels are built from the start day. Calendar.MONTH counts from 0, so the
                    // yearly label adds 1; month index 2 is shown as 3月.
                    repeatButton4.setText("每周 (" + DateUtil.WEEKDAY.format(editTask.startCalendar.getTime()) + ")");
                    repeatButton5.setText("每月 (" + editTask.startCalendar.get(Calendar.DAY_OF_MONTH) + "日)");
                    repeatButton6.setText("每年 (" + (editTask.startCalendar.get(Calendar.MONTH) + 1) + "月" + editTask.startCalendar.get(Calendar.DAY_OF_MONTH) + "日)");
                    // The lunar label joins two fields of the record that toLunar returns for the
                    // start day.
                    SettingsRecord settingsRecord = DateFormatter.toLunar(editTask.startCalendar.get(Calendar.YEAR), editTask.startCalendar.get(Calendar.MONTH) + 1, editTask.startCalendar.get(Calendar.DAY_OF_MONTH));
                    repeatButton7.setText("每年 (农历" + settingsRecord.color + settingsRecord.note + ")");
                    // 按需更新重复按钮状态
                    refreshRepeatOptions();
                    // 事件
                    repeatButton0.setOnClickListener(repeatOptionListener);
                    // Options 0 to 8 all share repeatOptionListener, which tells them apart by
                    // view id.
                    repeatButton1.setOnClickListener(repeatOptionListener);
                    repeatButton2.setOnClickListener(repeatOptionListener);
                    repeatButton3.setOnClickListener(repeatOptionListener);
                    repeatButton4.setOnClickListener(repeatOptionListener);
                    repeatButton5.setOnClickListener(repeatOptionListener);
                    repeatButton6.setOnClickListener(repeatOptionListener);
                    repeatButton7.setOnClickListener(repeatOptionListener);
                    repeatButton8.setOnClickListener(repeatOptionListener);
                    // Options 9 and 10 open further dialogs instead of setting repeatCount
                    // directly.
                    customDatesButton.setOnClickListener(new RepeatMoreDialogOpener(TaskDateDialog.this, context));
                    customRuleButton.setOnClickListener(new RepeatOtherDialogOpener(TaskDateDialog.this, context));
                    View cancelTextView = repeatView.findViewById(R.id.dialog_task_date_repeat_tv_cancel);
                    // Cancel in the repeat dialog uses its own listener class.
                    cancelTextView.setOnClickListener(new ClearDialogClickListener(TaskDateDialog.this));
                    repeatWindow.setContentView(repeatView);
                    repeatWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    repeatDialog.show();
                    // endregion
                }
            }
        });
        endLayer.setOnClickListener(new View.OnClickListener() { // region 结束日期行点击防抖
            @Override
            public void onClick(View v) { // 弹出结束日期对话框（日历选择与滚轮选择互斥）
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastEndClick) > 500) {
                    lastEndClick = currentTime;
                    // Built anew per handled tap. It offers two tabs: a calendar for an end day
                    // and a scroll picker for the other kind of end.
                    repeatEndDialog = new Dialog(context, R.style.dialog_top_corner); // 新建弹窗
                    repeatEndDialog.setCanceledOnTouchOutside(true);
                    repeatEndDialog.setCancelable(true);
                    repeatEndDialog.setOnCancelListener(new DismissCancelListener(TaskDateDialog.this));
                    Window endWindow = repeatEndDialog.getWindow(); // 设置弹窗从底部升起
                    endWindow.setGravity(Gravity.BOTTOM);
                    endWindow.setWindowAnimations(R.style.dialog_bottom_animation);
                    View endView = View.inflate(context, R.layout.dialog_task_date_repeat_end, null); // 弹窗布局
                    RadioGroup repeatEndRg = endView.findViewById(R.id.dialog_task_date_repeat_end_rg_tab);
                    RadioButton repeatEndRb1 = endView.findViewById(R.id.dialog_task_date_repeat_end_rb_tab1);
                    RadioButton repeatEndRb2 = endView.findViewById(R.id.dialog_task_date_repeat_end_rb_tab2);
                    Layer repeatEndLayer1 = endView.findViewById(R.id.dialog_task_date_repeat_end_layer_calendar);
                    TextView repeatEndTv1 = endView.findViewById(R.id.dialog_task_date_repeat_end_tv_year_month);
                    ImageView repeatEndIv1 = endView.findViewById(R.id.dialog_task_date_repeat_end_iv_last);
                    ImageView repeatEndIv2 = endView.findViewById(R.id.dialog_task_date_repeat_end_iv_next);
                    WeekBar repeatEndView1 = endView.findViewById(R.id.dialog_task_date_repeat_end_week);
                    MonthCalendar repeatEndView2 = endView.findViewById(R.id.dialog_task_date_repeat_end_month);
                    ScrollPickerView repeatEndView3 = endView.findViewById(R.id.dialog_task_date_repeat_end_sp);
                    TextView repeatEndTv2 = endView.findViewById(R.id.dialog_task_date_repeat_end_tv);
                    TextView repeatEndTv3 = endView.findViewById(R.id.dialog_task_date_repeat_end_tv_ok);
                    // 初始化日历为单选模式
                    repeatEndView2.setCheckMode(SelectionMode.SINGLE_DEFAULT_UNCHECKED);
                    // Flags are read here without the reload check done in show(), which has
                    // already run for this editor.
                    HashMap<String, Boolean> flags = MyApplication.flags;
                    // 设置每周起始日（周一 / 周日）
                    repeatEndView1.setFirstDayOfWeek(flags.get("showCalendarFirstIsMonday") ? 2 : 1);
                    // The same week-start rule as the main calendar keeps both grids aligned.
                    repeatEndView2.setFirstDayOfWeek(flags.get("showCalendarFirstIsMonday") ? 2 : 1);
                    // 是否显示农历
                    repeatEndView2.setShowChineseCalendar(flags.get("showCalendarChinese"));
                    // 是否显示第几周
                    repeatEndView2.setShowWeekCount(flags.get("showCalendarWeekNum"));
                    // 是否显示节假日/调休
                    repeatEndView2.setShowHolidayWorkday(flags.get("showCalendarHoliday"));
                    // The end calendar gets its own painter with the same holiday lists, but no
                    // repeat points.
                    CalendarPainter calendarPainter2 = (CalendarPainter) repeatEndView2.getCalendarPainter();
                    calendarPainter2.setHolidays(MyApplication.pendingList, MyApplication.otherList);
                    // 中间日历区的年月标题联动
                    repeatEndView2.setOnCalendarChangedListener(new YearMonthPickListener(TaskDateDialog.this, repeatEndTv1));
                    // 左右箭头控制日历翻月
                    repeatEndIv1.setOnClickListener(new PrevMonthClickListener(repeatEndView2));
                    // Each arrow listener holds this end calendar and turns its month back or
                    // forward.
                    repeatEndIv2.setOnClickListener(new NextMonthClickListener(repeatEndView2));
                    // 点击年月打开年月选择器
                    repeatEndTv1.setOnClickListener(new PickerOpenClickListener(TaskDateDialog.this, repeatEndView2, context));
                    // 根据已有 reminderMode 恢复 tab 与选中值
                    if (editTask.reminderMode > 0) {
                        // reminderMode above 0 selects the picker tab at index reminderMode - 2; a
                        // mode of 5 selects index 3.
                        repeatEndRb2.setChecked(true);
                        repeatEndRb1.setTextColor(textColor);
                        repeatEndRb2.setTextColor(whiteColor);
                        repeatEndView3.setSelected(editTask.reminderMode - 2);
                    } else {
                        // reminderMode 0 or -1 opens the calendar tab.
                        repeatEndRb1.setChecked(true);
                        repeatEndRb1.setTextColor(whiteColor);
                        repeatEndRb2.setTextColor(textColor);
                        // 若已设置结束日期，日历初始化到该日期
                        if (editTask.category != null && !editTask.category.isEqual(MyApplication.minDate)) {
                            // category is used as the initial day only when it is set and differs
                            // from minDate.
                            repeatEndView2.setInitializeDate(editTask.category.toString());
                        }
                    }
                    // 根据当前 tab 决定显示日历还是滚轮
                    if (repeatEndRb1.isChecked()) {
                        // Only one of the calendar block and the picker with its label is visible
                        // at a time, matching the checked tab.
                        repeatEndLayer1.setVisibility(View.VISIBLE);
                        repeatEndView3.setVisibility(View.INVISIBLE);
                        repeatEndTv2.setVisibility(View.INVISIBLE);
                    } else {
                        repeatEndLayer1.setVisibility(View.INVISIBLE);
                        repeatEndView3.setVisibility(View.VISIBLE);
                        repeatEndTv2.setVisibility(View.VISIBLE);
                    }
                    // 结束日期 tab 切换
                    repeatEndRg.setOnCheckedChangeListener(new RadioToggleListener(TaskDateDialog.this, repeatEndRb1, repeatEndLayer1, repeatEndView3, repeatEndTv2, repeatEndRb2));
                    // TextView OK 按钮逻辑
                    repeatEndTv3.setOnClickListener(new ConfirmDateClickListener(TaskDateDialog.this, repeatEndRb1, context, repeatEndView3));
                    // Cancel 按钮逻辑
                    View cancelTextView = endView.findViewById(R.id.dialog_task_date_repeat_end_tv_cancel);
                    // Cancel has its own listener; OK, set just above, receives the first tab
                    // button and the picker so it can read whichever form is checked.
                    cancelTextView.setOnClickListener(new DismissStatusDialogListener(TaskDateDialog.this));
                    endWindow.setContentView(endView);
                    endWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    repeatEndDialog.show();
                    // endregion
                }
            }
        });
        // 选项闭合/展开按钮：点击后恢复默认选项并刷新文案
        timeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 重置时间为全天
                // Acts only when a time is set. The reset spans the whole day, from 00:00:00.000
                // to 23:59:59.999, and keeps both dates.
                if (editTask.colorIndex != 0) {  // 0 为无开始结束时间
                    editTask.colorIndex = 0;
                    editTask.startCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    editTask.startCalendar.set(Calendar.MINUTE, 0);
                    editTask.startCalendar.set(Calendar.SECOND, 0);
                    editTask.startCalendar.set(Calendar.MILLISECOND, 0);
                    editTask.endCalendar.set(Calendar.HOUR_OF_DAY, 23);
                    editTask.endCalendar.set(Calendar.MINUTE, 59);
                    editTask.endCalendar.set(Calendar.SECOND, 59);
                    editTask.endCalendar.set(Calendar.MILLISECOND, 999);
                    refreshTimeText();
                }
            }
        });
        // Each arrow clears only its own row, and only when that row has a value; on an empty row
        // the tap changes nothing.
        aheadArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 重置提前提醒为无
                // Clearing the list is enough; refreshAheadText then shows the none text and the
                // arrow icon.
                if (editTask.repeatDayList != null && editTask.repeatDayList.size() > 0) {
                    editTask.repeatDayList.clear();
                    refreshAheadText();
                }
            }
        });
        repeatArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 重置重复、结束日期为无
                // Turning repeat off also clears the end rule, hides the end row and recomputes
                // the points from the task that no longer repeats.
                if (editTask.repeatCount > 0) {
                    editTask.repeatCount = 0;
                    refreshRepeatText();
                    editTask.reminderMode = -1;
                    editTask.category = MyApplication.minDate;
                    endLayer.setVisibility(View.INVISIBLE);
                    RepeatUtil.computeRepeatDates(editTask);
                    calendarPainter.setPoints(dateRuleHelper.getNames());
                }
            }
        });
        endArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 重置结束日期为无
                // reminderMode 0 or above means an end is set. Clearing it can let more repeat
                // dates fall in range, so the points are recomputed.
                if (editTask.reminderMode >= 0) {
                    editTask.reminderMode = -1;
                    editTask.category = MyApplication.minDate;
                    refreshEndText();
                    RepeatUtil.computeRepeatDates(editTask);
                    calendarPainter.setPoints(dateRuleHelper.getNames());
                }
            }
        });
        // endregion

        layout.findViewById(R.id.dialog_task_date_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 定义点击确定事件
                // Debounced so a double tap does not copy and notify twice.
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastOkClick) > 500) {
                    lastOkClick = currentTime;
                    // 将临时编辑的数据回填到原始任务
                    originalTask.localId = editTask.localId;
                    // The field-by-field copy into the caller's object keeps that object's
                    // identity, so anything holding the reference sees the new values.
                    originalTask.updateTime = editTask.updateTime;
                    originalTask.createTime = editTask.createTime;
                    originalTask.priority = editTask.priority;
                    originalTask.title = editTask.title;
                    originalTask.content = editTask.content;
                    originalTask.completed = editTask.completed;
                    originalTask.status = editTask.status;
                    originalTask.isPinned = editTask.isPinned;
                    originalTask.isArchived = editTask.isArchived;
                    originalTask.isDeleted = editTask.isDeleted;
                    originalTask.colorIndex = editTask.colorIndex;
                    originalTask.startDate = editTask.startDate;
                    originalTask.endDate = editTask.endDate;
                    originalTask.remindStart = editTask.remindStart;
                    originalTask.remindEnd = editTask.remindEnd;
                    originalTask.remindDate = editTask.remindDate;
                    originalTask.repeatDays = editTask.repeatDays;
                    originalTask.repeatCount = editTask.repeatCount;
                    originalTask.repeatType = editTask.repeatType;
                    originalTask.repeatEnabled = editTask.repeatEnabled;
                    originalTask.soundEnabled = editTask.soundEnabled;
                    originalTask.tagIds = editTask.tagIds;
                    originalTask.reminderMode = editTask.reminderMode;
                    originalTask.categoryId = editTask.categoryId;
                    originalTask.sortOrder = editTask.sortOrder;
                    originalTask.isFavorite = editTask.isFavorite;
                    originalTask.lastModified = editTask.lastModified;
                    originalTask.serverId = editTask.serverId;
                    originalTask.isSynced = editTask.isSynced;
                    originalTask.isFinished = editTask.isFinished;
                    // New Calendar objects receive the times, so originalTask does not share
                    // Calendar instances with editTask.
                    originalTask.startCalendar = Calendar.getInstance();
                    originalTask.endCalendar = Calendar.getInstance();
                    originalTask.remindStartCalendar = Calendar.getInstance();
                    originalTask.remindEndCalendar = Calendar.getInstance();
                    originalTask.remindDateCalendar = Calendar.getInstance();
                    originalTask.startCalendar.setTime(editTask.startCalendar.getTime());
                    originalTask.endCalendar.setTime(editTask.endCalendar.getTime());
                    originalTask.remindStartCalendar.setTime(editTask.remindStartCalendar.getTime());
                    originalTask.remindEndCalendar.setTime(editTask.remindEndCalendar.getTime());
                    originalTask.remindDateCalendar.setTime(editTask.remindDateCalendar.getTime());
                    // category is assigned directly.
                    originalTask.category = editTask.category;
                    // repeatDayList and tagList are copied into new lists, so the two tasks do not
                    // share list objects.
                    originalTask.repeatDayList = new ArrayList<>(editTask.repeatDayList);
                    originalTask.tagList = new ArrayList<>();
                    // A null or empty tag list leaves originalTask with an empty list.
                    if (editTask.tagList != null && editTask.tagList.size() > 0) {
                        for (int i = 0; i < editTask.tagList.size(); i++) {
                            originalTask.tagList.add(editTask.tagList.get(i));
                        }
                    }
                    originalTask.isLocked = editTask.isLocked;
                    // onConfirm runs after the copy, so the callback sees the new values, and
                    // before the dialog is dismissed.
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    // The dialog is dismissed and nulled, as on cancel, so the editor is closed
                    // once the callback returns.
                    if (mainDialog != null && mainDialog.isShowing()) { // 执行主弹窗关闭
                        mainDialog.dismiss();
                        mainDialog = null;
                    }
                }
            }
        });

        // dismiss() does not fire the OnCancelListener, so onCancel is called once here and not
        // again through the cancel path.
        layout.findViewById(R.id.dialog_task_date_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                if (mainDialog != null && mainDialog.isShowing()) {
                    mainDialog.dismiss();
                    mainDialog = null;
                }
            }
        });
        // 启动
        mainWindow.setContentView(layout);
        // Full width and content height, anchored to the bottom by the gravity set earlier.
        mainWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mainDialog.show();
    }
    // endregion

    // region 刷新方法：对应数据变更后的 UI 同步
    // 刷新提前提醒文案（天/周），去掉末尾逗号
    public void refreshAheadText() {
        // Builds one entry per value in repeatDayList, in list order.
        String message;
        if (editTask.repeatDayList != null && editTask.repeatDayList.size() > 0) {
            String period = "";
            for (int index = 0; index < editTask.repeatDayList.size(); index++) {
                // Values above 3 are shown in weeks as value / 7: 7 gives 提前1周 and 14 gives 提前2周;
                // 1 to 3 are shown in days. The list [1, 14] yields 提前1天,提前2周.
                if ((Integer) editTask.repeatDayList.get(index) > 3) {
                    period += "提前" + (Integer) editTask.repeatDayList.get(index) / 7 + "周,";
                } else {
                    period += "提前" + editTask.repeatDayList.get(index) + "天,";
                }
            }
            // Removes the trailing comma left by the loop; the list is not empty here, so at least
            // one entry remains.
            message = period.substring(0, period.length() - 1);
            // When reminders are set, the close icon and accent color are shown; tapping the icon
            // clears the list through aheadArrow.
            aheadArrow.setImageDrawable(closeIcon);
            aheadText.setTextColor(accentColor);
        } else {
            message = "无";
            aheadArrow.setImageDrawable(arrowDown);
            // The empty state uses the down arrow turned -90 degrees, as the other empty rows do.
            aheadArrow.setRotation(-90);
            aheadText.setTextColor(textColor);
        }
        aheadText.setText(message);
    }

    // 刷新结束日期文案
    public void refreshEndText() { // 重置结束日期文案及图标
        // The text comes from DateFormatter in every mode; only the icon and color depend on
        // whether an end is set.
        String message = DateFormatter.formatRepeatEnd(editTask);
        // reminderMode below 0 means no end condition.
        if (editTask.reminderMode < 0) {
            endArrow.setImageDrawable(arrowDown);
            endArrow.setRotation(-90);
            endText.setTextColor(textColor);
        } else {
            endArrow.setImageDrawable(closeIcon);
            endText.setTextColor(accentColor);
        }
        endText.setText(message);
    }

    // 刷新重复文案与按钮显示状态：控制结束日期分层的可见性与图标切换
    public void refreshRepeatText() { // 重置重复文案、结束日期、图标
        // The row text is built by DateFormatter from the whole editTask, so it reflects the rule
        // and the start day.
        String message = DateFormatter.formatRepeat(editTask);
        // A repeating task shows the end row and refreshes its text, so the end row stays in step
        // with the rule.
        if (editTask.repeatCount > 0) {
            repeatArrow.setImageDrawable(closeIcon);
            repeatText.setTextColor(accentColor);
            endLayer.setVisibility(View.VISIBLE);
            refreshEndText();
        } else {
            repeatArrow.setImageDrawable(arrowDown);
            repeatArrow.setRotation(-90);
            repeatText.setTextColor(textColor);
            endLayer.setVisibility(View.INVISIBLE);
        }
        // Custom dates (9) list their own days, so the end row is hidden even though repeatCount
        // is above 0.
        if (editTask.repeatCount == 9) {
            endLayer.setVisibility(View.INVISIBLE);
        }
        repeatText.setText(message);
    }

    // 根据当前 repeatCount 选中重复弹窗中的单选项，并同步自选日期提示
    public void refreshRepeatOptions() {
        // Both custom labels are reset first; only the custom-dates label gets its list of days
        // appended.
        customDatesButton.setText("自选日期");
        customRuleButton.setText("自定义");
        // repeatCount 0 to 8 check the matching fixed button and 9 checks custom dates; any other
        // value, such as 10, checks the custom-rule button.
        switch (editTask.repeatCount) {
            case 0 -> repeatButton0.setChecked(true);
            case 1 -> repeatButton1.setChecked(true);
            case 2 -> repeatButton2.setChecked(true);
            case 3 -> repeatButton3.setChecked(true);
            case 4 -> repeatButton4.setChecked(true);
            case 5 -> repeatButton5.setChecked(true);
            case 6 -> repeatButton6.setChecked(true);
            case 7 -> repeatButton7.setChecked(true);
            case 8 -> repeatButton8.setChecked(true);
            case 9 -> {
                customDatesButton.setChecked(true);
                String message = "自选日期 ";
                if (editTask.tagList != null && editTask.tagList.size() > 0) {
                    for (int index = 0; index < editTask.tagList.size(); index++) {
                        // Days in the current year are shown as month/day; days in any other year
                        // are shown with their year.
                        if (editTask.tagList.get(index).getYear() == Calendar.getInstance().get(Calendar.YEAR)) {
                            message += DateUtil.SLASH_MONTH_DAY.format(editTask.tagList.get(index).toDate()) + ",";
                        } else {
                            message += DateUtil.SHORT_DATE.format(editTask.tagList.get(index).toDate()) + ",";
                        }
                    }
                    // The trailing comma is dropped; with no days, the label keeps only its base
                    // text.
                    message = message.substring(0, message.length() - 1);
                }
                customDatesButton.setText("自选日期 (" + message + ")");
            }
            default -> customRuleButton.setChecked(true);
        }
    }

    // 刷新时间文案，展示全天或时间/时间范围
    public void refreshTimeText() {
        String message;
        // colorIndex 0 wins over the tabs: an all-day task shows 全天 whichever tab is checked.
        if (editTask.colorIndex == 0) {
            message = "全天";
            timeArrow.setImageDrawable(arrowDown);
            timeArrow.setRotation(-90);
            timeText.setTextColor(textColor);
        } else {
            // The text follows the checked tab. The first tab shows only the start time as HH:mm.
            if (tabGroup.getCheckedRadioButtonId() == R.id.dialog_task_date_rb_tab1) {
                message = DateUtil.HOUR_MINUTE.format(editTask.startCalendar.getTime());
            } else if (tabGroup.getCheckedRadioButtonId() == R.id.dialog_task_date_rb_tab2) {
                // A range within one day shows only times, such as 14:40 - 15:40; a range across
                // days shows the date at both ends.
                if (DateUtil.DATE.format(editTask.startCalendar.getTime()).equals(DateUtil.DATE.format(editTask.endCalendar.getTime()))) {
                    message = DateUtil.HOUR_MINUTE.format(editTask.startCalendar.getTime()) + " - " + DateUtil.HOUR_MINUTE.format(editTask.endCalendar.getTime());
                } else {
                    message = DateUtil.SHORT_DATE_TIME.format(editTask.startCalendar.getTime()) + " - " + DateUtil.SHORT_DATE_TIME.format(editTask.endCalendar.getTime());
                }
            } else {
                // With no tab checked, the text falls back to 全天 while the icon and color still
                // mark a set time.
                message = "全天";
            }
            timeArrow.setImageDrawable(closeIcon);
            timeText.setTextColor(accentColor);
        }
        // The text is set once at the end, after both branches have chosen it.
        timeText.setText(message);
    }
    // endregion
}
