/*
 * Handles a pull-to-refresh by reloading the activity's groups and then turning off the layout's
 * refresh indicator.
 */
package grouplist;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.ui.list.disuse.GroupAct2;

public final class GroupRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final GroupAct2 activity;

    public final SwipeRefreshLayout refreshLayout;

    public GroupRefreshListener(GroupAct2 groupAct2, SwipeRefreshLayout swipeRefreshLayout) {
        this.activity = groupAct2;
        this.refreshLayout = swipeRefreshLayout;
    }

    @Override
    public final void onRefresh() {
        GroupAct2 groupAct2 = this.activity;
        SwipeRefreshLayout layout = this.refreshLayout;
        GroupAct2.loadGroups(groupAct2);
        // Called once loadGroups returns, so this listener itself switches the indicator off.
        layout.setRefreshing(false);
    }
}
