/*
 * Reloads the GroupShareAct list on a swipe-to-refresh gesture, then hides the refresh spinner.
 */
package app.group;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.ui.list.group.GroupShareAct;

public final class GroupShareRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final GroupShareAct activity;

    public final SwipeRefreshLayout refreshLayout;

    public GroupShareRefreshListener(GroupShareAct act, SwipeRefreshLayout layout) {
        this.activity = act;
        this.refreshLayout = layout;
    }

    @Override
    public final void onRefresh() {
        GroupShareAct.refreshList(this.activity);
        // This runs right after refreshList returns, so the spinner is cleared straight away.
        this.refreshLayout.setRefreshing(false);
    }
}
