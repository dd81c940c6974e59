/*
 * Closes the given dialog on click, but ignores a tap that comes within 500 ms of the last
 * accepted one; that window is lastRequestTime, shared with the send, submit and cancel handlers.
 */
package account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final AuthCodeController c;
    public final Dialog dialog;

    public CancelClickListener(AuthCodeController c, AlertDialog dialog) {
        this.c = c;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - c.lastRequestTime > 500) {
            c.lastRequestTime = now;
            dialog.dismiss();
        }

    }

}
