/*
 * When run, renders the draft record's note into the activity's record editor.
 */
package app.taskdialog;

import com.evteria.todo.ui.list.TaskAct;

// 任务内容刷新回调
public final class PostRefreshRunnable implements Runnable {
    public final TaskAct taskAct;

    public PostRefreshRunnable(TaskAct taskAct) {
        this.taskAct = taskAct;
    }

    @Override
    public final void run() {
        TaskAct.showRichText(taskAct, taskAct.recordEditor, taskAct.taskRecord_edit.note);
    }
}
