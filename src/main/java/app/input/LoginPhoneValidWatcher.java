/*
 * While text is typed into the watched field on the login screen, requires a complete phone number
 * first: it toasts and empties captchaEdit when phoneEdit has fewer than 11 characters.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.evteria.todo.ui.login.LoginAct;

import toast.ToastUtils;

public final class LoginPhoneValidWatcher implements TextWatcher {
    public final LoginAct activity;

    public LoginPhoneValidWatcher(LoginAct activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence source, int start, int before, int count) {
        // A change that leaves the source empty, such as one from setText(""), skips the check.
        if (source.length() > 0) {
            if (activity.phoneEdit.getText().length() < 11) {
                ToastUtils.show(activity.activity, "请先输入手机号");
                activity.captchaEdit.setText("");
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

}
