package app.example.handlers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.init.SyncState;
import app.sync.DownloadOnlyTableUtil;
import app.sync.FileUtils;
import com.evteria.todo.ui.setting.example.ExampleFragment;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ExampleFragment owner;
    public RefreshListener(ExampleFragment owner) {
        this.owner = owner;
    }

    /**
     * Status slots 3 to 5 are cleared before the example groups, tasks and records are downloaded for sync 5.
     * File sync starts last.
     */
    @Override
    public void onRefresh() {
        SyncState.syncStates[3]=0;
        SyncState.syncStates[4]=0;
        SyncState.syncStates[5]=0;
        DownloadOnlyTableUtil.downloadExampleGroup(5, true);
        DownloadOnlyTableUtil.downloadExampleTask(5, true);
        DownloadOnlyTableUtil.downloadExampleRecord(5, true);
        FileUtils.checkAndDownloadAttachments(owner.activity);
    }
}
