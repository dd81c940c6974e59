/*
 * On each edit of the phone field on the update screen, empties codeEdit while the number is
 * shorter than 11 characters and toggles clearIcon by whether text is present.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evteria.todo.ui.login.UserUpdatePhoneAct;

public final class UserUpdatePhoneClearWatcher implements TextWatcher {
    public final UserUpdatePhoneAct activity;

    public UserUpdatePhoneClearWatcher(UserUpdatePhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i1, int i2) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Unlike the email watcher, setText runs even when codeEdit is already empty. At 11
        // characters or more the code is kept.
        if (editable.length() < 11) {
            activity.codeEdit.setText("");
        }
        if (editable.length() > 0) {
            activity.clearIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearIcon.setVisibility(View.GONE);
        }
    }
}
