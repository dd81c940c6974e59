/*
 * Opens VlogContentAct for a tapped result, sending the startTime of the entry at that position in
 * SearchAct.vlogResults as the record id; the position must index vlogResults.
 */
package com.evteria.todo.ui.search;

import android.content.Intent;

import com.evteria.todo.ui.vlog.VlogContentAct;

public final class VlogResultListener implements SearchResultAdapter.SearchResultListener {
    public final SearchAct activity;

    public VlogResultListener(SearchAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onResultClick(int position) {
        Intent intent = new Intent(activity.activity, VlogContentAct.class);
        intent.putExtra("recordId", activity.vlogResults.get(position).startTime);
        activity.startActivity(intent);
    }
}
