/*
 * Handles the email choice in the selection dialog. It sets sendMode to 2, requests a code with
 * the call that matches the owner's type, then closes the selection dialog. A click less than 500
 * ms after the last option click is ignored, using the lastSendTime stamp it shares with
 * PhoneOptionListener.
 */
package account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import app.todo.group.GroupTaskUtil;

public final class EmailOptionListener implements View.OnClickListener {

    public final AuthCodeDialog owner;
    public final Dialog dialog;

    public EmailOptionListener(AuthCodeDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        long current = System.currentTimeMillis();
        if (current - owner.lastSendTime > 500) {
            owner.lastSendTime = current;
            owner.sendMode = 2;
            if (owner.type == 1) {
                GroupTaskUtil.requestUpdatePhoneAuthCode(owner.sendMode, owner.handler, owner.account, owner.ticket);
            } else {
                GroupTaskUtil.requestEmailAuthCode(owner.sendMode, owner.handler, owner.account, owner.ticket);
            }
            dialog.dismiss();
        }
    }
}
