/*
 * Pull-to-refresh handler for the example list: it resets three shared sync-state slots, restarts
 * the example group, task and record downloads, and checks attachments for the activity's context.
 */
package app.example.handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.ui.setting.example.ExampleListAct;

import app.init.SyncState;
import app.sync.DownloadOnlyTableUtil;
import app.sync.FileUtils;

public final class ExampleListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ExampleListAct activity;

    public ExampleListRefreshListener(ExampleListAct exampleListAct) {
        activity = exampleListAct;
    }

    @Override
    public final void onRefresh() {
        // Slots 3 to 5 are zeroed before any of the downloads below is started.
        SyncState.syncStates[3] = 0;
        SyncState.syncStates[4] = 0;
        SyncState.syncStates[5] = 0;
        DownloadOnlyTableUtil.downloadExampleGroup(5, true);
        DownloadOnlyTableUtil.downloadExampleTask(5, true);
        DownloadOnlyTableUtil.downloadExampleRecord(5, true);
        FileUtils.checkAndDownloadAttachments(activity.activity);
    }
}
