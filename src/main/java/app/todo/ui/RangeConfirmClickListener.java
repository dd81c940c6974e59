/*
 * Copies a start and end time, read from four scroll pickers, onto the task being edited. It then
 * refreshes the time text and closes the range dialog. Only the time of day changes; each calendar
 * keeps its own date.
 */
package app.todo.ui;

import android.view.View;

import com.evteria.todo.view.ScrollPickerView;

public final class RangeConfirmClickListener implements View.OnClickListener {
    public final TaskDateDialog host;
    public final ScrollPickerView startHourPicker;
    public final ScrollPickerView startMinutePicker;
    public final ScrollPickerView endHourPicker;
    public final ScrollPickerView endMinutePicker;

    public RangeConfirmClickListener(TaskDateDialog host, ScrollPickerView startHourPicker, ScrollPickerView startMinutePicker,
                              ScrollPickerView endHourPicker, ScrollPickerView endMinutePicker) {
        this.host = host;
        this.startHourPicker = startHourPicker;
        this.startMinutePicker = startMinutePicker;
        this.endHourPicker = endHourPicker;
        this.endMinutePicker = endMinutePicker;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        // lastCalendarClick is shared with TimeConfirmClickListener, so a confirm in either dialog
        // blocks the other for 500 ms.
        if (click - this.host.lastCalendarClick > 500L) {
            this.host.lastCalendarClick = click;
            // Picker strings are parsed as base-10 ints, so "08" becomes 8. A non-numeric
            // selection throws NumberFormatException before any later field is written.
            this.host.editTask.startCalendar.set(11, Integer.parseInt(this.startHourPicker.getSelectedString()));
            this.host.editTask.startCalendar.set(12, Integer.parseInt(this.startMinutePicker.getSelectedString()));
            this.host.editTask.endCalendar.set(11, Integer.parseInt(this.endHourPicker.getSelectedString()));
            this.host.editTask.endCalendar.set(12, Integer.parseInt(this.endMinutePicker.getSelectedString()));
            // Seconds and milliseconds are zeroed only on the end calendar; the start keeps
            // whatever seconds it already had.
            this.host.editTask.endCalendar.set(13, 0);
            this.host.editTask.endCalendar.set(14, 0);
            // colorIndex is set to 2 here, where TimeConfirmClickListener sets 1.
            this.host.editTask.colorIndex = 2;
            this.host.refreshTimeText();
            if (this.host.twoTimeDialog != null && this.host.twoTimeDialog.isShowing()) {
                this.host.twoTimeDialog.dismiss();
                this.host.twoTimeDialog = null;
            }
        }

    }
}
