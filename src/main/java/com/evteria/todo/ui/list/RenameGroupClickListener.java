package com.evteria.todo.ui.list;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evteria.todo.MyApplication;

import app.model2.TodoSchedule;
import app.model2.TodoTask;
import app.model2.TodoTemplate;

import app.repeat.EditDialog;

import app.taskdialog.GroupNameInputCallback;
import app.taskdialog.GroupRenameCallback;
import app.taskdialog.SyncCallback;

import app.todo.ui.TaskDelayController;

import toast.ToastUtils;

// 修改标签
public final class RenameGroupClickListener implements View.OnClickListener {

    public final TaskFoldAdapter adapter;

    public RenameGroupClickListener(TaskFoldAdapter taskFoldAdapter) {
        this.adapter = taskFoldAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FragmentActivity activity;
        long currentTimeMillis = System.currentTimeMillis();
        TaskFoldAdapter taskFoldAdapter = this.adapter;
        long j = taskFoldAdapter.lastDragTime;
        // The same 500 ms throttle as the other row listeners on this adapter; a dropped click
        // leaves lastDragTime unchanged.
        if (currentTimeMillis - j > 500) {
            taskFoldAdapter.lastDragTime = currentTimeMillis;
            TaskFoldAdapter.FoldListener foldListener = taskFoldAdapter.listener;
            if (foldListener != null) {
                TodoSchedule taskItem = (TodoSchedule) view.getTag();
                TaskFragmentItemListener taskFragmentItemListener = (TaskFragmentItemListener) foldListener;
                boolean z = taskItem.hidden;
                TaskFragment taskFragment = taskFragmentItemListener.fragment;
                long itemId = taskItem.startTime;
                if (z) {
                    if (!taskItem.template) {
                        // Rows with order 0 and lastUpdated below 1000000 get the "cannot modify"
                        // toast, with folds closed, and no dialog.
                        if (taskItem.order == 0 && taskItem.lastUpdated < 1000000) {
                            if (TaskFoldAdapter.foldItems != null) {
                                TaskFoldAdapter.closeAllFolds();
                            }
                            ToastUtils.showToast(taskFragment.hostActivity, "不能修改！");
                            return;
                        }
                        TodoTask session = taskFragment.groupModel.getSession(itemId, taskItem.dueTime, taskItem.remindTime);
                        // When no session matches startTime, dueTime and remindTime, the folds are
                        // closed and no dialog or message appears.
                        if (session == null) {
                            if (TaskFoldAdapter.foldItems != null) {
                                TaskFoldAdapter.closeAllFolds();
                            }
                            return;
                        }
                        // The EditDialog is made once and stored on the fragment, so each click
                        // reuses it and overwrites mCallback.
                        if (taskFragment.avatarLoader == null) {
                            taskFragment.avatarLoader = new EditDialog();
                        }
                        EditDialog editDialog = taskFragment.avatarLoader;
                        // mCallback is set before the dialog opens, so the reused dialog holds
                        // this click's session and not one left from an earlier click.
                        editDialog.mCallback = new GroupRenameCallback(taskFragmentItemListener, session);
                        activity = taskFragment.hostActivity;
                        editDialog.showEditDialog(activity, "修改分组名", session.title, 2);
                    } else if (itemId >= 100) {
                        // The template is fetched by the current userId and the row's startTime,
                        // and its title fills the edit field.
                        TodoTemplate template = taskFragment.ownTaskModel.getTaskStats(MyApplication.userId, itemId);
                        if (taskFragment.avatarLoader == null) {
                            taskFragment.avatarLoader = new EditDialog();
                        }
                        EditDialog editDialog = taskFragment.avatarLoader;
                        editDialog.mCallback = new GroupNameInputCallback(taskFragmentItemListener, template);
                        activity = taskFragment.hostActivity;
                        editDialog.showEditDialog(activity, "修改分组名", template.title, 2);
                    } else {
                        ToastUtils.showToast(taskFragment.hostActivity, "引导项只能删除！");
                        if (TaskFoldAdapter.foldItems == null) {
                            return;
                        }
                        TaskFoldAdapter.closeAllFolds();
                        return;
                    }
                } else if (itemId >= 100) {
                    // The controller is created once and kept on the fragment; showDelayDialog
                    // receives the row's startTime and a null second argument.
                    if (taskFragment.taskDelayController == null) {
                        taskFragment.taskDelayController = new TaskDelayController(taskFragment.hostActivity);
                    }
                    taskFragment.taskDelayController.showDelayDialog(itemId, null);
                    taskFragment.taskDelayController.callback = new SyncCallback(taskFragmentItemListener);
                } else {
                    // Both the hidden-template and the non-hidden paths reach this guide-item
                    // toast when startTime is below 100.
                    ToastUtils.showToast(taskFragment.hostActivity, "引导项只能删除！");
                    if (TaskFoldAdapter.foldItems == null) {
                        return;
                    }
                    TaskFoldAdapter.closeAllFolds();
                    return;
                }
            }
        }
    }
}
