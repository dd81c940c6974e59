/*
 * Reloads the GroupTaskAct task list on a swipe-to-refresh gesture, then hides the refresh
 * spinner.
 */
package app.group;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.ui.list.group.GroupTaskAct;

public final class GroupTaskRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final GroupTaskAct activity;

    public final SwipeRefreshLayout refreshLayout;

    public GroupTaskRefreshListener(GroupTaskAct act, SwipeRefreshLayout layout) {
        this.activity = act;
        this.refreshLayout = layout;
    }

    @Override
    public final void onRefresh() {
        GroupTaskAct.refreshTasks(this.activity);
        // This runs right after refreshTasks returns, so the spinner is cleared straight away.
        this.refreshLayout.setRefreshing(false);
    }
}
