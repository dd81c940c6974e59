/*
 * Handles taps on the record's label chips. A plain tap opens the label picker. A long press opens
 * the label search results for the chip at that position, passing its id and name.
 */
package app.taskrecord.listeners;

import android.content.Intent;

import com.evteria.todo.ui.list.label.LabelSearchResultAct;
import com.evteria.todo.ui.list.record.TaskRecordAct;

import app.label.FlowAdapter;

public final class LabelSearchListener implements FlowAdapter.FlowItemListener {
    public final TaskRecordAct activity;

    public LabelSearchListener(TaskRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick() {
        this.activity.showLabelPicker();
    }

    @Override
    public void onItemLongClick(int position) {
        final Intent intent = new Intent(this.activity.activity, LabelSearchResultAct.class);
        // position is used directly as an index into the activity's labels list.
        intent.putExtra("labelId_show", this.activity.labels.get(position).lastSyncTime);
        intent.putExtra("labelName_show", this.activity.labels.get(position).keyword);
        this.activity.startActivity(intent);
    }
}
