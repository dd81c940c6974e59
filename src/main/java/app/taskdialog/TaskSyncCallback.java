/*
 * Reacts to the outcomes of NoteListFragment on the task screen. A transfer reloads the task and
 * rebuilds its views, adding or removing members refreshes the share count, and dismissal or
 * quitting the share changes nothing.
 */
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
    public final void onDismissed() {
    }

    /**
     * After a transfer, the task is re-read and isSelfGroup is cleared before the views are rebuilt.
     */
    @Override
    public final void onTransferred() {
        taskAct.task = taskAct.taskViewModel.getProgress(MyApplication.userId, taskAct.taskId);
        taskAct.selfGroup = Boolean.FALSE;

        taskAct.initTopView();
        taskAct.initDetailView();
        taskAct.initRecordView();
    }

    @Override
    public final void onMemberAdded() {
        // Adding members and deleting members both end in the same share-count refresh.
        taskAct.showShareNum();
    }

    @Override
    public final void onMembersDeleted() {
        taskAct.showShareNum();
    }

    @Override
    public final void onShareQuit() {

    }
}
