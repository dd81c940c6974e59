package app.taskdialog;

import app.repeat.TwoButtonDialog;

import com.evteria.todo.ui.list.TaskAct;

// 空记录提交回调
public final class EmptyRecordCallback implements TwoButtonDialog.ConfirmCallback {
    public final TaskAct taskAct;

    public EmptyRecordCallback(TaskAct taskAct) {
        this.taskAct = taskAct;
    }

    /**
     * "Nothing to record": the blank record goes on to the submit dialog.
     */
    @Override
    public final void onConfirm() {
        taskAct.showSubmitDialog();
    }

    /**
     * "Go and record": the record stays open for editing.
     */
    @Override
    public final void onCancel() {
    }
}
