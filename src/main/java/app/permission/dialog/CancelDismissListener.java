/*
 * When the dialog is cancelled, dismisses the held dialog (not the one passed in) and then tells
 * UpdateChecker.pendingCallback, if one is set, that the prompt has finished.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 取消监听
 */
public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final Dialog dialog;

    public CancelDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog_) {
        dialog.dismiss();
        if (UpdateChecker.pendingCallback != null) {
            UpdateChecker.pendingCallback.onFinished();
        }
    }
}
