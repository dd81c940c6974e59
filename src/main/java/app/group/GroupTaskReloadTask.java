/*
 * A Runnable that tells the task activity's adapter its whole data set changed, so every visible
 * row rebinds.
 */
package app.group;

import com.evteria.todo.ui.list.group.GroupTaskAct;

public final class GroupTaskReloadTask implements Runnable {
    public final GroupTaskAct activity;

    public GroupTaskReloadTask(GroupTaskAct act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        this.activity.taskAdapter.notifyDataSetChanged();
    }
}
