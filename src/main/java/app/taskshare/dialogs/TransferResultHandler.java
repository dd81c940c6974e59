package app.taskshare.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import toast.ToastUtils;

/**
 * Result of a transfer (TransferTaskCallback): 1 with "userIdList" = done, 0 = nobody received
 * the task, 2 = failure. Closes the wait and transfer dialogs and tells the host's listener.
 */
public final class TransferResultHandler extends Handler {
    public final NoteListFragment owner;

    public TransferResultHandler(NoteListFragment owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
        }
        if (msg.what == 1) {
            ToastUtils.showToast(owner.context, "已转移给 " + owner.taskTitle);
            if (owner.transferDialog != null) owner.transferDialog.dismiss();
            if (owner.dialog != null) owner.dialog.dismiss();
            if (owner.listener != null) {
                owner.listener.onTransferred();
            }
        } else if (msg.what == 0) {
            ToastUtils.showToast(owner.context, "转移失败，没有可以接收的用户!");
        } else {
            ToastUtils.showToast(owner.context, "转移失败，请检查网络后重试!");
        }
    }
}
