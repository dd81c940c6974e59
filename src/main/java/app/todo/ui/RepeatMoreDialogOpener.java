/*
 * Builds and shows a bottom-anchored dialog with a multi-select month calendar for picking
 * specific repeat dates. Clicks that come within 500 ms of the last accepted click are ignored,
 * using a timestamp kept on the editor. The dialog is stored in the editor's extraDialog, where
 * RepeatMoreDialogCancelListener later refreshes the repeat options and clears it. Calendar
 * display options are read from MyApplication.flags, and dates already in the task's tagList are
 * pre-checked. Selection changes flow back through CalendarMultiSelectListener, which rewrites
 * tagList.
 */
package app.todo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.mcalendar.calendar.MonthCalendar;
import com.evteria.mcalendar.view.WeekBar;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import app.model4.SelectionMode;
import painter.CalendarPainter;

import java.util.ArrayList;

/**
 * 打开“重复更多”对话框的点击事件
 */
public final class RepeatMoreDialogOpener implements View.OnClickListener{

    public final TaskDateDialog taskEditor;
    public final Context context;

    public RepeatMoreDialogOpener(TaskDateDialog taskEditor, Context context) {
        this.taskEditor = taskEditor;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // This is a debounce. For example, with accepted clicks at 1000 ms and 1300 ms, the gap of
        // 300 is not over 500, so the second click is dropped. The timestamp advances only on
        // accepted clicks.
        if (curTime - taskEditor.repeatClickTime9 > 500) {
            taskEditor.repeatClickTime9 = curTime;
            // The dialog is stored on the editor so that its cancel listener can dismiss it and
            // null the field.
            taskEditor.extraDialog = new Dialog(context,
                    R.style.dialog_top_corner);
            taskEditor.extraDialog.setCanceledOnTouchOutside(true);
            taskEditor.extraDialog.setCancelable(true);
            taskEditor.extraDialog.setOnCancelListener(
                    new RepeatMoreDialogCancelListener(taskEditor));

            Window window = taskEditor.extraDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_animation);// 设置窗口弹出动画

// @formatter:off
            final View view = View.inflate(context,
                    R.layout.dialog_task_date_repeat_more, null);
            // Unless repeatCount is already 9, earlier tagList entries are cleared so the calendar
            // opens with nothing checked. A null tagList is left as it is.
            if (taskEditor.editTask.repeatCount != 9) {
                if (taskEditor.editTask.tagList != null)
                    taskEditor.editTask.tagList.clear();
            }

            TextView tvTitle = (TextView) view.findViewById(R.id.dialog_task_date_repeat_more_tv_year_month);
            ImageView ivLast = (ImageView) view.findViewById(R.id.dialog_task_date_repeat_more_iv_last);
            ImageView ivNext = (ImageView) view.findViewById(R.id.dialog_task_date_repeat_more_iv_next);
            WeekBar weekBar = (WeekBar) view.findViewById(R.id.dialog_task_date_repeat_more_week);
            MonthCalendar monthCalendar = (MonthCalendar) view.findViewById(R.id.dialog_task_date_repeat_more_month);
            TextView tvSelected = (TextView) view.findViewById(R.id.dialog_task_date_repeat_more_tv_selected);

            monthCalendar.setCheckMode(SelectionMode.MULTIPLE);
            // 2：周一为每周第一天，1：周日为每周第一天
            weekBar.setFirstDayOfWeek(MyApplication.flags.get("showCalendarFirstIsMonday") ? 2 : 1);
            // The week bar and the calendar read the same flag, which keeps their first-day
            // columns aligned.
            monthCalendar.setFirstDayOfWeek(MyApplication.flags.get("showCalendarFirstIsMonday") ? 2 : 1);
            monthCalendar.setShowChineseCalendar(MyApplication.flags.get("showCalendarChinese"));
            monthCalendar.setShowWeekCount(MyApplication.flags.get("showCalendarWeekNum"));
            monthCalendar.setShowHolidayWorkday(MyApplication.flags.get("showCalendarHoliday"));
            // This cast throws if the calendar's painter is not a CalendarPainter. The holiday
            // lists come from MyApplication.
            CalendarPainter calendarPainter = (CalendarPainter) monthCalendar.getCalendarPainter();
            calendarPainter.setHolidays(MyApplication.pendingList, MyApplication.otherList);

            // Saved dates are pre-checked only when tagList has entries. A null or empty list
            // shows 已选0天 instead.
            if (taskEditor.editTask.tagList != null && taskEditor.editTask.tagList.size() > 0) {
                tvSelected.setText("已选" + monthCalendar.getTotalCheckedDateList().size() + "天");
                ArrayList<String> selectDates = new ArrayList<>();
                // Each element is turned into its toString form, because setCheckedDates takes a
                // list of strings.
                for (int i = 0; i < taskEditor.editTask.tagList.size(); i++) {
                    selectDates.add(taskEditor.editTask.tagList.get(i).toString());
                }
                monthCalendar.setCheckedDates(selectDates);
            } else {
                tvSelected.setText("已选0天");
            }
            // Later selections update the title and count labels and write the year, month and
            // list back to the editor.
            monthCalendar.setOnCalendarMultipleChangedListener(new CalendarMultiSelectListener(taskEditor, tvTitle, tvSelected));
            // The arrows page the calendar, and the title opens a month picker. The OK and cancel
            // buttons each get their own listener holding the editor.
            ivLast.setOnClickListener(new CalendarClickListener(monthCalendar));
            ivNext.setOnClickListener(new CalendarNextClick(monthCalendar));
            tvTitle.setOnClickListener(new MonthPickerClickListener(taskEditor, monthCalendar, context));
            view.findViewById(R.id.dialog_task_date_repeat_more_tv_ok).setOnClickListener(new SaveTaskClickListener(taskEditor));
            view.findViewById(R.id.dialog_task_date_repeat_more_tv_cancel).setOnClickListener(new DismissDialogClickListener(taskEditor));
// @formatter:on

            window.setContentView(view);
            // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width window
            // whose height fits the content.
            window.setLayout(-1, -2);
            // The dialog is shown last, so every listener and checked date is in place before the
            // user can touch it.
            taskEditor.extraDialog.show();
        }
    }
}
