/*
 * Answers a two-button dialog shown on the vlog task screen. Confirming starts LoginAct from the
 * activity's stored context and then finishes the screen, while cancelling only finishes it, so
 * both answers close the screen.
 */
package app.vlog.callbacks;

import android.content.Intent;

import com.evteria.todo.ui.login.LoginAct;
import com.evteria.todo.ui.vlog.VlogTaskAct;

import app.repeat.TwoButtonDialog;

public final class LoginRedirectCallback implements TwoButtonDialog.ConfirmCallback {

    public final VlogTaskAct activity;

    public LoginRedirectCallback(VlogTaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        activity.startActivity(new Intent(activity.activity, LoginAct.class));
        activity.finish();
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }

}
