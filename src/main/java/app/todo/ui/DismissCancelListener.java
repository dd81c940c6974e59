package app.todo.ui;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public final EditFragment host;

    public DismissCancelListener(EditFragment host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        EditFragment host = this.host;
        // repeatEndDialog is not null-checked here. The field is cleared so later checks see no
        // dialog.
        host.repeatEndDialog.dismiss();
        host.repeatEndDialog = null;
    }
}
