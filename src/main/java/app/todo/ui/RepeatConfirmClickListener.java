/*
 * Confirms the repeat dialog. It turns the radio choice and the period picker into a code stored
 * in repeatCount, reads the interval and two switches, recomputes repeat dates and repaints the
 * calendar points. It then closes the tab and repeat dialogs. It is debounced through
 * host.lastCancelClick, which SaveTaskClickListener also uses.
 */
package app.todo.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import app.repeat.RepeatUtil;

import com.evteria.todo.view.ScrollPickerView;

public final class RepeatConfirmClickListener implements View.OnClickListener {
    public final TaskDateDialog host;
    public final RadioButton dailyButton;
    public final ScrollPickerView periodPicker;
    public final ScrollPickerView countPicker;
    public final Switch switchFirst;
    public final Switch switchSecond;

    public RepeatConfirmClickListener(TaskDateDialog host, RadioButton dailyButton, ScrollPickerView periodPicker,
                               ScrollPickerView countPicker, Switch switchFirst, Switch switchSecond) {
        this.host = host;
        this.dailyButton = dailyButton;
        this.periodPicker = periodPicker;
        this.countPicker = countPicker;
        this.switchFirst = switchFirst;
        this.switchSecond = switchSecond;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - host.lastCancelClick > 500L) {
            host.lastCancelClick = click;
            int newRepeatCount;
            // Two inputs give six codes. With dailyButton checked, "天" gives 10, "周" gives 11 and
            // any other period gives 12. Unchecked, the same periods give 13, 14 and 15. For
            // example, unchecked with "周" selected yields 14.
            if (dailyButton.isChecked()) {
                if (periodPicker.getSelectedString().equals("天")) {
                    newRepeatCount = 10;
                    // Only a change of code resets reminderMode to -1 and refreshes the end text;
                    // confirming the same code again keeps the existing reminder.
                    if (host.editTask.repeatCount != 10) {
                        host.editTask.reminderMode = -1;
                        host.refreshEndText();
                    }
                } else if (periodPicker.getSelectedString().equals("周")) {
                    newRepeatCount = 11;
                    if (host.editTask.repeatCount != 11) {
                        host.editTask.reminderMode = -1;
                        host.refreshEndText();
                    }
                } else {
                    newRepeatCount = 12;
                    if (host.editTask.repeatCount != 12) {
                        host.editTask.reminderMode = -1;
                        host.refreshEndText();
                    }
                }
            } else if (periodPicker.getSelectedString().equals("天")) {
                newRepeatCount = 13;
                if (host.editTask.repeatCount != 13) {
                    host.editTask.reminderMode = -1;
                    host.refreshEndText();
                }
            } else if (periodPicker.getSelectedString().equals("周")) {
                newRepeatCount = 14;
                if (host.editTask.repeatCount != 14) {
                    host.editTask.reminderMode = -1;
                    host.refreshEndText();
                }
            } else {
                newRepeatCount = 15;
                if (host.editTask.repeatCount != 15) {
                    host.editTask.reminderMode = -1;
                    host.refreshEndText();
                }
            }

            host.editTask.repeatCount = newRepeatCount;
            // countPicker must show a numeric string. If it does not, parseInt throws after
            // repeatCount has already been stored.
            host.editTask.repeatType = Integer.parseInt(countPicker.getSelectedString());
            host.editTask.repeatEnabled = switchFirst.isChecked();
            host.editTask.soundEnabled = switchSecond.isChecked();
            // Recomputation runs only after repeatCount, repeatType and both flags are written on
            // editTask. Calendar points are reloaded from dateRuleHelper only after that, so keep
            // this order when adding fields.
            RepeatUtil.computeRepeatDates(host.editTask);
            this.host.calendarPainter.setPoints(this.host.dateRuleHelper.getNames());
            this.host.refreshRepeatText();
            // Either dialog may be absent or hidden, so each is closed and cleared only when
            // present and showing.
            if (this.host.tabDialog != null && this.host.tabDialog.isShowing()) {
                this.host.tabDialog.dismiss();
                this.host.tabDialog = null;
            }

            if (this.host.repeatDialog != null && this.host.repeatDialog.isShowing()) {
                this.host.repeatDialog.dismiss();
                this.host.repeatDialog = null;
            }
        }

    }
}
