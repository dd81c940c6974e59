/*
 * When UserInfoDialog reports a changed note, this reloads share data on the activity held by the
 * owning TaskShareUnsubmitActionListener. Cancel does nothing.
 */
package app.taskshare.dialogs;

import app.userinfo.UserInfoDialog;

import com.evteria.todo.ui.dialog.taskshare.TaskShareUnsubmitActionListener;

public final class ShareMoreConfirmListenerAlt implements UserInfoDialog.UserInfoCallback {
    // 功能：接口回调，刷新共享数据

    public final TaskShareUnsubmitActionListener owner;

    public ShareMoreConfirmListenerAlt(TaskShareUnsubmitActionListener owner) {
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
