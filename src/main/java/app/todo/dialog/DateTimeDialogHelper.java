/*
 * Holds the state shared by the date-time dialog listeners: the main dialog, the two-time picker
 * dialog, the start and end labels, the month calendar, an optional callback and two debounce
 * timestamps. showTimeDialog builds the bottom-anchored picker from the given start and end
 * calendars. It hands those same objects to the confirm listener, which writes the picks back and
 * calls updateLabels. The listeners null dialog or timeDialog after dismissing them.
 */
package app.todo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evteria.mcalendar.calendar.MonthCalendar;
import com.evteria.todo.R;
import com.evteria.todo.view.ScrollPickerView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.util.DateUtil;

/**
 * 日期时间弹层助手，管理起止时间的选择与展示。
 */
public final class DateTimeDialogHelper {

    /** 弹层回调。 */
    public interface Callback {
    }

    /** 日期时间弹层。 */
    public Dialog dialog;

    /** 双时间选择弹层。 */
    public Dialog timeDialog;

    /** 开始时间文案。 */
    public TextView startText;

    /** 结束时间文案。 */
    public TextView endText;

    /** 月历视图。 */
    public MonthCalendar calendar;

    /** 外部回调。 */
    public Callback callback;

    /** 上次点击打开时间弹层的时间，用于防抖。 */
    public long lastOpenClick = 0;
    /** 上次点击弹层按钮的时间，用于防抖。 */
    public long lastClick = 0;

    /**
     * All reference fields start null; the owner must assign startText, endText, calendar and
     * dialog before the listeners that use them run.
     */
    public DateTimeDialogHelper() {
    }

    /** 打开双时间选择弹层并初始化数据及UI。 */
    public static void showTimeDialog(DateTimeDialogHelper timeDialogHelper, Context context, Calendar start, Calendar end) {
        // A new Dialog is built on every call, replacing any earlier timeDialog reference.
        timeDialogHelper.timeDialog = new Dialog(context, R.style.dialog_top_corner);
        timeDialogHelper.timeDialog.setCanceledOnTouchOutside(true);
        // The back key and outside touches cancel the picker, which DismissTimeDialogOnCancel then
        // closes.
        timeDialogHelper.timeDialog.setCancelable(true);
        // 取消时关闭时间弹层。
        timeDialogHelper.timeDialog.setOnCancelListener(new DismissTimeDialogOnCancel(timeDialogHelper));
        // 获取当前窗口并设置样式属性。
        Window window = timeDialogHelper.timeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_animation);

        View dialogContainerView = View.inflate(context, R.layout.dialog_task_date_2time, null);

        // 起始时间。
        ScrollPickerView startHourView = (ScrollPickerView) dialogContainerView.findViewById(R.id.dialog_task_date_2time_sp_start_hour);
        ScrollPickerView startMinuteView = (ScrollPickerView) dialogContainerView.findViewById(R.id.dialog_task_date_2time_sp_start_minute);
        startHourView.setSelected(start.get(Calendar.HOUR_OF_DAY));
        // The minute wheel index is the minute divided by 5, rounded down: minute 37 gives index
        // 7, the 35 entry, so confirming without scrolling saves 35.
        startMinuteView.setItems(start.get(Calendar.MINUTE) / 5, timeDialogHelper.minuteOptions);
        // 终止时间。
        ScrollPickerView endHourView = (ScrollPickerView) dialogContainerView.findViewById(R.id.dialog_task_date_2time_sp_end_hour);
        ScrollPickerView endMinuteView = (ScrollPickerView) dialogContainerView.findViewById(R.id.dialog_task_date_2time_sp_end_minute);
        endHourView.setSelected(end.get(Calendar.HOUR_OF_DAY));
        endMinuteView.setItems(end.get(Calendar.MINUTE) / 5, timeDialogHelper.minuteOptions);

        TextView startEndView = (TextView) dialogContainerView.findViewById(R.id.dialog_task_date_2time_tv_selected);
        startEndView.setText(DateUtil.SHORT_DATE.format(start.getTime()) + " - " + DateUtil.SHORT_DATE.format(end.getTime()));
        // The confirm listener receives the caller's start and end objects themselves, so
        // confirming edits them in place.
        dialogContainerView.findViewById(R.id.dialog_task_date_2time_tv_ok).setOnClickListener(
                new ConfirmTimeRangeListener(timeDialogHelper, start, startHourView, startMinuteView, end, endHourView,
                        endMinuteView));
        dialogContainerView.findViewById(R.id.dialog_task_date_2time_tv_cancel).setOnClickListener(
                new CancelTimeRangeListener(timeDialogHelper));
        // 设置内容布局及大小。
        window.setContentView(dialogContainerView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 显示时间弹层。
        timeDialogHelper.timeDialog.show();
    }

    /** 分钟滚轮选项，步长5分钟。 */
    public final List<String> minuteOptions = Arrays.asList("00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55");
    /**
     * 更新展示的起止时间文本。
     *
     * @param start 起始时间
     * @param end 结束时间
     */
    public void updateLabels(Calendar start, Calendar end) {
        // Both labels use month-day, a comma, then hour-minute; startText and endText must be
        // non-null before this is called.
        this.startText.setText(DateUtil.CN_MONTH_DAY.format(start.getTime()) + "," + DateUtil.HOUR_MINUTE.format(start.getTime()));
        this.endText.setText(DateUtil.CN_MONTH_DAY.format(end.getTime()) + "," + DateUtil.HOUR_MINUTE.format(end.getTime()));
    }
}
