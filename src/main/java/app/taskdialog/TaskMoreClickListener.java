package app.taskdialog;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;
import com.evteria.todo.ui.list.TaskLogAct;

/**
 * Menu item "more": closes the menu and opens the task's history timeline.
 */
public final class TaskMoreClickListener implements View.OnClickListener {

    public final TaskAct activity;

    public TaskMoreClickListener(TaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        TaskAct act = this.activity;
        if (now - act.lastOptionClickTime <= 500) return;
        act.lastOptionClickTime = now;

        act.menuDialog.dismiss();
        Intent intent = new Intent(act.activityRef, TaskLogAct.class);
        intent.putExtra("id_task", act.taskId);
        act.startActivity(intent);
    }
}
