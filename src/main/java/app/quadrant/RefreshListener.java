package app.quadrant;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.ui.quadrant.QuadrantAct;

/**
 * Pull to refresh of one quadrant: reloads its lists and ends the spinner.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final QuadrantAct activity;
    public final SwipeRefreshLayout refreshLayout;

    public RefreshListener(QuadrantAct activity, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {
        activity.startRefresh();
        refreshLayout.setRefreshing(false);
    }
}
