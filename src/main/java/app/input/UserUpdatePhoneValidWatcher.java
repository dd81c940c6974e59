/*
 * While text is typed into the watched field on the phone update screen, requires phoneEdit to
 * hold at least 11 characters; otherwise it toasts and empties codeEdit.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.evteria.todo.ui.login.UserUpdatePhoneAct;

import toast.ToastUtils;

public final class UserUpdatePhoneValidWatcher implements TextWatcher {
    public final UserUpdatePhoneAct activity;

    public UserUpdatePhoneValidWatcher(UserUpdatePhoneAct activity) {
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
                activity.codeEdit.setText("");
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

}
