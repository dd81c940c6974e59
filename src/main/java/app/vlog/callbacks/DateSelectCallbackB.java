package app.vlog.callbacks;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.vlog.VlogTaskAct;
import com.evteria.todo.ui.vlog.VlogTaskListenerImpl;

import app.model2.TodoItem2;
import app.model2.VlogTask2;
import app.util.DateFormatter;
import app.todo.ui.TaskAddDialog;

public final class DateSelectCallbackB implements TaskAddDialog.OnTaskAddedListener {

    public final VlogTaskListenerImpl holder;
    public final VlogTask2 task;

    public DateSelectCallbackB(VlogTaskListenerImpl holder, VlogTask2 task) {
        this.holder = holder;
        this.task = task;
    }

    @Override
    public final void onAdded(long todoId) {
        task.taskIdMatch = todoId;
        task.recordIdMatch = 0;
        VlogTaskAct activity = holder.activity;
        TodoItem2 todo = activity.todoViewModel.getProgress(MyApplication.userId, todoId);
        if (todo != null) {
            task.status = todo.status;
            task.title = todo.title;
            task.foundInfo = DateFormatter.formatRange(todo.colorIndex, todo.remindStartCalendar, todo.remindEndCalendar);
            task.sortOrder = todo.sortOrder;
        }
        activity.listAdapter.notifyDataSetChanged();
        activity.vlogTaskDao.update(task);
        task.pending = false;
    }

}
