/*
 * On cancel, dismisses the dialog captured at construction, which may differ from the one being
 * cancelled; no debounce applies here.
 */
package account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {


    public final Dialog dialog;

    public DismissCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
