/*
 * Opens a year-month picker set to the host's tempYear and tempMonth, and jumps the calendar to
 * the chosen month. Clicks are limited to one per 500 ms through host.lastYearMonthClick. The
 * picker is created once and kept on the host.
 */
package app.todo.ui;

import android.content.Context;
import android.view.View;

import app.yearmonth.YearMonthPicker;
import com.evteria.mcalendar.calendar.MonthCalendar;

public final class PickerOpenClickListener implements View.OnClickListener {
    public final TaskDateDialog host;
    public final MonthCalendar calendar;
    public final Context context;
    public PickerOpenClickListener(TaskDateDialog host, MonthCalendar calendar, Context context) {
        this.host = host;
        this.calendar = calendar;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        TaskDateDialog host = this.host;
        if(now - host.lastYearMonthClick > 500) {
            host.lastYearMonthClick = now;
            if (host.yearMonthPicker == null) {
                host.yearMonthPicker = new YearMonthPicker();
            }
            YearMonthPicker picker = host.yearMonthPicker;
            // A new listener is attached on each accepted click, replacing the previous one on the
            // shared picker.
            YearMonthPicker.MonthPickerListener listener = new YearMonthPicker.MonthPickerListener() {
                @Override
                public final void onSelected(int year, int month) {
                    calendar.jumpToMonth(year, month);
                }

                @Override
                public final void onCancel() {
                    // Resetting to 0 lets the next click pass the 500 ms check at once after a
                    // cancel.
                    host.lastYearMonthClick = 0;
                }
            };
            picker.listener = listener;
            picker.show(context, host.tempYear, host.tempMonth);
        }
    }
}
