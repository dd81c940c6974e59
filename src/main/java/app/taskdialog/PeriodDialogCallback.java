/*
 * Confirm handler for the task date dialog. It resets and updates the task's repeat data, saves it
 * and redraws the date cycle. When the new remind range differs by day from the current one, it
 * shows a two-choice dialog. The first button keeps the earlier cycle through
 * PeriodBeforeClickListener, and the second switches to the new one through
 * PeriodAfterClickListener.
 */
package app.taskdialog;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import app.repeat.RepeatUtil;
import app.todo.ui.TaskDateDialog;
import app.util.DateFormatter;
import v2.DateUtils;
import app.util.ScreenUtil;

import com.evteria.todo.R;
import com.evteria.todo.ui.list.TaskAct;

public final class PeriodDialogCallback implements TaskDateDialog.DateSelectionListener {
    public final TaskAct taskAct;

    public PeriodDialogCallback(TaskAct taskAct) {
        this.taskAct = taskAct;
    }

    @Override
    public final void onConfirm() {
        TaskAct act = this.taskAct;
        // resetTask's Boolean result becomes updateRepeat's second argument, with FALSE as the
        // third; the save and redraw happen before any dialog.
        Boolean showRecordFlag = RepeatUtil.resetTask(act.task);
        RepeatUtil.updateRepeat(act.task, showRecordFlag, Boolean.FALSE);
        act.saveTaskChange();
        act.showDateCycle();
        TaskAct act2 = this.taskAct;
        // No dialog appears when unchangedFlag is set, or when both the new start and end match
        // currentStartCal and currentEndCal to the day by compareDays. Only the flag case reloads
        // the record.
        if (act2.unchangedFlag.booleanValue() || (DateUtils.compareDays(act2.task.remindStartCalendar, act2.currentStartCal) == 0 && DateUtils.compareDays(act2.task.remindEndCalendar, act2.currentEndCal) == 0)) {
            if (act2.unchangedFlag.booleanValue()) {
                act2.loadRecord();
                return;
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(act2.activityRef, R.style.dialog_corner);
        AlertDialog alertDialog = builder.create();
        View itemView = LayoutInflater.from(act2.activityRef).inflate(R.layout.dialog_select_1o2, null);
        ((TextView) itemView.findViewById(R.id.dialog_select_1o2_tv_title)).setText("选择显示的记录周期");
        RadioButton rb1 = itemView.findViewById(R.id.dialog_select_1o2_rb1);
        RadioButton rb2 = itemView.findViewById(R.id.dialog_select_1o2_rb2);
        // The first button shows cycleStart to cycleEnd and the second the task's new remind
        // range, both formatted with the task's colorIndex.
        rb1.setText("修改前：" + DateFormatter.formatRange(act2.task.colorIndex, act2.cycleStart, act2.cycleEnd));
        rb2.setText("修改后：" + DateFormatter.formatRange(act2.task.colorIndex, act2.task.remindStartCalendar, act2.task.remindEndCalendar));
        rb1.setBackground(act2.activityRef.getDrawable(R.color.user_back_main));
        rb2.setBackground(act2.activityRef.getDrawable(R.color.user_back_minor));
        // The first choice only dismisses, while the second sets unchangedFlag and reloads the
        // record.
        rb1.setOnClickListener(new PeriodBeforeClickListener(act2, alertDialog));
        rb2.setOnClickListener(new PeriodAfterClickListener(act2, alertDialog));
        alertDialog.show();
        // The custom view is put on the window after show(), since AlertDialog sets up its own
        // content when first shown.
        alertDialog.getWindow().setContentView(itemView);
        Window window2 = alertDialog.getWindow();

        WindowManager.LayoutParams lp = window2.getAttributes();
        // The width is 80% of the screen width; for example, 1080 px gives 864 px.
        lp.width = (int) (ScreenUtil.getScreenWidth(act2.activityRef) * 0.8f);
        lp.height = -2;
        lp.gravity = 17;
        window2.setAttributes(lp);

        alertDialog.setOnCancelListener(new PeriodDialogCancelListener(act2, alertDialog));
    }

    @Override
    public final void onCancel() {
    }
}
