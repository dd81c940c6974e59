/*
 * Confirms the repeat-end choice in the host's repeatEndDialog, accepting at most one click per
 * 500 ms through host.lastPickClick. When button is checked, it checks the task's category date
 * against endCalendar and sets reminderMode to 0. Otherwise it copies the picker's number into
 * reminderMode. Both accepted paths recompute repeat dates, repaint the calendar points and the
 * end text, then dismiss the dialog and null the field.
 */
package app.todo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.evteria.todo.view.ScrollPickerView;

import toast.ToastUtils;
import app.repeat.RepeatUtil;

public final class ConfirmDateClickListener implements View.OnClickListener {
    public final TaskDateDialog host;
    public final RadioButton button;
    public final Context context;
    public final ScrollPickerView picker;

    public ConfirmDateClickListener(TaskDateDialog host, RadioButton button, Context context, ScrollPickerView picker) {
        this.host = host;
        this.button = button;
        this.context = context;
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        TaskDateDialog host = this.host;
        // lastPickClick lives on the host and is updated before any work, so a second tap 500 ms
        // or less after the first does nothing at all.
        if(now - host.lastPickClick > 500) {
            host.lastPickClick = now;
            Dialog dialog;
            if (button.isChecked()) {
                app.model2.TodoItem2 task = host.editTask;
                // LocalDate.toDate() gives the start of that day, so a category on the same day as
                // endCalendar but earlier than its time of day fails the test below.
                org.joda.time.LocalDate category = task.category;

                // Accepted only when category is non-null and category.toDate() is after the end
                // calendar's time. Otherwise the toast is shown and the dialog stays open.
                if (category!=null && category.toDate().after(task.endCalendar.getTime())) {
                    task.reminderMode = 0;
                    RepeatUtil.computeRepeatDates(task);
                    host.calendarPainter.setPoints(host.dateRuleHelper.getNames());
                    host.refreshEndText();
                    dialog = host.repeatEndDialog;
                    if(dialog!=null && dialog.isShowing()) {
                        dialog.dismiss();
                        host.repeatEndDialog = null;
                    }
                    return;
                }
                ToastUtils.show(context, "选择的结束时间早于开始时间，请重新选择或取消");
            } else {
                app.model2.TodoItem2 task = host.editTask;
                // getSelectedString must parse as a decimal int; if parseInt throws
                // NumberFormatException, reminderMode is not changed.
                int month = Integer.parseInt(picker.getSelectedString());
                task.reminderMode = month;
                RepeatUtil.computeRepeatDates(task);
                host.calendarPainter.setPoints(host.dateRuleHelper.getNames());
                host.refreshEndText();
                dialog = host.repeatEndDialog;
                if(dialog==null || !dialog.isShowing()) {
                    return;
                }
                ((Dialog)host.repeatEndDialog).dismiss();
                host.repeatEndDialog = null;
            }
        }
    }
}
