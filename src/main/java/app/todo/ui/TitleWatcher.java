/*
 * Sets or clears an inline error on one EditText as its text changes, flagging any title longer
 * than 100 characters; only onTextChanged does any work.
 */
package app.todo.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 标题输入监听 - 限制标题长度不超过100字符并在 EditText 上显示错误提示。
 */
public final class TitleWatcher implements TextWatcher {
    public final EditText editText;

    public TitleWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is checked on every change, so an error set at 101 characters is cleared with
        // null as soon as the text drops back to 100.
        editText.setError(s.length() > 100 ? "\u4efb\u52a1\u6807\u9898\u4e0d\u80fd\u8d85\u8fc7100\u4e2a\u5b57\u7b26" : null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
