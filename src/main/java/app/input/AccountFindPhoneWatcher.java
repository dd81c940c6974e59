/*
 * Reacts to each edit of a phone field by clearing the email code, toggling ivPhoneClear and,
 * while etEmail is shown, resetting the three auth strings. What it does therefore depends on
 * whether the email field is visible.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evteria.todo.ui.login.AccountFindAct;

public final class AccountFindPhoneWatcher implements TextWatcher {
    public final AccountFindAct activity;

    public AccountFindPhoneWatcher(AccountFindAct activity) {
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
        // The code is cleared only for an incomplete number with etEmail hidden. For example, 10
        // characters with etEmail GONE clears it, while the same text with etEmail VISIBLE leaves
        // it.
        if (editable.length() < 11 && activity.etEmail.getVisibility() == View.GONE) {
            if (activity.etEmailCode.getText().length() != 0) {
                activity.etEmailCode.setText("");
            }
        }
        if (editable.length() > 0) {
            activity.ivPhoneClear.setVisibility(View.VISIBLE);
        } else {
            activity.ivPhoneClear.setVisibility(View.GONE);
        }
        if (activity.etEmail.getVisibility() == View.VISIBLE) {
            activity.phoneAuth = "";
            activity.emailAuth = "";
            activity.codeAuth = "";
        }
    }
}
