/*
 * Sets the edited task's start and end to one picked time of day, then refreshes the time text and
 * closes the time dialog. Each calendar keeps its own date. Debouncing shares lastCalendarClick
 * with RangeConfirmClickListener.
 */
package app.todo.ui;

import android.view.View;

import com.evteria.todo.view.ScrollPickerView;

import java.util.Calendar;

public final class TimeConfirmClickListener implements View.OnClickListener {
    public final TaskDateDialog host;
    public final ScrollPickerView hourPicker;
    public final ScrollPickerView minutePicker;

    public TimeConfirmClickListener(TaskDateDialog host, ScrollPickerView hourPicker, ScrollPickerView minutePicker) {
        this.host = host;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - host.lastCalendarClick > 500L) {
            host.lastCalendarClick = click;
            host.editTask.startCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourPicker.getSelectedString()));
            host.editTask.startCalendar.set(Calendar.MINUTE, Integer.parseInt(minutePicker.getSelectedString()));
            // The end gets the same hour and minute as the start. For example, picking "09" and
            // "30" sets both to 9:30, and the end's seconds and milliseconds are zeroed.
            host.editTask.endCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourPicker.getSelectedString()));
            host.editTask.endCalendar.set(Calendar.MINUTE, Integer.parseInt(minutePicker.getSelectedString()));
            host.editTask.endCalendar.set(Calendar.SECOND, 0);
            host.editTask.endCalendar.set(Calendar.MILLISECOND, 0);
            // colorIndex is 1 here and 2 in RangeConfirmClickListener.
            host.editTask.colorIndex = 1;
            host.refreshTimeText();
            if (host.timeDialog != null && host.timeDialog.isShowing()) {
                host.timeDialog.dismiss();
                host.timeDialog = null;
            }
        }

    }
}
