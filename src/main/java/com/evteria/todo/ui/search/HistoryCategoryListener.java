/*
 * Holds the CategoryAct so the history click and delete listeners can reach its history list,
 * search box, adapter and category.
 */
package com.evteria.todo.ui.search;

public final class HistoryCategoryListener implements HistoryAdapter.HistoryActionListener {
    public final CategoryAct activity;

    public HistoryCategoryListener(CategoryAct activity) {
        this.activity = activity;
    }
}
