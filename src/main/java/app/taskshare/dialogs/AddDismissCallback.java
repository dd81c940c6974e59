package app.taskshare.dialogs;

import app.userinfo.UserInfoDialog;

// No-op callback for the user info dialog.
public final class AddDismissCallback implements UserInfoDialog.UserInfoCallback {
    /**
     * Both hooks do nothing, so changes or a cancel in the user info dialog trigger nothing here.
     */
    @Override public void onNoteChanged() {}
    @Override public void onCancel() {}
}
