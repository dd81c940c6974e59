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
     * Status slots 3 to 5 are cleared before table 5 is reset, fetched and synced in that order.
     * File sync starts last.
     */
    @Override
    public void onRefresh() {
        SyncState.syncStatus[3]=0;
        SyncState.syncStatus[4]=0;
        SyncState.syncStatus[5]=0;
        DownloadOnlyTableUtil.resetTable(5, true);
        DownloadOnlyTableUtil.fetchTable(5, true);
        DownloadOnlyTableUtil.syncTable(5, true);
        FileUtils.startSync(owner.activity);
    }
}
