/*
 * Swipe-to-refresh handler that runs the category search again with the field's current text, then
 * stops the refresh indicator.
 */
package app.search;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evteria.todo.ui.search.CategoryAct;

public final class CategoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CategoryAct activity;

    public CategoryRefreshListener(CategoryAct act) {
        activity = act;
    }

    @Override
    public final void onRefresh() {
        CategoryAct activity = this.activity;
        activity.search(activity.searchEdit.getText().toString());
        // Cleared as soon as search returns, not when any results arrive.
        activity.swipeRefresh.setRefreshing(false);
    }
}
