/*
 * Handles a tap on the share-or-delete action of a folded row, after the adapter's shared 500 ms
 * lastDragTime throttle. Hidden rows go through a GroupDeleteDialog kept in
 * taskFragment.taskActionHelper. Templates are deleted by startTime. When
 * MyApplication.pendingIndex is negative, order-0 rows ask to reject a user's shares, and other
 * rows may be deleted only once they have no child groups and no child tasks. Otherwise
 * deleteGroupWithChildren runs. Non-hidden templates get a DeleteTaskDialogHelper confirmation,
 * and other non-hidden rows get either a refusal toast or a share dialog, depending on
 * pendingIndex.
 */
package com.evteria.todo.ui.list;

import android.view.View;

import app.model2.TodoSchedule;
import app.model2.TodoEntity;
import app.model2.TodoProgress;
import app.model2.TodoTask;

import app.repeat.TwoButtonDialog;

import app.taskdialog.GroupSyncCallback;
import app.taskdialog.GroupUpdateCallback;
import app.taskdialog.ShareEditCallback;
import app.taskdialog.SyncDismissCallback;

import app.todo.ui.DeleteTaskDialogHelper;

import app.taskshare.dialogs.NoteListFragment;
import toast.ToastUtils;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.group.GroupDeleteDialog;

import java.util.List;

// 确认分享/删除
public final class ShareOrDeleteClickListener implements View.OnClickListener {

    public final TaskFoldAdapter adapter;

    public ShareOrDeleteClickListener(TaskFoldAdapter taskFoldAdapter) {
        this.adapter = taskFoldAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        TaskFoldAdapter taskFoldAdapter = this.adapter;
        long j = taskFoldAdapter.lastDragTime;
        // Clicks within 500 ms of the last accepted one on this adapter are ignored.
        if (currentTimeMillis - j > 500) {
            taskFoldAdapter.lastDragTime = currentTimeMillis;
            TaskFoldAdapter.FoldListener foldListener = taskFoldAdapter.listener;
            if (foldListener != null) {
                TodoSchedule taskItem = (TodoSchedule) view.getTag();
                TaskFragmentItemListener taskFragmentItemListener = (TaskFragmentItemListener) foldListener;
                boolean z = taskItem.hidden;
                TaskFragment taskFragment = taskFragmentItemListener.fragment;
                if (z) {
                    long j3 = taskItem.startTime;
                    if (taskFragment.taskActionHelper == null) {
                        // Created lazily once and reused, since every hidden-row branch below
                        // calls into it.
                        taskFragment.taskActionHelper = new GroupDeleteDialog(taskFragment.hostActivity);
                    }
                    if (taskItem.template) {
                        taskFragment.taskActionHelper.deleteGroup(j3);
                    } else if (MyApplication.pendingIndex < 0) {
                        // Order-0 rows lead to a rejection prompt rather than a delete; the user
                        // record is found by the current userId and the row's dueTime.
                        if (taskItem.order == 0) {
                            int i = taskItem.dueTime;
                            String str = taskFragment.labelModel.repository.findItem(MyApplication.userId, i).title;
                            if (taskFragment.dataObserver == null) {
                                taskFragment.dataObserver = new TwoButtonDialog();
                            }
                            TwoButtonDialog twoButtonDialog = taskFragment.dataObserver;
                            twoButtonDialog.listener = new GroupUpdateCallback(taskFragment, i);
                            // The message is built as "拒绝来自用户(" + title + ")的所有分享？", so a title X
                            // yields "拒绝来自用户(X)的所有分享？".
                            twoButtonDialog.show4(taskFragment.hostActivity, "拒绝分享",
                                    androidx.fragment.app.ListTextOutlines.appendTwo(new StringBuilder("拒绝来自用户("), str, ")的所有分享？"), "拒绝", "取消");
                        } else {
                            List childGroups = taskFragment.groupModel.repository.getChildren(j3, taskItem.dueTime, taskItem.remindTime);
                            // Child groups are checked first; a null or empty result lets the
                            // check pass, and any child group stops here with a toast.
                            if (childGroups != null && childGroups.size() > 0) {
                                if (TaskFoldAdapter.foldItems != null) {
                                    TaskFoldAdapter.closeAllFolds();
                                }
                                ToastUtils.showToast(taskFragment.hostActivity, "请先删除下级分组后再执行此操作！");
                            } else {
                                // Next the row's sibling tasks are checked; only when both lists
                                // are null or empty is a delete offered.
                                List childItems = taskFragment.shareModel.repository.loadTaskSiblings(j3, taskItem.dueTime, taskItem.remindTime);
                                if (childItems != null && childItems.size() > 0) {
                                    if (TaskFoldAdapter.foldItems != null) {
                                        TaskFoldAdapter.closeAllFolds();
                                    }
                                    ToastUtils.showToast(taskFragment.hostActivity, "请先移动下级任务后再执行此操作！");
                                } else {
                                    // A missing session only closes the folds, without any
                                    // message.
                                    TodoTask session = taskFragment.groupModel.getSession(j3, taskItem.dueTime, taskItem.remindTime);
                                    if (session != null) {
                                        TodoEntity todoEntity = new TodoEntity(session);
                                        taskFragment.taskActionHelper.showDeleteConfirm(todoEntity);
                                    } else if (TaskFoldAdapter.foldItems != null) {
                                        TaskFoldAdapter.closeAllFolds();
                                    }
                                }
                            }
                        }
                    } else {
                        // With pendingIndex zero or more, none of the child checks apply and the
                        // group is removed together with its children.
                        taskFragment.taskActionHelper.deleteGroupWithChildren(j3, taskItem.dueTime, taskItem.remindTime);
                    }
                    // Assigned after every hidden-row branch, including those that ended in a
                    // toast, so the callback always refers to this fragment.
                    taskFragment.taskActionHelper.callback = new GroupSyncCallback(taskFragment);
                } else {
                    long j4 = taskItem.startTime;
                    if (taskItem.template) {
                        if (taskFragment.deleteTaskDialogHelper == null) {
                            taskFragment.deleteTaskDialogHelper = new DeleteTaskDialogHelper(taskFragment.hostActivity);
                        }
                        // The non-hidden template row is identified to the delete dialog by its
                        // startTime alone.
                        taskFragment.deleteTaskDialogHelper.showDeleteConfirm(j4);
                        taskFragment.deleteTaskDialogHelper.taskCallback = new SyncDismissCallback(taskFragment);
                    } else if (MyApplication.pendingIndex < 0) {
                        if (TaskFoldAdapter.foldItems != null) {
                            TaskFoldAdapter.closeAllFolds();
                        }
                        ToastUtils.showToast(taskFragment.hostActivity, "不能删除他人分享给自己的事项，可以到\"设置-协同他人\"中拒绝他人的分享。");
                    } else {
                        if (taskFragment.emptyViewHelper == null) {
                            taskFragment.emptyViewHelper = new NoteListFragment(taskFragment.hostActivity);
                        }
                        // The history entry is found by startTime, dueTime and remindTime and
                        // passed to the share dialog, and ShareEditCallback is attached
                        // afterwards.
                        TodoProgress historyEntry = taskFragment.shareModel.getHistoryEntry(j4, taskItem.dueTime, taskItem.remindTime);
                        taskFragment.emptyViewHelper.showShareDialog(historyEntry);
                        taskFragment.emptyViewHelper.listener = new ShareEditCallback(taskFragment);
                    }
                }
            }
        }
    }
}
