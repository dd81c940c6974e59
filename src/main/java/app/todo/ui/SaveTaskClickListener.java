/*
 * Confirms a custom date selection in the date dialog. If editTask.tagList holds any dates, the
 * task moves to repeat code 9, the dates are sorted, repeat dates are recomputed, and the extra
 * and repeat dialogs close. If it holds none, repeating is switched off and all date rules and
 * calendar points are cleared.
 */
package app.todo.ui;

import android.view.View;

import app.repeat.RepeatUtil;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SaveTaskClickListener implements View.OnClickListener {
    public final TaskDateDialog host;

    public SaveTaskClickListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - host.lastCancelClick > 500L) {
            host.lastCancelClick = click;
            List<org.joda.time.LocalDate> marks = host.editTask.tagList;
            // A null list and an empty list both take the else branch, which clears repetition.
            if (marks != null && marks.size() > 0) {
                // Only a change to code 9 resets reminderMode and category; confirming code 9
                // again keeps them.
                if (host.editTask.repeatCount != 9) {
                    host.editTask.reminderMode = -1;
                    host.editTask.category = MyApplication.minDate;
                    host.refreshEndText();
                }

                host.editTask.repeatCount = 9;
                // Joda LocalDate is Comparable, so the task's own list is sorted in place into
                // ascending order before repeat dates are computed.
                Collections.sort(host.editTask.tagList);
                RepeatUtil.computeRepeatDates(host.editTask);
                host.calendarPainter.setPoints(host.dateRuleHelper.getNames());
                host.refreshRepeatText();
                if (host.extraDialog != null && host.extraDialog.isShowing()) {
                    host.extraDialog.dismiss();
                    host.extraDialog = null;
                }

                if (host.repeatDialog != null && host.repeatDialog.isShowing()) {
                    host.repeatDialog.dismiss();
                    host.repeatDialog = null;
                }
            } else {
                host.editTask.repeatCount = 0;
                host.refreshRepeatText();
                host.editTask.reminderMode = -1;
                host.editTask.category = MyApplication.minDate;
                host.refreshEndText();
                host.dateRuleHelper.deleteAll();
                host.calendarPainter.setPoints(new ArrayList<>());
                host.refreshRepeatOptions();
                // The empty branch closes only extraDialog; any open repeatDialog stays up.
                if (host.extraDialog != null && host.extraDialog.isShowing()) {
                    host.extraDialog.dismiss();
                    host.extraDialog = null;
                }
            }
        }
    }
}
