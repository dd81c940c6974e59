/*
 * Opens a year-month picker from the task dialog's calendar and jumps the calendar to the chosen
 * month.
 */
package app.todo.dialog;

import android.content.Context;
import android.view.View;

import com.evteria.mcalendar.calendar.MonthCalendar;

import app.yearmonth.YearMonthPicker;

public final class PickYearMonthClickListener implements View.OnClickListener {

    public final SelectTaskDialog host;
    public final MonthCalendar calendar;
    public final Context context;

    public PickYearMonthClickListener(SelectTaskDialog host, MonthCalendar calendar, Context context) {
        this.host = host;
        this.calendar = calendar;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        long currentTimeMillis = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted one are ignored.
        if (currentTimeMillis - host.lastPickerClickTime <= 500) {
            return;
        }
        host.lastPickerClickTime = currentTimeMillis;

        // The picker is created once and kept on the host; its listener is replaced on each tap so
        // it targets this calendar.
        if (host.helper == null) {
            host.helper = new YearMonthPicker();
        }

        host.helper.listener = new YearMonthPicker.MonthPickerListener() {
            @Override
            public void onSelected(int year, int month) {
                calendar.jumpToMonth(year, month);
            }

            @Override
            public void onCancel() {
                // Resetting the timestamp lets the next tap through at once after a cancel.
                host.lastPickerClickTime = 0;
            }
        };
        // The picker opens at the year and month last stored by DatePickedListener.
        host.helper.show(context, host.spareInt1, host.spareInt2);
    }
}
