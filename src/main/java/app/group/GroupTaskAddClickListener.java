/*
 * Opens GroupTaskEditAct through the activity's result launcher, dropping clicks that come within
 * 500 ms of the last accepted one.
 */
package app.group;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.group.GroupTaskAct;
import com.evteria.todo.ui.list.group.GroupTaskEditAct;

public final class GroupTaskAddClickListener implements View.OnClickListener {
    public final GroupTaskAct activity;

    public GroupTaskAddClickListener(GroupTaskAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // lastRefreshTime works here as the time of the last accepted click.
        if(now - this.activity.lastRefreshTime > 500L) {
            this.activity.lastRefreshTime = now;
            Intent intent = new Intent(this.activity.activity, GroupTaskEditAct.class);
            this.activity.editResultLauncher.launch(intent);
        }
    }
}
