/*
 * Closes the SaveHolder dialog and opens GroupTaskAct through the host's context. Like the other
 * SaveHolder buttons, it ignores taps that come within 500 ms of the last tap accepted on any of
 * them.
 */
package app.todo.ui;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.group.GroupTaskAct;

public final class GroupTaskClickListener implements View.OnClickListener {
    public final SaveHolder host;

    public GroupTaskClickListener(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - this.host.lastClickTime > 500L) {
            this.host.lastClickTime = click;
            this.host.dialog.dismiss();
            Intent intent = new Intent(this.host.context, GroupTaskAct.class);
            this.host.context.startActivity(intent);
        }

    }
}
