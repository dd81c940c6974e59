/*
 * On a click that passes the 500 ms check on lastTabClick, sorts the task's repeatDayList,
 * refreshes the ahead text, then closes aheadDialog if it is showing.
 */
package app.todo.ui;

import android.app.Dialog;
import android.view.View;

import java.util.Collections;

public final class SortAndDismissClickListener implements View.OnClickListener {
    public final TaskDateDialog host;

    public SortAndDismissClickListener(TaskDateDialog host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        TaskDateDialog host = this.host;
        if(now - host.lastTabClick > 500) {
            host.lastTabClick = now;
            // Integers sort in ascending natural order, for example [21, 1, 7] becomes [1, 7, 21],
            // before refreshAheadText runs.
            Collections.sort(host.editTask.repeatDayList);
            host.refreshAheadText();
            Dialog dialog = host.aheadDialog;
            if(dialog!=null && dialog.isShowing()) {
                dialog.dismiss();
                host.aheadDialog = null;
            }
        }
    }
}
