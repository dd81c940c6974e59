/*
 * As text is typed into the watched field, requires emailEdit to match "email_regexp" in full;
 * otherwise it toasts and empties codeEdit.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.login.UserUpdateEmailAct;

import toast.ToastUtils;

public final class UserUpdateEmailValidWatcher implements TextWatcher {
    public final UserUpdateEmailAct activity;

    public UserUpdateEmailValidWatcher(UserUpdateEmailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence source, int start, int before, int count) {
        // A change that leaves the source empty, such as one from setText(""), skips the check.
        if (source.length() > 0) {
            // The key must exist, because matches throws on a null pattern, and matches requires
            // the whole text to fit, not just part of it.
            String regexp = MyApplication.regexps.get("email_regexp");
            if (!activity.emailEdit.getText().toString().matches(regexp)) {
                ToastUtils.show(activity.activity, "请先输入正确的邮箱地址");
                activity.codeEdit.setText("");
            }
        }

    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

}
