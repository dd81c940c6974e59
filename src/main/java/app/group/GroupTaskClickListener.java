/*
 * Starts GroupTaskAct from the ParentGroupDialog's context on click, with no extras.
 */
package app.group;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.group.GroupTaskAct;
import com.evteria.todo.ui.list.group.ParentGroupDialog;

public final class GroupTaskClickListener implements View.OnClickListener {
    public final ParentGroupDialog follow;

    public GroupTaskClickListener(ParentGroupDialog dialog) {
        this.follow = dialog;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        ParentGroupDialog dialog = this.follow;
        // pendingId holds the last accepted click time, so repeat taps within 500 ms are ignored.
        if(now - dialog.pendingId > 500L) {
            dialog.pendingId = now;
            this.follow.context.startActivity(new Intent(this.follow.context, GroupTaskAct.class));
        }
    }
}
