/*
 * Keeps the backgrounds of the three date-option radio buttons in step with the selection. The
 * checked button gets the user_back_main color and the other two get user_back_minor. The checked
 * id is read from the group rather than from the callback argument, and the colors are loaded as
 * drawables through the activity.
 */
package app.taskdialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evteria.todo.R;
import com.evteria.todo.ui.list.TaskAct;

// 选中变化RadioGroup监听器
public final class RepeatTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final TaskAct taskAct;
    public final RadioButton secondRadio;
    public final RadioButton firstRadio;
    public final RadioButton thirdRadio;

    /**
     * The arguments map in order to the rb1, rb2 and rb3 buttons, as the switch below treats them.
     */
    public RepeatTypeChangeListener(TaskAct taskAct, RadioButton firstRadio, RadioButton secondRadio,
                                    RadioButton thirdRadio) {
        this.taskAct = taskAct;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.thirdRadio = thirdRadio;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The id is taken from the group itself, and the i argument is not read.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        View second = secondRadio;
        View first = firstRadio;
        // The third button's drawable is chosen in each branch and applied once after the switch,
        // so all three cases share that final call.
        Drawable thirdDrawable;
        switch (checkedRadioButtonId) {
            case R.id.dialog_confirm_radio_btn3_rb1:
                first.setBackground(taskAct.activityRef.getDrawable(R.color.user_back_main));
                second.setBackground(taskAct.activityRef.getDrawable(R.color.user_back_minor));
                thirdDrawable = taskAct.activityRef.getDrawable(R.color.user_back_minor);
                break;
            case R.id.dialog_confirm_radio_btn3_rb2:
                first.setBackground(taskAct.activityRef.getDrawable(R.color.user_back_minor));
                second.setBackground(taskAct.activityRef.getDrawable(R.color.user_back_main));
                thirdDrawable = taskAct.activityRef.getDrawable(R.color.user_back_minor);
                break;
            case R.id.dialog_confirm_radio_btn3_rb3:
                first.setBackground(taskAct.activityRef.getDrawable(R.color.user_back_minor));
                second.setBackground(taskAct.activityRef.getDrawable(R.color.user_back_minor));
                thirdDrawable = taskAct.activityRef.getDrawable(R.color.user_back_main);
                break;
            // An unknown or cleared selection, such as the -1 that RadioGroup reports after
            // clearCheck, returns before any background changes.
            default:
                return;
        }
        thirdRadio.setBackground(thirdDrawable);
    }
}
