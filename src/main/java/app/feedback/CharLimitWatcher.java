/*
 * Checks the feedback text length on every edit, showing an error on the activity's contentEdit
 * field once the text passes 4000 characters and clearing it otherwise.
 */
package app.feedback;

import android.text.Editable;
import android.text.TextWatcher;

import com.evteria.todo.ui.setting.feedback.FeedbackEditAct;

/**
 * 字符上限检查: 超过4000字符时设置contentEdit错误信息.
 */
public final class CharLimitWatcher implements TextWatcher {

    public final FeedbackEditAct activity;

    public CharLimitWatcher(FeedbackEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exactly 4000 characters is still accepted and 4001 sets the error; passing null to
        // setError removes a shown error.
        if (s.length() > 4000) {
            activity.contentEdit.setError("输入内容不能超过4000个字符");
        } else {
            activity.contentEdit.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
