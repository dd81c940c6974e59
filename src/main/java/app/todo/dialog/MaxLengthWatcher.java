/*
 * Flags the note editor when its text exceeds 4000 characters by setting an error on the field,
 * and clears the error otherwise. It only marks the field and never trims, so the save button
 * enforces the limit separately.
 */
package app.todo.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** 笔记编辑框文本监听器，超出4000字符时写入错误提示。 */
public final class MaxLengthWatcher implements TextWatcher {
    /** 持有笔记编辑框引用。 */
    public final EditText editor;

    /**
     * 构造文本长度监听器。
     *
     * @param editor 笔记编辑框
     */
    public MaxLengthWatcher(EditText editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 本监听未启用变更前回调。
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 超过4000字符时写入错误提示，否则清除。
        int length = s.length();
        // 4000 characters pass; 4001 set the error.
        String error = length > 4000 ? "笔记内容不能超过4000个字符" : null;
        this.editor.setError(error);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 本监听未启用事后回调。
    }
}
