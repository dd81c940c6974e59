/*
 * When the dialog is cancelled, dismisses the inner dialog held by the ParentLabelDialog given at
 * construction.
 */
package app.label;

import android.content.DialogInterface;

import com.evteria.todo.ui.list.label.ParentLabelDialog;

public final class LabelDialogCancelListener implements DialogInterface.OnCancelListener {
    public final ParentLabelDialog        dialog;

    public LabelDialogCancelListener(ParentLabelDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The parameter shadows the field, hence this.dialog.dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dialog.dismiss();
    }
}
