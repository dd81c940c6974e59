package app.taskdialog;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.list.TaskAct;

/**
 * "Switch the running timer to this task": the timer tab takes this task and opens.
 */
public final class TimerSwitchConfirmListener implements View.OnClickListener {

    public final TaskAct task;

    public TimerSwitchConfirmListener(TaskAct task) {
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - task.lastDialogClickTime > 500) {
            task.lastDialogClickTime = now;
            MyApplication.lastSyncTime = task.taskId;
            Intent intent = new Intent();
            intent.setClass(task.activityRef, MainActivity.class);
            intent.putExtra("index_fragment", 4);
            task.startActivity(intent);
        }
    }
}
