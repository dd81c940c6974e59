/*
 * As text is typed into the watched field, checks that the inputs needed before a code are filled
 * in, and toasts and empties etEmailCode when they are not. The two checks run independently, so
 * one edit can raise two toasts.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.login.AccountFindAct;

import toast.ToastUtils;

public final class AccountFindValidWatcher implements TextWatcher {
    public final AccountFindAct activity;

    public AccountFindValidWatcher(AccountFindAct activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence source, int start, int before, int count) {
        // A change that leaves the source empty, such as one caused by setText(""), skips every
        // check here.
        if (source.length() > 0) {
            if (activity.etOldPhone.getText().length() < 11) {
                ToastUtils.show(activity.activity, "请先输入手机号");
                activity.etEmailCode.setText("");
            }
            if (activity.etEmail.getVisibility() == View.VISIBLE) {
                // "email_regexp" must exist in regexps, because matches throws on a null pattern,
                // and the whole email text must fit it.
                String regex = MyApplication.regexps.get("email_regexp");
                if (!activity.etEmail.getText().toString().matches(regex)) {
                    ToastUtils.show(activity.activity, "请先输入邮箱");
                    activity.etEmailCode.setText("");
                }
                // Runs whenever etEmail is visible and the source is non-empty, whether or not the
                // checks above passed.
                activity.phoneAuth = "";
                activity.emailAuth = "";
                activity.codeAuth = "";
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

}
