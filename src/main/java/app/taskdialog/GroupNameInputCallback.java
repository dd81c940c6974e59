/*
 * Renames a group from an edit dialog. The input is rejected when it is empty, unchanged, the
 * reserved name or a clash with a sibling, and each rejection shows a toast. A successful rename
 * writes the row back through the shared GroupTaskUtil store, then closes folds, reloads the list
 * and, for a user id above zero, queues a delayed sync.
 */
package app.taskdialog;

import com.evteria.todo.MyApplication;
import com.evteria.todo.core.worker.WorkerSyncRelatedData;
import com.evteria.todo.ui.list.TaskFoldAdapter;
import com.evteria.todo.ui.list.TaskFragment;
import com.evteria.todo.ui.list.TaskFragmentItemListener;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkManagerImpl;

import app.model2.TodoTemplate;
import app.repeat.EditDialog;
import app.repository.TaskRepository2;
import app.todo.group.GroupTaskUtil;
import toast.ToastUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class GroupNameInputCallback implements EditDialog.Callback {
    public final TaskFragmentItemListener presenter;
    public final TodoTemplate group;

    public GroupNameInputCallback(TaskFragmentItemListener presenter, TodoTemplate group) {
        this.presenter = presenter;
        this.group = group;
    }

    @Override
    public final void onConfirm(String input) {
        String newName = input;
        TaskFragmentItemListener listener = this.presenter;
        FragmentActivity hostActivity = listener.fragment.hostActivity;
        boolean refreshNeeded = false;
        // The group id is taken from startTime; an id of zero or below ends the call silently,
        // with no toast and no refresh.
        long groupId = this.group.startTime;

        // Length is checked without trimming, so a name made only of spaces gets past this check.
        if (newName.length() == 0) {
            ToastUtils.showToast(hostActivity, "分组名称不能为空");
        } else if (groupId > 0) {
            // The shared store is created lazily on first use and kept in the static field for
            // later callers.
            if (GroupTaskUtil.groupStore == null) {
                GroupTaskUtil.groupStore = new TaskRepository2(hostActivity);
            }
            TodoTemplate existingGroup = GroupTaskUtil.groupStore.getTask(MyApplication.userId, groupId);

            // When no group is found for this user and id, the call ends with no message and no
            // refresh.
            if (existingGroup != null) {
                // An exact, untrimmed match with the current title shows a toast and changes
                // nothing.
                if (existingGroup.title.equals(newName)) {
                    ToastUtils.showToast(hostActivity, "分组名称无变化");
                } else if (!newName.equals("未分类") || existingGroup.title.trim().equals("未分类")) {
                    // 检查同级分组名称冲突
                    List<TodoTemplate> siblingGroups = GroupTaskUtil.groupStore.getChildren(
                        MyApplication.userId, existingGroup.endTime);
                    // Siblings are the children of existingGroup.endTime as passed to getChildren;
                    // a null or empty list means no conflict.
                    boolean hasConflict = false;

                    if (siblingGroups != null && siblingGroups.size() > 0) {
                        Iterator<TodoTemplate> iterator = siblingGroups.iterator();
                        while (iterator.hasNext()) {
                            TodoTemplate sibling = iterator.next();
                            // A clash needs an equal title and a different startTime, so the
                            // group's own row never counts. For example, renaming id 7 to "A"
                            // while sibling id 9 is titled "A" stops at that first match.
                            if (newName.equals(sibling.title) && groupId != sibling.startTime) {
                                hasConflict = true;
                                ToastUtils.showToast(hostActivity, "分组名称与同级分组名称冲突");
                                break;
                            }
                        }
                    }

                    if (!hasConflict) {
                        // The found row is changed in place and stored with updateTasks; this is
                        // the only place refreshNeeded becomes true.
                        existingGroup.title = newName;
                        GroupTaskUtil.groupStore.updateTasks(existingGroup);
                        refreshNeeded = true;
                    }
                } else {
                    // Reached when the new name is the reserved one but the existing title,
                    // trimmed, is not that name.
                    ToastUtils.showToast(hostActivity, "分组名称不能为\"未分类\"");
                }
            }
        }

        // Every toast path leaves refreshNeeded false, so folds, the list and the sync are touched
        // only after a stored rename.
        if (refreshNeeded) {
            if (TaskFoldAdapter.foldItems != null) {
                TaskFoldAdapter.closeAllFolds();
            }
            TaskFragment fragment = listener.fragment;
            fragment.refreshRecyclerViewData();

            // The same delayed one-time sync as the move callbacks, queued only for a user id
            // above zero.
            if (MyApplication.userId > 0) {
                androidx.work.Data constraints = androidx.activity.Outlines.syncInputData();
                WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(WorkerSyncRelatedData.class);
                builder.setInputData(constraints);
                OneTimeWorkRequest request = ((OneTimeWorkRequest.Builder) builder
                        .setInitialDelay(1000, TimeUnit.MILLISECONDS)).build();
                WorkManagerImpl.getInstance(fragment.hostActivity).enqueue(request);
            }
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling changes no data; it only closes open folds.
        if (TaskFoldAdapter.foldItems != null) {
            TaskFoldAdapter.closeAllFolds();
        }
    }
}
