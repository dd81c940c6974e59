/*
 * Opens GroupShareEditAct for the activity's creator and goal users, dropping clicks that come
 * within 500 ms of the last accepted one.
 */
package app.group;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.group.GroupShareAct;
import com.evteria.todo.ui.list.group.GroupShareEditAct;

public final class GroupShareEditClickListener implements View.OnClickListener {
    public final GroupShareAct activity;

    public GroupShareEditClickListener(GroupShareAct act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // lastSyncTime is used here only as the time of the last accepted click.
        if(now - this.activity.lastSyncTime > 500L) {
            this.activity.lastSyncTime = now;
            Intent intent = new Intent(this.activity.activity, GroupShareEditAct.class);
            intent.putExtra("userId_create", this.activity.createUserId);
            intent.putExtra("userId_goal", this.activity.goalUserId);
            // The activity's result launcher is used so the edit screen's result returns to the
            // activity.
            this.activity.resultLauncher.launch(intent);
        }
    }
}
