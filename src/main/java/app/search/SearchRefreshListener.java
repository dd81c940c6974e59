/*
 * Swipe-to-refresh handler for the main search screen: it runs search again with the field's
 * current text, then stops the refresh indicator.
 */
package app.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.ui.search.SearchAct;

public final class SearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SearchAct activity;

    public SearchRefreshListener(SearchAct act) {
        activity = act;
    }

    @Override
    public final void onRefresh() {
        SearchAct activity = this.activity;
        activity.search(activity.searchEdit.getText().toString());
        // Cleared as soon as search returns, not when any results arrive.
        activity.refreshLayout.setRefreshing(false);
    }
}
