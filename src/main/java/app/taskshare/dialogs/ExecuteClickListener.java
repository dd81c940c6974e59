/*
 * Confirms handing a shared task over to the member picked in the owner's adapter. After a 500 ms
 * debounce it reads the selected index and shows a toast when none is chosen. Otherwise it stores
 * the member's title on the owner and sends the transfer request, whose result goes to the owner's
 * handler. It then shows a cancelable progress dialog.
 */
package app.taskshare.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.evteria.todo.MyApplication;

import app.model2.TodoProgress;
import app.net.ApiClient;
import app.sync.TransferTaskCallback;
import toast.ToastUtils;

public final class ExecuteClickListener implements View.OnClickListener {
    // 功能：转移确认 -> 确认转移

    public final NoteListFragment owner;
    public final long taskId;

    public ExecuteClickListener(NoteListFragment owner, long taskId) {
        this.owner = owner;
        this.taskId = taskId;
    }

    @Override
    public void onClick(View btnExecute) {
        long now = System.currentTimeMillis();
        if (now - this.owner.lastExecuteClickTime <= 500L) return;
        this.owner.lastExecuteClickTime = now;
        // A negative selectedIndex means no row is chosen.
        int ct = this.owner.adapter.selectedIndex;
        final Context ctx = this.owner.context;
        if (ct < 0) {
            // 没有选择项。弹出提示
            ToastUtils.showToast(ctx, "请选择用户!");
            return;
        }

        // The adapter index is applied to owner.tasks, so both must list members in the same
        // order.
        int id = ((TodoProgress) this.owner.tasks.get(ct)).sortOrder;
        this.owner.taskTitle = ((TodoProgress) this.owner.tasks.get(ct)).title;

        // 调用转移接口
        if (MyApplication.userId != 0) {
            // The request is only sent when MyApplication.userId is nonzero.
            ApiClient.api.transferTaskShare(MyApplication.headers, this.taskId, id)
                    .enqueue(new TransferTaskCallback(this.owner.handler));
        }
        // 显示提示窗口。提示等待
        this.owner.progressDialog = new ProgressDialog(ctx);
        this.owner.progressDialog.setMessage("正在执行，请稍候...");
        this.owner.progressDialog.setCancelable(true);
        this.owner.progressDialog.show();
    }
}
