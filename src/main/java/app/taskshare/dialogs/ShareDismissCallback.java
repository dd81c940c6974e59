package app.taskshare.dialogs;

import app.userinfo.UserInfoDialog;

// No-op callback for the user info dialog.
public final class ShareDismissCallback implements UserInfoDialog.UserInfoCallback {
    /**
     * Both hooks do nothing, so user info changes or a cancel trigger nothing here.
     */
    @Override public void onNoteChanged() {}
    @Override public void onCancel() {}
}
