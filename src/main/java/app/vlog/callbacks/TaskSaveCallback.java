package app.vlog.callbacks;

import app.model2.TodoItem2;
import app.model2.VlogTask2;
import app.repeat.RepeatUtil;
import app.todo.ui.TaskDateDialog;
import com.evteria.todo.ui.vlog.VlogTaskListenerImpl;
import app.util.DateFormatter;

public final class TaskSaveCallback implements TaskDateDialog.DateSelectionListener {
    public final VlogTaskListenerImpl presenter; // 任务列表监听器实现
    public final TodoItem2 source; // 待办事项数据
    public final VlogTask2 target; // vlog任务数据

    public TaskSaveCallback(VlogTaskListenerImpl presenter, TodoItem2 source, VlogTask2 target) {
        this.presenter = presenter;
        this.source = source;
        this.target = target;
    }

    @Override
    public void onConfirm() {
        // 属性配置
        TodoItem2 item = this.source;
        VlogTask2 task = this.target;
        // The reset runs first, so every copied value is the one left after resetTask.
        RepeatUtil.resetTask(item);
        // Each target field takes exactly the source field on its line; the pairing is set by
        // these assignments rather than by matching names.
        task.timeType = item.colorIndex;
        task.startDate = item.startDate;
        task.endDate = item.endDate;
        task.aheadDays = item.repeatDays;
        task.repeatRule = item.repeatCount;
        task.repeatParam = item.repeatType;
        task.jumpHoliday = item.repeatEnabled;
        task.jumpWeekend = item.soundEnabled;
        task.repeatDays = item.tagIds;
        task.repeatEndRule = item.reminderMode;
        task.repeatEndDay = item.categoryId;
        task.taskInfo = DateFormatter.formatRange(item.colorIndex, item.remindStartCalendar, item.remindEndCalendar);

        this.presenter.activity.progressDialog.dismiss(); // 关闭进度对话框
        this.presenter.activity.repository.deleteVlogTasks(task); // 保存任务
        task.pending = false; // 取消保存中状态
    }

    @Override
    public void onCancel() {}
}
