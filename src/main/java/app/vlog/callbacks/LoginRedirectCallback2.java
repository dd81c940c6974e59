/*
 * Answers a two-button dialog: confirming starts LoginAct and then finishes the content activity,
 * while cancelling only finishes it, so either choice closes the activity.
 */
package app.vlog.callbacks;

import android.content.Intent;

import app.repeat.TwoButtonDialog;
import com.evteria.todo.ui.login.LoginAct;
import com.evteria.todo.ui.vlog.VlogContentAct;

public final class LoginRedirectCallback2 implements TwoButtonDialog.ConfirmCallback {
    public final VlogContentAct activity;

    public LoginRedirectCallback2(VlogContentAct refActivity) {
        this.activity = refActivity;
    }

    @Override
    public void onConfirm() {
        VlogContentAct activity = this.activity;
        Intent i = new Intent(activity.host, LoginAct.class);
        activity.startActivity(i);
        activity.finish(); // 结束当前活动
    }

    @Override
    public void onCancel() {
        this.activity.finish(); // 结束当前活动
    }
}
