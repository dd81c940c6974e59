/*
 * Opens a year-month picker from the date dialog and moves the month calendar to the chosen month.
 * The picker is created once and stored on the host. Each accepted tap replaces its listener with
 * a new one bound to this listener's calendar, so the last tap decides which calendar jumps.
 */
package app.todo.ui;

import android.content.Context;
import android.view.View;

import app.yearmonth.YearMonthPicker;

import com.evteria.mcalendar.calendar.MonthCalendar;

public final class MonthPickerClickListener implements View.OnClickListener {
    public final TaskDateDialog host;
    public final Context context;
    public final MonthCalendar calendar;

    public MonthPickerClickListener(TaskDateDialog host, MonthCalendar calendar, Context context) {
        this.host = host;
        this.calendar = calendar;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        // Debounced with its own timestamp, lastYearMonthClick, separate from the date dialog's
        // other click clocks.
        if (click - host.lastYearMonthClick > 500L) {
            host.lastYearMonthClick = click;

            if (host.yearMonthPicker == null) {
                host.yearMonthPicker = new YearMonthPicker();
            }

            YearMonthPicker picker = host.yearMonthPicker;

            picker.listener = new YearMonthPicker.MonthPickerListener() {
                @Override
                public final void onSelected(int year, int month) {
                    calendar.jumpToMonth(year, month);
                }

                @Override
                public final void onCancel() {
                    // Resetting to 0 lets the next tap open the picker at once: any current time
                    // minus 0 exceeds 500, so the debounce check passes.
                    host.lastYearMonthClick = 0L;
                }
            };

            picker.show(context, host.tempHour, host.tempMinute);
        }
    }
}
