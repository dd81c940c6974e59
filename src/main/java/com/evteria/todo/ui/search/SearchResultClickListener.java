/*
 * Forwards a result row tap to adapter.listener with the position stored in the row tag, ignoring
 * taps that come within 500 ms of the last accepted one and doing nothing while no listener is
 * set.
 */
package com.evteria.todo.ui.search;

import android.view.View;

public final class SearchResultClickListener implements View.OnClickListener {
    public final SearchResultAdapter adapter;

    public SearchResultClickListener(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        // 500ms 内的重复点击不处理
        if (currentTimeMillis - adapter.lastClickTime > 500L) {
            adapter.lastClickTime = currentTimeMillis;
            SearchResultAdapter.SearchResultListener listener = adapter.listener;
            if (listener != null) {
                listener.onResultClick((Integer) v.getTag());
            }
        }
    }
}
