/*
 * Confirm callback that looks up a record by the logged-in userId and the stored taskId, sets its
 * level to 2 and passes it to deleteFriends. It then refreshes the fragment and, one second later,
 * runs DelayedRefreshRunnable to upload pending changes. Cancel only closes open folds.
 */
package app.taskdialog;

import android.os.Handler;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;

import app.model2.TodoRecurrence;
import app.repo.FriendViewModel;
import app.repeat.TwoButtonDialog;

public final class GroupUpdateCallback implements TwoButtonDialog.ConfirmCallback {

    public final TaskFragment fragment;
    public final int taskId;

    public GroupUpdateCallback(TaskFragment fragment, int taskId) {
        this.fragment = fragment;
        this.taskId = taskId;
    }

    @Override
    public final void onConfirm() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }

        TaskFragment fragment = this.fragment;

        FriendViewModel taskFoldModel = fragment.taskFoldModel;
        int userId = MyApplication.userId;
        Boolean rootVisible = Boolean.FALSE;
        TodoRecurrence recurrence = taskFoldModel
                .getFriend(userId, taskId, rootVisible);

        // The level is set on the record before it is handed to deleteFriends.
        recurrence.level = 2;
        fragment.taskFoldModel.deleteFriends(recurrence);

        fragment.refresh(rootVisible);

        // new Handler() binds to the calling thread's Looper, so the upload runs on that thread
        // after a delay of 1000 ms.
        new Handler().postDelayed(new DelayedRefreshRunnable(), 1000L);
    }

    @Override
    public final void onCancel() {
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }
}
