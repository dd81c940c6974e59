/*
 * Handles a tap on a concentration record row by opening ConcentrationRecordAct for that record,
 * with a 500 ms debounce kept on the adapter.
 */
package com.evteria.todo.ui.concentration;

import android.content.Intent;
import android.view.View;

public final class RecordClickListener implements View.OnClickListener {
    public final ConcentrationRecordAdapter adapter;

    public RecordClickListener(ConcentrationRecordAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        final ConcentrationRecordAdapter adapter = this.adapter;
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore clicks that follow the previous one within 500 ms.
        if (currentTimeMillis - adapter.lastClickTime > 500) {
            adapter.lastClickTime = currentTimeMillis;
            final ConcentrationRecordAdapter.OnRecordClickListener onRecordClickListener = adapter.listener;
            if (onRecordClickListener != null) {
                final int intValue = ((Integer) view.getTag()).intValue();
                final ReportRecordListener reportRecordListener = (ReportRecordListener) onRecordClickListener;
                final ConcentrationReportAct concentrationReportAct = reportRecordListener.activity;
                final Intent intent = new Intent(concentrationReportAct.activity, ConcentrationRecordAct.class);
                // The tag indexes the activity's own records list, and that record's startTime is
                // sent as the "recordId" extra.
                intent.putExtra("recordId", concentrationReportAct.records.get(intValue).startTime);
                concentrationReportAct.startActivity(intent);
            }
        }
    }
}
