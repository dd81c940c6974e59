/*
 * Pull-to-refresh handler for the task list. A logged-in user with network gets a full-data sync
 * enqueued at once, with force true and downAllData false. With no network the spinner is stopped
 * and a toast is shown. A guest gets a local refresh and a two-button dialog whose listener is a
 * LoginRedirectCallback.
 */
package app.taskdialog;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;

import app.repeat.TwoButtonDialog;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncAllData;
import com.evteria.todo.ui.list.TaskFragment;

import toast.ToastUtils;
import util.DeviceStatus;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

public final class SwipeRefreshSyncListener implements SwipeRefreshLayout.OnRefreshListener {

    public final TaskFragment fragment;

    public SwipeRefreshSyncListener(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        if (MyApplication.userId > 0) {
            // Only the offline branch calls setRefreshing(false); the online branch leaves the
            // spinner running after the job is queued.
            if (DeviceStatus.isNetworkAvailable(fragment.hostActivity)) {
                // build inputData: force=true, downAllData=false
                Data.Builder btnBuilder = new Data.Builder();
                btnBuilder.putBoolean("force", true);
                btnBuilder.putBoolean("downAllData", false);
                Data inputData = btnBuilder.build();

                WorkRequest.Builder workBuilder =
                        new OneTimeWorkRequest.Builder(
                                WorkerSyncAllData.class);
                workBuilder.setInputData(inputData);
                // Unlike the related-data jobs in the other callbacks, this request sets no
                // initial delay and can run right away.
                OneTimeWorkRequest request = (OneTimeWorkRequest) workBuilder.build();

                WorkManagerImpl.getInstance(fragment.hostActivity).enqueue(request);

            } else {
                fragment.swipeRefreshLayout.setRefreshing(false);
                ToastUtils.show(fragment.hostActivity, "\u65e0\u6cd5\u8fde\u63a5\u7f51\u7edc\uff01");
            }

        } else {
            fragment.refresh(Boolean.FALSE);

            // The dialog is created once and kept on the fragment; each pull replaces its listener
            // before showing it again.
            if (fragment.dataObserver == null) {
                fragment.dataObserver = new TwoButtonDialog();
            }
            fragment.dataObserver.listener = new LoginRedirectCallback(fragment);
            fragment.dataObserver.show4(fragment.hostActivity,
                    "\u767b\u5f55\u6216\u6ce8\u518c",
                    "\u767b\u5f55\u8d26\u53f7\u5373\u53ef\u5728\u591a\u8bbe\u5907\u4e4b\u95f4\u540c\u6b65\u4efb\u52a1\u5e76\u5907\u4efd\u5230\u4e91\u7aef\uff0c\u8bd5\u8bd5\u5427\u3002",
                    "\u53bb\u767b\u9646", "\u53d6\u6d88");
        }
    }
}
