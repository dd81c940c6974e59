/*
 * Carries a ConcentrationReportAct reference; RecordClickListener casts the adapter's listener to
 * this type to reach the activity and open the tapped record.
 */
package com.evteria.todo.ui.concentration;

public final class ReportRecordListener implements ConcentrationRecordAdapter.OnRecordClickListener {
    public final ConcentrationReportAct activity;

    public ReportRecordListener(ConcentrationReportAct activity) {
        this.activity = activity;
    }
}
