/*
 * Sets a task's archived flag from the hidden value given at construction, saves the task and
 * refreshes the note list, then dismisses the state's dialog. Clicks within 500 ms are dropped
 * using the state's lastAvatarClickTime.
 */
package app.userinfo;

import android.view.View;

import app.model2.TodoProgress;
import app.taskshare.dialogs.NoteListFragment;
import app.taskshare.dialogs.UserInfoDialogListener.NoteListItemActionSub;

/**
 * 点击后切换任务的隐藏状态并刷新列表
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final UserInfoState holder;
    public final boolean hidden;

    public ToggleClickListener(UserInfoState editorState, boolean hidden) {
        this.holder = editorState;
        this.hidden = hidden;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();
        if (now - this.holder.lastAvatarClickTime > 500) {
            this.holder.lastAvatarClickTime = now;
            UserInfoState.Callback callback = this.holder.callback;
            if (callback != null) {
                // archived becomes the opposite of hidden: a hidden value of true stores archived
                // as false.
                Boolean bool = this.hidden;
                NoteListItemActionSub listener = (NoteListItemActionSub) callback;
                // The callback must be a NoteListItemActionSub. The task is found by task id,
                // owner id and row index; a missing task skips the update, but the list is still
                // refreshed.
                TodoProgress todoProgress = listener.outer.host.taskRepository.getTaskAt(listener.outer.taskId, listener.outer.ownerId, listener.rowIndex);
                NoteListFragment fragment = listener.outer.host;
                if (todoProgress != null) {
                    todoProgress.archived = !bool;
                    fragment.taskRepository.updateTasks(todoProgress);
                }
                NoteListFragment.refresh(listener.outer.host);
            }
            this.holder.dialog.dismiss();
        }
    }
}
