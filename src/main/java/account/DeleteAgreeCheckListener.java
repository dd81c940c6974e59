/*
 * Re-checks the delete condition when a checkbox toggles. The confirm button turns red and enabled
 * only when the typed text equals the confirmation phrase and both boxes are checked; anything
 * else disables it in gray.
 */
package account;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evteria.todo.R;

public final class DeleteAgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final EditText input;
    public final CheckBox checkboxTwo;
    public final AuthCodeController c;
    public final TextView confirmButton;
    public final CheckBox checkboxOne;

    public DeleteAgreeCheckListener(AuthCodeController c, EditText input, CheckBox checkboxOne, CheckBox checkboxTwo, TextView confirmButton) {
        this.c = c;
        this.input = input;
        this.checkboxOne = checkboxOne;
        this.checkboxTwo = checkboxTwo;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 状态变动后再看是否点亮
        if (input.getText().toString().equals("我确认删除账号") && checkboxOne.isChecked() && checkboxTwo.isChecked()) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(c.context.getColor(R.color.red));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(c.context.getColor(R.color.gray));

        }
    }
}
