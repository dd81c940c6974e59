/*
 * Opens TaskShareQRAct for the current task on tap, passing the task id under the extra key
 * "taskId", and drops taps within 500 ms of the last accepted one using the activity's
 * lastRefreshTime.
 */
package app.taskshare.dialogs;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct;
import com.evteria.todo.ui.dialog.taskshare.TaskShareQRAct;

public final class ShareQrClickListener implements View.OnClickListener {
    public final TaskShareMoreAct activity;

    public ShareQrClickListener(TaskShareMoreAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        TaskShareMoreAct act = activity;
        if (currentTime - act.lastRefreshTime > 500) {
            act.lastRefreshTime = currentTime;
            // act.self serves as the Context, and the opened activity must read the same "taskId"
            // key to find the task.
            Intent intent = new Intent(act.self, TaskShareQRAct.class);

            intent.putExtra("taskId", act.taskId);
            activity.startActivity(intent);
        }
    }
}
