/*
 * Swipe-to-refresh handler for LabelManageAct: reloads labels through the static refreshLabels,
 * then hides the refresh indicator.
 */
package app.label;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.ui.list.label.LabelManageAct;

/** 下拉监听 */
public final class LabelRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final LabelManageAct activity;
    public final SwipeRefreshLayout refreshLayout;

    public LabelRefreshListener(LabelManageAct activity, SwipeRefreshLayout refreshLayout) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onRefresh() {

        LabelManageAct.refreshLabels(activity);
        // Runs right after refreshLabels returns, so the spinner stops as soon as that call
        // completes.
        refreshLayout.setRefreshing(false);
    }
}
