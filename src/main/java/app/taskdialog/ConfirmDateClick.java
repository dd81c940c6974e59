package app.taskdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import app.util.DateFormatter;
import app.model2.TodoEditDraft;
import app.util.DateUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.list.TaskAct;

import java.util.Calendar;

// 确定点击监听
public final class ConfirmDateClick implements View.OnClickListener {
    /**
     * The activity whose draft record, labels and debounce timestamp this listener writes.
     */
    public final TaskAct taskAct;
    public final RadioGroup radioGroup;
    /**
     * Supplies the date for the third option and is read only when that option is checked.
     */
    public final Calendar calendar;
    public final Dialog dialog;

    public ConfirmDateClick(TaskAct taskAct, RadioGroup radioGroup, Calendar calendar,
                            AlertDialog dialog) {
        this.taskAct = taskAct;
        this.radioGroup = radioGroup;
        this.calendar = calendar;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        long timeMillis = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted dialog action are dropped; for example, a tap
        // at 10,300 ms after one at 10,000 ms gives 300, which is not above 500, so nothing
        // happens.
        if (timeMillis - taskAct.lastDialogClickTime > 500) {
            taskAct.lastDialogClickTime = timeMillis;

            // A checked id that matches none of the cases leaves taskRecord_edit as it was, and
            // the shared steps after the switch then use that earlier draft.
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            switch (checkedRadioButtonId) {
                // Option one makes the record span the current cycle, from cycleStart to cycleEnd,
                // and uses the activity's localDate as its rule date.
                case R.id.dialog_confirm_radio_btn3_rb1: {
                    TodoEditDraft record = new TodoEditDraft();
                    taskAct.taskRecord_edit = record;
                    record.priority = MyApplication.userId;
                    record.startTime = 0;
                    // endTime carries the task's updateTime, and TaskDeleteCallback later sends
                    // this endTime as the event's taskId.
                    record.endTime = taskAct.task.updateTime;
                    record.level = taskAct.task.colorIndex;
                    record.setStartDateText(DateUtil.DATE_TIME_SEC.format(taskAct.cycleStart.getTime()));
                    taskAct.taskRecord_edit.setEndDateText(DateUtil.DATE_TIME_SEC.format(taskAct.cycleEnd.getTime()));
                    taskAct.taskRecord_edit.colorIndex = 2;
                    taskAct.taskRecord_edit.repeatCount = 0;
                    taskAct.taskRecord_edit.setRuleText(DateUtil.DATE.format(taskAct.localDate.toDate()));
                    taskAct.taskRecord_edit.setDueDateText(MyApplication.defaultDateTime);
                    taskAct.taskRecord_edit.sortOrder = MyApplication.userId;
                    taskAct.taskRecord_edit.label = (String) MyApplication.userInfo.get("nickname");
                    taskAct.taskRecord_edit.note = "";
                    taskAct.taskRecord_edit.archived = false;
                    break;
                }
                // Option two takes start and end directly from the task's remindStart and
                // remindEnd text instead of the cycle.
                case R.id.dialog_confirm_radio_btn3_rb2: {
                    TodoEditDraft record = new TodoEditDraft();
                    taskAct.taskRecord_edit = record;
                    record.priority = MyApplication.userId;
                    record.startTime = 0;
                    record.endTime = taskAct.task.updateTime;
                    record.level = taskAct.task.colorIndex;
                    record.setStartDateText(taskAct.task.remindStart);
                    taskAct.taskRecord_edit.setEndDateText(taskAct.task.remindEnd);
                    taskAct.taskRecord_edit.colorIndex = 2;
                    taskAct.taskRecord_edit.repeatCount = 0;
                    taskAct.taskRecord_edit.setRuleText(DateUtil.DATE.format(taskAct.localDate.toDate()));
                    taskAct.taskRecord_edit.setDueDateText(MyApplication.defaultDateTime);
                    taskAct.taskRecord_edit.sortOrder = MyApplication.userId;
                    taskAct.taskRecord_edit.label = (String) MyApplication.userInfo.get("nickname");
                    taskAct.taskRecord_edit.note = "";
                    taskAct.taskRecord_edit.archived = false;
                    break;
                }
                // Option three uses the date in the constructor's Calendar for start, end and
                // rule, so all three carry the same moment.
                case R.id.dialog_confirm_radio_btn3_rb3: {
                    TodoEditDraft record = new TodoEditDraft();
                    taskAct.taskRecord_edit = record;
                    record.priority = MyApplication.userId;
                    record.startTime = 0;
                    record.endTime = taskAct.task.updateTime;
                    record.level = taskAct.task.colorIndex;
                    taskAct.taskRecord_edit.setStartDateText(DateUtil.DATE_TIME_SEC.format(calendar.getTime()));
                    taskAct.taskRecord_edit.setEndDateText(DateUtil.DATE_TIME_SEC.format(calendar.getTime()));
                    taskAct.taskRecord_edit.colorIndex = 2;
                    taskAct.taskRecord_edit.repeatCount = 0;
                    taskAct.taskRecord_edit.setRuleText(DateUtil.DATE.format(calendar.getTime()));
                    taskAct.taskRecord_edit.setDueDateText(MyApplication.defaultDateTime);
                    taskAct.taskRecord_edit.sortOrder = MyApplication.userId;
                    taskAct.taskRecord_edit.label = (String) MyApplication.userInfo.get("nickname");
                    taskAct.taskRecord_edit.note = "";
                    taskAct.taskRecord_edit.archived = false;
                    break;
                }
            }

            // currentRecordId follows the draft's startTime, which each of the three branches sets
            // to 0.
            taskAct.currentRecordId = taskAct.taskRecord_edit.startTime;
            // The cycle label is formatted from the draft's level and its start and end dates, so
            // it has to run after the date-text setters above.
            taskAct.recordCycleText.setText("任务周期：" + DateFormatter.formatRange(
                    taskAct.taskRecord_edit.level, taskAct.taskRecord_edit.startDate,
                    taskAct.taskRecord_edit.endDate));
            taskAct.recordTargetText.setText("记录日期：" + DateUtil.CN_DATE.format(
                    taskAct.taskRecord_edit.rule.toDate()));
            taskAct.setRecordEditable(true);

            // Rendering of the note is posted to run on a later pass of the UI thread, after
            // setRecordEditable(true) has been applied.
            taskAct.recordEditor.post(() ->
                    TaskAct.showRichText(taskAct, taskAct.recordEditor, taskAct.taskRecord_edit.note));
            taskAct.loadRecordLabels();
            // Dismissal comes last, so the dialog stays open until the draft and the views have
            // been updated.
            dialog.dismiss();
        }
    }
}
