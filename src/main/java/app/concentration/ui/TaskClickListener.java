/*
 * Handles a tap on a task row. After a 500 ms debounce, it finds the tapped task in the
 * SelectTaskDialog list chosen by the adapter's mode, using the position tag set when the row was
 * bound. It reports the task's created time and title to the dialog's callback, stops the dialog's
 * background handler thread, and closes the dialog. The adapter supplies shared state:
 * lastClickTime is updated here, and actionListener leads to the owning dialog.
 */
package app.concentration.ui;

import android.os.Handler;
import android.view.View;

import app.model2.TodoView;

import app.todo.dialog.SelectTaskDialog;
import app.todo.dialog.SelectTaskDialog.TaskActionHandler;

public final class TaskClickListener implements View.OnClickListener {

    private final TaskAdapter adapter;

    public TaskClickListener(TaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        long timestamp = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted tap on any row are dropped and do not move the
        // timestamp. For example, accepted at 1000, a tap at 1300 is ignored and one at 1600 is
        // accepted.
        if (timestamp - adapter.lastClickTime > 500) {
            adapter.lastClickTime = timestamp;
            if (adapter.actionListener != null) {
                int position = (Integer) v.getTag();
                // actionListener must be a TaskActionHandler, since its owner field is the only
                // route to the dialog and its lists.
                TaskActionHandler actionHandler = (TaskActionHandler) adapter.actionListener;
                SelectTaskDialog selectDialog = actionHandler.owner;
                // pick the task from the list that matches the adapter's mode
                TodoView item;
                switch (adapter.mode) {
                    case 1:
                        item = (TodoView) selectDialog.todoList.get(position);
                        break;
                    case 2:
                        item = (TodoView) selectDialog.calendarList.get(position);
                        break;
                    case 3:
                        item = (TodoView) selectDialog.overdueList.get(position);
                        break;
                    case 4:
                        item = (TodoView) selectDialog.reminderList.get(position);
                        break;
                    case 5:
                        item = (TodoView) selectDialog.otherList.get(position);
                        break;
                    case 6:
                        item = (TodoView) selectDialog.doneList.get(position);
                        break;
                    default:
                        item = null;
                        break;
                }
                if (item != null) {
                    SelectTaskDialog.SelectCallback callback = selectDialog.callback;
                    if (callback != null) {
                        // The callback receives the task's createdTime as its identifier, which
                        // TaskSelectListener uses to look the task up.
                        callback.onSelect(item.createdTime, item.title);
                    }
                    // Pending work is removed and the handler's looper is quit before the dialog
                    // closes. A null handler is skipped.
                    Handler handler = selectDialog.backgroundHandler3;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                        selectDialog.backgroundHandler3.getLooper().quit();
                    }
                    // The dialog closes only when a task was found, so an unknown mode leaves it
                    // open.
                    selectDialog.dialog.dismiss();
                }
            }
        }
    }

}
