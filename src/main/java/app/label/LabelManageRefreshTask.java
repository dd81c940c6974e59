/*
 * Runnable bound to one LabelManageAct that redraws its label list from the adapter's current
 * contents.
 */
package app.label;

import com.evteria.todo.ui.list.label.LabelManageAct;

/** 界面刷新 */
public final class LabelManageRefreshTask implements Runnable {

    public final LabelManageAct activity;

    public LabelManageRefreshTask(LabelManageAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Only calls labelAdapter.notifyDataSetChanged(); loads no data itself.
        activity.labelAdapter.notifyDataSetChanged();
    }
}
