/*
 * Confirm handler of a two-button dialog that opens the login screen from the given task fragment.
 * Cancelling does nothing.
 */
package app.taskdialog;

import android.content.Intent;

import app.repeat.TwoButtonDialog;

import com.evteria.todo.ui.login.LoginAct;
import com.evteria.todo.ui.list.TaskFragment;

public final class LoginRedirectCallback implements TwoButtonDialog.ConfirmCallback {
    public final TaskFragment taskFragment;

    public LoginRedirectCallback(TaskFragment fragment) {
        this.taskFragment = fragment;
    }

    @Override
    public final void onConfirm() {
        TaskFragment fragment = this.taskFragment;
        // The intent uses the fragment's host activity as context, but it is started through the
        // fragment itself.
        Intent loginIntent = new Intent(fragment.hostActivity, LoginAct.class);
        fragment.startActivity(loginIntent);
    }

    @Override
    public final void onCancel() {
    }
}
