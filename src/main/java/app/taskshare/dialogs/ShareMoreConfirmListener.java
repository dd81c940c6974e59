/*
 * When UserInfoDialog reports a changed note, this reloads share data on the activity held by the
 * owning TaskShareMoreActCallback. Cancel does nothing.
 */
package app.taskshare.dialogs;

import app.userinfo.UserInfoDialog;

import com.evteria.todo.ui.dialog.taskshare.TaskShareMoreActCallback;

public final class ShareMoreConfirmListener implements UserInfoDialog.UserInfoCallback {
    // 功能：接口回调，刷新共享数据
    public final TaskShareMoreActCallback owner;

    public ShareMoreConfirmListener(TaskShareMoreActCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onNoteChanged() {
        this.owner.activity.loadShareData();
    }

    @Override
    public void onCancel() {
    }
}
