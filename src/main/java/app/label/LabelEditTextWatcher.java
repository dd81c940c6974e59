/*
 * Watches the label name field of LabelEditAct: it shows an error once the text passes 15
 * characters and shows the clear button only while the field has text.
 */
package app.label;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evteria.todo.ui.list.label.LabelEditAct;

/**
 * 标签名称 监听字符
 */
public final class LabelEditTextWatcher implements TextWatcher {

    public final LabelEditAct activity;

    public LabelEditTextWatcher(LabelEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Only warns: 16 or more characters stay in the field.
        if (s.length() > 15) {
            activity.nameEdit.setError("不能超过15个字符");
        } else {
            activity.nameEdit.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        final int len = s.length();
        // Updated after every change, so clearing the field hides the button again.
        activity.clearButton.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
    }
}
