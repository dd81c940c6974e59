/*
 * Cancelling the dialog, by back press or an outside touch, dismisses the dialog stored in the
 * shared UserInfoState, so holder.dialog must be set before the dialog can be cancelled.
 */
package app.userinfo;

import android.content.DialogInterface;

/**
 * 对话框被取消时将其关闭
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final UserInfoState holder;

    public DialogCancelListener(UserInfoState holder) {
        this.holder = holder;
    }

    @Override
    public void onCancel(DialogInterface d) {
        UserInfoState.Callback callback = this.holder.callback;
        this.holder.dialog.dismiss();
    }
}
