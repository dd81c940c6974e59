/*
 * Opens GroupShareAct for one creator and goal user pair when the view is clicked. Clicks that
 * come too quickly after the last accepted one are dropped.
 */
package app.group;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.group.GroupMergeDialog;
import com.evteria.todo.ui.list.group.GroupShareAct;

public final class GroupShareClickListener implements View.OnClickListener {
    public final GroupMergeDialog owner;

    // userId_create
    public final int createUserId;

    // userId_goal
    public final int goalUserId;

    public GroupShareClickListener(GroupMergeDialog dialog, int createUserId, int goalUserId) {
        this.owner = dialog;
        this.createUserId = createUserId;
        this.goalUserId = goalUserId;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        GroupMergeDialog dialog = this.owner;
        // The dialog's pendingId holds the time of the last accepted click in milliseconds. A
        // click at 1300 after one at 1000 is ignored, while one at 1600 goes through and becomes
        // the new mark.
        if(now - dialog.pendingId > 500L) {
            dialog.pendingId = now;
            Intent intent = new Intent(this.owner.context, GroupShareAct.class);
            // GroupShareAct reads the two user ids back under these extra keys.
            intent.putExtra("userId_create", this.createUserId);
            intent.putExtra("userId_goal", this.goalUserId);
            this.owner.context.startActivity(intent);
        }
    }
}
