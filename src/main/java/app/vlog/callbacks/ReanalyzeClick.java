/*
 * Lets a signed-in user ask the server to analyse a vlog record again. A debounced click builds or
 * reuses the activity's confirm dialog. Its message warns about losing tasks only when tasks
 * exist. On confirm, every task is flagged deleted and saved, the reanalysis request is sent
 * without waiting, the content views are swapped for a progress layout, and after 2000 ms a
 * ReanalyzeProgressRunnable runs on the UI thread. Both answers reset lastReanalyzeClick to 0, so
 * the next click is not debounced.
 */
package app.vlog.callbacks;

import android.os.Handler;
import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.vlog.VlogTaskAct;

import app.model2.VlogTask2;
import app.net.ApiClient;
import app.repeat.TwoButtonDialog;
import app.util.LogUtil;
import format.DateFormatter;

public final class ReanalyzeClick implements View.OnClickListener {

    public final VlogTaskAct activity;

    public ReanalyzeClick(VlogTaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if ((now - activity.lastReanalyzeClick) <= 500) {
            return;
        }
        activity.lastReanalyzeClick = now;
        // With userId 0 or below no dialog is shown, although the click has already updated
        // lastReanalyzeClick.
        if (MyApplication.userId > 0) {
            if (activity.reanalyzeDialog == null)
                activity.reanalyzeDialog = new TwoButtonDialog();
            // The listener is replaced on every click, so the reused dialog acts on the current
            // state of this activity.
            activity.reanalyzeDialog.listener = new TwoButtonDialog.ConfirmCallback() {
                @Override
                public final void onConfirm() {
                    // 将所有任务设置为需要重新分析
                    for (VlogTask2 task : activity.taskList) {
                        task.deleted = true;
                    }
                    // All flagged tasks are written in one update call, and the entries stay in
                    // taskList.
                    activity.vlogTaskDao.update(activity.taskList.toArray(new VlogTask2[0]));
                    Long recordId = activity.recordId;
                    LogUtil.log(3, "______TbVlogRecordUtil", "正在请求服务器重新分析日记内容");
                    // The request is enqueued, so this method goes on to show the progress UI
                    // without waiting for a response.
                    ApiClient.api.reanalyzeVlogRecord(MyApplication.headers, recordId).enqueue(new DateFormatter());
                    activity.swipeRefresh.setVisibility(View.INVISIBLE);
                    activity.statusView.setVisibility(View.INVISIBLE);
                    activity.hintView.setVisibility(View.INVISIBLE);
                    activity.progressLayout.setVisibility(View.VISIBLE);
                    activity.progressView.start();
                    // Progress restarts from 0 before the delayed runnable takes over.
                    activity.progressBar.setValue(0.0F);
                    // The no-argument Handler uses the looper of the calling thread, which is the
                    // main thread for a dialog confirm.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            activity.runOnUiThread(new ReanalyzeProgressRunnable(ReanalyzeClick.this));
                        }
                    }, 2000);
                    activity.lastReanalyzeClick = 0;
                }

                @Override
                public final void onCancel() {
                    activity.lastReanalyzeClick = 0;
                }
            };
            String message;
            // A null or empty task list gets the waiting message instead of the warning that
            // existing tasks will be removed.
            if (activity.taskList == null || activity.taskList.size() == 0) {
                message = "小助理识别日记需要些时间，如果没有看到结果，请耐心等待，我们马上就好！";
            } else {
                message = "继续操作将会删除所有已识别出的任务，确定继续吗？";
            }
            activity.reanalyzeDialog.show4(activity.activity, "重新识别日记内容", message, "继续", "取消");
        }
    }

}
