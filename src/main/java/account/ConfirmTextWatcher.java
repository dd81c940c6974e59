/*
 * Watches the confirmation text box and flags input longer than seven characters. After each
 * change it enables the confirm button in red only when the text equals the exact confirmation
 * phrase and both checkboxes are checked; otherwise it disables the button in gray. The two check
 * listeners apply the same test, so whichever control changes last sets the button state.
 */
package account;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evteria.todo.R;

public final class ConfirmTextWatcher implements TextWatcher {
    public final EditText input;
    public final CheckBox checkboxTwo;
    public final AuthCodeController c;
    public final TextView confirmButton;
    public final CheckBox checkboxOne;


    public ConfirmTextWatcher(AuthCodeController c, EditText input, CheckBox checkboxOne, CheckBox checkboxTwo, TextView confirmButton) {
        this.c = c;
        this.input = input;
        this.checkboxOne = checkboxOne;
        this.checkboxTwo = checkboxTwo;
        this.confirmButton = confirmButton;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // Seven is the length of the confirmation phrase; eight or more characters show the error,
        // which clears again at seven or fewer.
        if (length > 7) {
            input.setError("输入内容不能超过7个字符");
        } else {
            input.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 状态变动后再看是否点亮
        if (s.toString().equals("我确认删除账号") && checkboxOne.isChecked() && checkboxTwo.isChecked()) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(c.context.getColor(R.color.red));
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(c.context.getColor(R.color.gray));
        }

    }
}
