/*
 * Opens the content screen for a tapped vlog record, keyed by its rowId, and ignores taps that
 * come within 500 ms of the last accepted one.
 */
package com.evteria.todo.ui.list.label;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.vlog.VlogContentAct;

import app.model2.VlogRecord2;

public final class LabelVlogClickListener implements View.OnClickListener {
    public final LabelVlogAdapter adapter;

    public LabelVlogClickListener(LabelVlogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - adapter.lastClickTime > 500) {
            adapter.lastClickTime = now;
            if (adapter.listener != null) {
                int position = (int) view.getTag();
                LabelSearchResultThirdListener listener = (LabelSearchResultThirdListener) adapter.listener;
                LabelSearchResultAct activity = listener.activity;
                // The record comes from the activity's list3 at the tagged position, not from the
                // adapter's own list.
                VlogRecord2 record = (VlogRecord2) activity.list3.get(position);
                
                Intent intent = new Intent(activity.activity, VlogContentAct.class);
                intent.putExtra("recordId", record.rowId);
                // Unlike the two task listeners, this one leaves the result screen open.
                activity.startActivity(intent);
            }
        }
    }
}
