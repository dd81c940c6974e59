package app.vlog.callbacks;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.vlog.VlogTaskAct;
import com.evteria.todo.ui.vlog.VlogTaskListenerImpl;

import app.model2.TodoItem2;
import app.model2.VlogTask2;
import app.util.DateFormatter;
import app.todo.dialog.SelectTaskDialog;

public final class DateSelectCallback implements SelectTaskDialog.SelectCallback {

    public final VlogTaskListenerImpl holder;
    /**
     * Index into holder.activity.taskList, read only when the selection arrives, so the list must
     * still hold the task at this position.
     */
    public final int position;

    public DateSelectCallback(VlogTaskListenerImpl holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onSelect(long todoId, String title) {
        VlogTaskListenerImpl holder = this.holder;
        VlogTask2 task = holder.activity.taskList.get(this.position);
        if (todoId == task.taskIdMatch) {
            return;
        }
        task.taskIdMatch = todoId;
        VlogTaskAct activity = holder.activity;
        TodoItem2 todo = activity.todoViewModel.getProgress(MyApplication.userId, todoId);
        task.status = todo.status;
        task.title = todo.title;
        task.foundInfo = DateFormatter.formatRange(todo.colorIndex, todo.remindStartCalendar, todo.remindEndCalendar);
        task.sortOrder = todo.sortOrder;
        activity.listAdapter.notifyDataSetChanged();
        activity.vlogTaskDao.update(task);
    }

    @Override
    public final void onCancel() {
    }

}
