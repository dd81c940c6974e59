/*
 * Handles pull-to-refresh on the feedback screen by clearing one sync flag, uploading pending
 * feedback changes and then checking the user's files for download.
 */
package app.feedback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.init.SyncState;
import app.sync.FeedbackSyncUtil;
import app.sync.FileUtils;

import com.evteria.todo.ui.setting.feedback.FeedbackAct;

/**
 * 下拉刷新监听器: 重置同步标记并触发同步和文件检查.
 */
public final class FeedbackRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final FeedbackAct activity;

    public FeedbackRefreshListener(FeedbackAct activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Slot 1 of the shared syncStates array is reset to 0 before the upload call runs.
        SyncState.syncStates[1] = 0;
        FeedbackSyncUtil.uploadDirty(4, false, true);
        FileUtils.checkAndDownloadUserFiles(activity.activity);
    }
}
