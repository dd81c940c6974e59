/*
 * Swipe-to-refresh handler for LabelSearchResultAct: reloads results through refreshList1, then
 * hides the refresh indicator.
 */
package app.label;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.ui.list.label.LabelSearchResultAct;

/** 下拉面板监听 */
public final class LabelSearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final LabelSearchResultAct activity;
    public final SwipeRefreshLayout refreshLayout;

    public LabelSearchRefreshListener(LabelSearchResultAct activity, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {

        activity.refreshList1();
        // Runs right after refreshList1 returns, so the spinner stops as soon as that call
        // completes.
        refreshLayout.setRefreshing(false);
    }
}
