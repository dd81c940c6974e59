/*
 * A Runnable that tells the share activity's group adapter its whole data set changed, so every
 * visible row rebinds.
 */
package app.group;

import com.evteria.todo.ui.list.group.GroupShareAct;

public final class GroupShareReloadTask implements Runnable {
    public final GroupShareAct activity;

    public GroupShareReloadTask(GroupShareAct act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        this.activity.groupAdapter.notifyDataSetChanged();
    }
}
