/*
 * Builds and shows a bottom-anchored dialog for interval repeats. The interval is either every N
 * units from the event or N units after the task is completed. Clicks that come within 500 ms of
 * the last accepted click are ignored, and the new dialog is stored in the editor's tabDialog. The
 * task's repeatCount picks the tab, the unit and the skip-row texts, while its repeatType supplies
 * N for the number picker and the summary line. The tab group, both pickers and both switch rows
 * each get a listener. The OK listener receives the tab, the pickers and the switches to read the
 * final choice.
 */
package app.todo.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Layer;

import com.evteria.todo.R;
import com.evteria.todo.view.ScrollPickerView;

/**
 * 打开“其它重复”对话框的点击事件
 */
public final class RepeatOtherDialogOpener implements View.OnClickListener{

    public final TaskDateDialog taskEditor;
    public final Context context;

    public RepeatOtherDialogOpener(TaskDateDialog editFragment, Context context) {
        this.taskEditor = editFragment;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {

        long curTime = System.currentTimeMillis();
        // This uses the same 500 ms debounce as the other opener, but with its own timestamp
        // field, so the two dialogs do not block each other.
        if (curTime - taskEditor.repeatClickTime10 > 500) {
            taskEditor.repeatClickTime10 = curTime;
            // The dialog is stored on the editor so that CancelSubDialogListener and the button
            // listeners, which all hold the editor, can reach it.
            taskEditor.tabDialog = new Dialog(context,
                    R.style.dialog_top_corner);
            taskEditor.tabDialog.setCanceledOnTouchOutside(true);
            taskEditor.tabDialog.setCancelable(true);
            taskEditor.tabDialog
                    .setOnCancelListener(new CancelSubDialogListener(taskEditor));

            Window window = taskEditor.tabDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_animation);// 设置窗口弹出动画

            final View view = View.inflate(context,
                    R.layout.dialog_task_date_repeat_other, null);
            RadioGroup tabGroup = (RadioGroup) view.findViewById(R.id.dialog_task_date_repeat_other_rg_tab);
            RadioButton rbEvent = (RadioButton) view.findViewById(R.id.dialog_task_date_repeat_other_rb_tab1);
            RadioButton rbAfter = (RadioButton) view.findViewById(R.id.dialog_task_date_repeat_other_rb_tab2);
            ScrollPickerView spNum = (ScrollPickerView) view.findViewById(R.id.dialog_task_date_repeat_other_sp_num);
            ScrollPickerView spUnit = (ScrollPickerView) view.findViewById(R.id.dialog_task_date_repeat_other_sp_unit);
            Layer holidayLayer = (Layer) view.findViewById(R.id.dialog_task_date_repeat_other_layer_holiday);
            Layer weekLayer = (Layer) view.findViewById(R.id.dialog_task_date_repeat_other_layer_week);
            TextView tvHoliday = (TextView) view.findViewById(R.id.dialog_task_date_repeat_other_tv_holiday);
            TextView tvWeek = (TextView) view.findViewById(R.id.dialog_task_date_repeat_other_tv_week);
            Switch swHoliday = (Switch) view.findViewById(R.id.dialog_task_date_repeat_other_sw_holiday);
            Switch swWeek = (Switch) view.findViewById(R.id.dialog_task_date_repeat_other_sw_week);
            TextView tvSelected = (TextView) view.findViewById(R.id.dialog_task_date_repeat_other_tv_selected);

            // Both pickers are given a starting position before the switch moves them. spUnit also
            // receives the editor's periodUnits as its items.
            spNum.setSelected(0);
            spUnit.setItems(0, taskEditor.periodUnits);
            String repeat;
            // Here repeatCount selects the mode. Values 11 and 12 are every N weeks and months, 13
            // to 15 are N days, weeks and months after completion, and any other value falls back
            // to every N days. Within this code, unit index 0 pairs with 天, 1 with 周 and 2 with 月.
            switch (taskEditor.editTask.repeatCount) {
                case 11:
                    // The weekend row is hidden only for week units (cases 11 and 14). The skip
                    // labels read 推迟 for month units (cases 12 and 15) and 不提醒 for everything
                    // else.
                    weekLayer.setVisibility(View.INVISIBLE);
                    tvHoliday.setText("跳过法定节假日（不提醒）");
                    tvWeek.setText("跳过双休日（不提醒）");
                    rbEvent.setChecked(true);
                    rbAfter.setChecked(false);
                    spUnit.setSelected(1);
                    // Only repeatType values from 1 to 365 are used, and the picker index is
                    // repeatType minus 1. For example, 3 gives index 2 and 每3周, while 0 or 400
                    // fall back to index 0 and 每1周.
                    if (taskEditor.editTask.repeatType > 0 && taskEditor.editTask.repeatType < 366) {
                        spNum.setSelected(taskEditor.editTask.repeatType - 1);
                        repeat = "每" + taskEditor.editTask.repeatType + "周";
                    } else {
                        spNum.setSelected(0);
                        repeat = "每1周";
                    }
                    break;
                case 12:
                    weekLayer.setVisibility(View.VISIBLE);
                    tvHoliday.setText("跳过法定节假日（推迟）");
                    tvWeek.setText("跳过双休日（推迟）");
                    rbEvent.setChecked(true);
                    rbAfter.setChecked(false);
                    spUnit.setSelected(2);
                    if (taskEditor.editTask.repeatType > 0 && taskEditor.editTask.repeatType < 366) {
                        spNum.setSelected(taskEditor.editTask.repeatType - 1);
                        repeat = "每" + taskEditor.editTask.repeatType + "月";
                    } else {
                        spNum.setSelected(0);
                        repeat = "每1月";
                    }
                    break;
                case 13:
                    weekLayer.setVisibility(View.VISIBLE);
                    tvHoliday.setText("跳过法定节假日（不提醒）");
                    tvWeek.setText("跳过双休日（不提醒）");
                    rbEvent.setChecked(false);
                    rbAfter.setChecked(true);
                    spUnit.setSelected(0);
                    if (taskEditor.editTask.repeatType > 0 && taskEditor.editTask.repeatType < 366) {
                        spNum.setSelected(taskEditor.editTask.repeatType - 1);
                        repeat = "事项完成后" + taskEditor.editTask.repeatType + "天";
                    } else {
                        spNum.setSelected(0);
                        repeat = "事项完成后1天";
                    }
                    break;
                case 14:
                    weekLayer.setVisibility(View.INVISIBLE);
                    tvHoliday.setText("跳过法定节假日（不提醒）");
                    tvWeek.setText("跳过双休日（不提醒）");
                    rbEvent.setChecked(false);
                    rbAfter.setChecked(true);
                    spUnit.setSelected(1);
                    if (taskEditor.editTask.repeatType > 0 && taskEditor.editTask.repeatType < 366) {
                        spNum.setSelected(taskEditor.editTask.repeatType - 1);
                        repeat = "事项完成后" + taskEditor.editTask.repeatType + "周";
                    } else {
                        spNum.setSelected(0);
                        repeat = "事项完成后1周";
                    }
                    break;
                case 15:
                    weekLayer.setVisibility(View.VISIBLE);
                    tvHoliday.setText("跳过法定节假日（推迟）");
                    tvWeek.setText("跳过双休日（推迟）");
                    rbEvent.setChecked(false);
                    rbAfter.setChecked(true);
                    spUnit.setSelected(2);
                    if (taskEditor.editTask.repeatType > 0 && taskEditor.editTask.repeatType < 366) {
                        spNum.setSelected(taskEditor.editTask.repeatType - 1);
                        repeat = "事项完成后" + taskEditor.editTask.repeatType + "月";
                    } else {
                        spNum.setSelected(0);
                        repeat = "事项完成后1月";
                    }
                    break;
                default:
                    weekLayer.setVisibility(View.VISIBLE);
                    tvHoliday.setText("跳过法定节假日（不提醒）");
                    tvWeek.setText("跳过双休日（不提醒）");
                    rbEvent.setChecked(true);
                    rbAfter.setChecked(false);
                    spUnit.setSelected(0);
                    if (taskEditor.editTask.repeatType > 0 && taskEditor.editTask.repeatType < 366) {
                        spNum.setSelected(taskEditor.editTask.repeatType - 1);
                        repeat = "每" + taskEditor.editTask.repeatType + "天";
                    } else {
                        spNum.setSelected(0);
                        repeat = "每1天";
                    }
                    break;
            }

            // The summary text built in the switch is shown here. Every branch assigns repeat, so
            // it is always set.
            tvSelected.setText(repeat);
            // The holiday switch mirrors editTask.repeatEnabled, and the weekend switch mirrors
            // editTask.soundEnabled.
            swHoliday.setChecked(taskEditor.editTask.repeatEnabled);
            swWeek.setChecked(taskEditor.editTask.soundEnabled);

            // Tapping anywhere on a row's layer toggles that row's switch.
            holidayLayer.setOnClickListener(new SwitchToggleClickListener(swHoliday));
            weekLayer.setOnClickListener(new SwitchToggleClickListener2(swWeek));

            // The checked tab gets whiteColor and the other tab gets textColor. This initial
            // colouring is set before the change listener is attached, so it is not done by that
            // listener.
            if (rbEvent.isChecked()) {
                rbEvent.setTextColor(taskEditor.whiteColor);
                rbAfter.setTextColor(taskEditor.textColor);
            } else {
                rbEvent.setTextColor(taskEditor.textColor);
                rbAfter.setTextColor(taskEditor.whiteColor);
            }
            // Switching tabs is handled by RepeatGroupCheckListener, which receives both tabs,
            // both pickers and the summary label.
            tabGroup.setOnCheckedChangeListener(new RepeatGroupCheckListener(taskEditor, rbEvent, spNum, spUnit, rbAfter, tvSelected));

            // A number change rebuilds the summary from the tab and pickers. A unit change also
            // receives the weekend layer and both skip labels.
            spNum.setOnSelectListener(new RepeatPickerCallback(rbEvent, spNum, spUnit, tvSelected));
            spUnit.setOnSelectListener(new RepeatDayPickerCallback(weekLayer, tvHoliday, tvWeek, rbEvent, spNum, spUnit, tvSelected));


            // OK receives the tab, both pickers and both switches, and reads the choice from them
            // when pressed.
            view.findViewById(R.id.dialog_task_date_repeat_other_tv_ok).setOnClickListener(new RepeatConfirmClickListener(taskEditor, rbEvent, spUnit, spNum, swHoliday, swWeek));
            view.findViewById(R.id.dialog_task_date_repeat_other_tv_cancel).setOnClickListener(new DismissDialogClickListener2(taskEditor));
            window.setContentView(view);
            // The window fills the full width, and its height wraps the content.
            window.setLayout(-1, -2);
            // The dialog is shown only after all pickers, switches and listeners are configured.
            taskEditor.tabDialog.show();
        }
    }
}
