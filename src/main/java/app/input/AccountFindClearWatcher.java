/*
 * On each edit of the watched field, empties the email code field, shows ivEmailClear only while
 * the field holds text, and sets the activity's phoneAuth, emailAuth and codeAuth back to empty
 * strings.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evteria.todo.ui.login.AccountFindAct;

public final class AccountFindClearWatcher implements TextWatcher {
    public final AccountFindAct activity;

    public AccountFindClearWatcher(AccountFindAct activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The length check skips setText when the code field is already empty, so no extra change
        // event is raised on it.
        if (activity.etEmailCode.getText().length() != 0) {
            activity.etEmailCode.setText("");
        }
        if (editable.length() > 0) {
            activity.ivEmailClear.setVisibility(View.VISIBLE);
        } else {
            activity.ivEmailClear.setVisibility(View.GONE);
        }
        activity.phoneAuth = "";
        activity.emailAuth = "";
        activity.codeAuth = "";
    }
}
