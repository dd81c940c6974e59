/*
 * Runs pull-to-refresh on the vlog task screen. For a signed-in user with network, it resets
 * entries 22 and 23 of SyncState.syncStates and syncFlags to 0 and then uploads dirty vlog records
 * and vlog tasks. Without network, the spinner stops and a toast is shown. A logged-out user only
 * sees the spinner stop.
 */
package app.vlog.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.vlog.VlogTaskAct;

import app.init.SyncState;
import app.sync.VlogRecordSync;
import app.sync.VlogTaskSyncUtil;
import util.DeviceStatus;
import toast.ToastUtils;

public final class VlogTaskRefresh implements SwipeRefreshLayout.OnRefreshListener {

    public final VlogTaskAct activity;

    public VlogTaskRefresh(VlogTaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (MyApplication.userId > 0) {
            if (DeviceStatus.isNetworkAvailable(activity.activity)) {
                // The loop bound is inclusive, so both indices 22 and 23 are reset before the two
                // uploads, which use the same arguments (6, false, false).
                for (int i = 22; i <= 23; i ++) {
                    SyncState.syncStates[i] = 0;
                    SyncState.syncFlags[i] = 0;
                }
                VlogRecordSync.uploadDirty(6, false, false);
                VlogTaskSyncUtil.uploadDirty(6, false, false);
            } else {
                activity.swipeRefresh.setRefreshing(false);
                ToastUtils.show(activity.activity,"无法连接网络！");
            }
        } else {
            activity.swipeRefresh.setRefreshing(false);
        }
    }

}
