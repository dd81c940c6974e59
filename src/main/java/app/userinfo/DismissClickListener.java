/*
 * Click handler that closes the one dialog given at construction each time its view is clicked.
 */
package app.userinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

/**
 * 点击后关闭对话框
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
