/*
 * On confirm, opens the activity's shared group picker for the current task and hands the user's
 * choice to a new GroupMoveListener; cancelling does nothing.
 */
package com.evteria.todo.ui.list;

import app.repeat.TwoButtonDialog;
import com.evteria.todo.ui.list.group.ParentGroupDialog;

public final class GroupDialogListener implements TwoButtonDialog.ConfirmCallback {
    public final TaskAct taskAct;

    public GroupDialogListener(TaskAct target) {
        this.taskAct = target;
    }

    @Override
    public void onConfirm() {
        // The picker is created once and kept on the activity, so later confirmations reuse the
        // same dialog instance.
        if (taskAct.groupPicker == null) {
            taskAct.groupPicker = new ParentGroupDialog(taskAct.activityRef);
        }
        // 修改分组
        GroupMoveListener pl = new GroupMoveListener(this);

        final ParentGroupDialog dialog = taskAct.groupPicker;
        dialog.selectListener = pl;
        dialog.showDialog(false, true, taskAct.task.createTime, "", null, 0L, taskAct.task.createTime);
    }

    @Override
    public void onCancel() {
    }
}
