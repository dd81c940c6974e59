/*
 * UserInfoDialog callback whose two hooks do nothing; AddCollaboratorCallback.onSelect installs
 * it.
 */
package app.taskshare.dialogs;

import app.userinfo.UserInfoDialog;

public final class NoOpDismissCallback implements UserInfoDialog.UserInfoCallback {
    @Override
    public final void onNoteChanged() {
        // No-op
    }

    @Override
    public final void onCancel() {
        // No-op
    }
}
