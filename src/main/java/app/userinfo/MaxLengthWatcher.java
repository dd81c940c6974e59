/*
 * Flags an EditText with an error once its content exceeds 15 characters and clears the error
 * otherwise; it only warns and does not truncate the input.
 */
package app.userinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class MaxLengthWatcher implements TextWatcher {
    public final EditText editText;

    public MaxLengthWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole current text, so the check covers the full field: 15 characters clear the
        // error and 16 set it.
        int length = s.length();
        if (length <= 15) {
            editText.setError(null);
        } else {
            String msg = "不能超过15个字符";
            editText.setError(msg);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
