/*
 * Handles pull-to-refresh on the vlog list, hiding the fragment's floating menu first. A signed-in
 * user with network gets a one-time WorkerSyncAllData job with force true and downAllData false. A
 * signed-in user without network gets the spinner stopped and a toast. A logged-out user only gets
 * a local reload through refreshMonth(false).
 */
package app.vlog.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Data;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncAllData;

import util.DeviceStatus;
import androidx.work.WorkManager;
import toast.ToastUtils;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

public final class VlogFragmentRefresh implements SwipeRefreshLayout.OnRefreshListener {

    public final VlogFragment fragment;

    public VlogFragmentRefresh(VlogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.hideFabMenu();
        if (MyApplication.userId > 0) {
            if (DeviceStatus.isNetworkAvailable(fragment.hostActivity)) {
                Data.Builder builder = new Data.Builder();
                builder.putBoolean("force", true);
                builder.putBoolean("downAllData", false);
                Data data = builder.build();
                OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(
                        WorkerSyncAllData.class
                );
                requestBuilder.setInputData(data);
                OneTimeWorkRequest request = (OneTimeWorkRequest) requestBuilder.build();
                // Unlike the no-network branch, this one does not call setRefreshing(false);
                // WorkManager runs the job in the background after enqueue returns.
                WorkManager.getInstance(fragment.hostActivity).enqueue(request);
            } else {
                fragment.swipeRefresh.setRefreshing(false);
                ToastUtils.show(fragment.hostActivity, "无法连接网络！");
            }
        } else {
            fragment.refreshMonth(false);
        }
    }

}
