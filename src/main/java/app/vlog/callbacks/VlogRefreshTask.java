/*
 * A Runnable that, when run, reloads the screen by passing the activity, its cached vlogs and its
 * dataHelper to the static VlogContentAct.refreshVlogs.
 */
package app.vlog.callbacks;

import com.evteria.todo.ui.vlog.VlogContentAct;

public final class VlogRefreshTask implements Runnable {

    public final VlogContentAct activity;

    public VlogRefreshTask(VlogContentAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VlogContentAct.refreshVlogs(activity, activity.cachedVlogs, activity.dataHelper);
    }
}
