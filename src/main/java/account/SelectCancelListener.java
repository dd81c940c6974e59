/*
 * Dismisses the verification-method selection dialog when it is cancelled. A cancel less than 500
 * ms after a submit click or cancel is skipped, because the stamp is the owner's shared
 * lastSubmitTime.
 */
package account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class SelectCancelListener implements DialogInterface.OnCancelListener {

    public final AuthCodeDialog owner;
    public final Dialog dialog;

    public SelectCancelListener(AuthCodeDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        long current = System.currentTimeMillis();
        if (current - owner.lastSubmitTime > 500) {
            owner.lastSubmitTime = current;
            dialog.dismiss();
        }
    }
}
