/*
 * On each edit of the email field on the update screen, empties codeEdit and shows clearIcon only
 * while text is present.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evteria.todo.ui.login.UserUpdateEmailAct;

public final class UserUpdateEmailClearWatcher implements TextWatcher {
    public final UserUpdateEmailAct activity;

    public UserUpdateEmailClearWatcher(UserUpdateEmailAct activity) {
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
        // Any change, even of one character, clears an entered code. The check avoids calling
        // setText on an already empty field.
        if (activity.codeEdit.getText().length() != 0) {
            activity.codeEdit.setText("");
        }
        if (editable.length() > 0) {
            activity.clearIcon.setVisibility(View.VISIBLE);
        } else {
            activity.clearIcon.setVisibility(View.GONE);
        }
    }
}
