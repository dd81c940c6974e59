package app.taskdialog;

import app.taskshare.dialogs.NoteListFragment;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskAct;

public final class TaskSyncCallback implements NoteListFragment.OnDoneListener {
    public final TaskAct taskAct;

    public TaskSyncCallback(TaskAct taskAct) {
        this.taskAct = taskAct;
    }

    @Override
    public final void onDone() {
    }

    /**
     * After sync, the task is re-read and isSelfGroup is cleared before the views are rebuilt.
     */
    @Override
    public final void onSynced() {
        taskAct.task = taskAct.taskViewModel.getTodo(MyApplication.userId, taskAct.taskId);
        taskAct.isSelfGroup = Boolean.FALSE;

        taskAct.initTopViews();
        taskAct.initDetailViews();
        taskAct.initRecordViews();
    }

    /**
     * Both actions only refresh the share count.
     */
    @Override
    public final void onPrimaryAction() {
        taskAct.refreshShareCount();
    }

    @Override
    public final void onSecondaryAction() {
        taskAct.refreshShareCount();
    }

    @Override
    public final void onIdle() {

    }
}
