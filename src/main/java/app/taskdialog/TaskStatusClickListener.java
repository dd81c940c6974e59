package app.taskdialog;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.ui.list.TaskAct;
import com.evteria.todo.ui.list.record.TaskHistoryAct;

/**
 * Menu item "status": closes the menu and opens the records of every cycle of the task, as the
 * record-history area of the screen does.
 */
public final class TaskStatusClickListener implements View.OnClickListener {

    public final TaskAct activity;

    public TaskStatusClickListener(TaskAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        TaskAct act = this.activity;
        if (now - act.lastOptionClickTime <= 500) return;
        act.lastOptionClickTime = now;

        act.menuDialog.dismiss();
        act.saveTaskChange();
        Intent intent = new Intent(act.activityRef, TaskHistoryAct.class);
        intent.putExtra("id_task", act.taskId);
        intent.putExtra("id_record", act.currentRecordId);
        intent.putExtra("task_state_share", act.task.sortOrder);
        act.historyLauncher.launch(intent);
    }
}
