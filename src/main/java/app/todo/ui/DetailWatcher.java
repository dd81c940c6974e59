/*
 * Sets or clears an inline error on one EditText as its text changes, flagging any text longer
 * than 4000 characters; only onTextChanged does any work.
 */
package app.todo.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 描述输入监听 - 限制描述长度不超过4000字符并在 EditText 上显示错误提示。
 */
public final class DetailWatcher implements TextWatcher {
    public final EditText editText;

    public DetailWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is checked on every change, so an error set at 4001 characters is cleared
        // with null as soon as the text drops back to 4000.
        editText.setError(s.length() > 4000 ? "\u4efb\u52a1\u63cf\u8ff0\u4e0d\u80fd\u8d85\u8fc74000\u4e2a\u5b57\u7b26" : null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
