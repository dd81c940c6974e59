/*
 * Keeps three radio buttons' backgrounds in step with the group's selection: the checked button
 * gets the user_back_main color and the other two get user_back_minor. The activity and buttons
 * are passed in once and used on every change, and each color is loaded through the activity's own
 * activity field every time.
 */
package app.vlog.callbacks;

import android.graphics.drawable.Drawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evteria.todo.R;
import com.evteria.todo.ui.vlog.VlogTaskAct;

public final class ColorRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final VlogTaskAct activity;
    public final RadioButton radio1, radio2, radio3;

    public ColorRadioListener(VlogTaskAct refActivity, RadioButton button1, RadioButton button2, RadioButton button3) {
        this.activity = refActivity;
        this.radio1 = button1;
        this.radio2 = button2;
        this.radio3 = button3;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        VlogTaskAct activity = this.activity;
        RadioButton radio1 = this.radio1;
        RadioButton radio2 = this.radio2;
        RadioButton radio3 = this.radio3;
        // The id is read from the group itself rather than from checkedId; an id other than the
        // three known buttons returns before any background changes.
        int selectedId = group.getCheckedRadioButtonId();

        // radio3's background is chosen in each case but set once after the switch, so every known
        // case recolors all three buttons; picking rb2, for example, leaves radio2 main and radio1
        // and radio3 minor.
        Drawable drawable;
        switch (selectedId) {
            case R.id.dialog_confirm_radio_btn3_rb1:
                // Re-asserts the checked state of the selected button before recoloring.
                radio1.setChecked(true);
                radio1.setBackground(activity.activity.getDrawable(R.color.user_back_main));
                radio2.setBackground(activity.activity.getDrawable(R.color.user_back_minor));
                drawable = activity.activity.getDrawable(R.color.user_back_minor);
                break;
            case R.id.dialog_confirm_radio_btn3_rb2:
                radio2.setChecked(true);
                radio1.setBackground(activity.activity.getDrawable(R.color.user_back_minor));
                radio2.setBackground(activity.activity.getDrawable(R.color.user_back_main));
                drawable = activity.activity.getDrawable(R.color.user_back_minor);
                break;
            case R.id.dialog_confirm_radio_btn3_rb3:
                radio3.setChecked(true);
                radio1.setBackground(activity.activity.getDrawable(R.color.user_back_minor));
                radio2.setBackground(activity.activity.getDrawable(R.color.user_back_minor));
                drawable = activity.activity.getDrawable(R.color.user_back_main);
                break;
            default:
                return;
        }
        radio3.setBackground(drawable);
    }
}
