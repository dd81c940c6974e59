/*
 * Applies a group picked in ParentGroupDialog to a TaskAddDialog by storing the group id on its
 * task and showing the group's title in its label.
 */
package app.todo.ui;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.group.ParentGroupDialog;

import app.model2.TodoTemplate;
import app.repository.TaskRepository2;

/**
 * 任务分组选择回调 - 选择分组时更新任务分组 ID 和显示文字。
 */
public final class GroupPickListener implements ParentGroupDialog.ParentSelectListener {
    public final TaskAddDialog taskDialog;

    public GroupPickListener(TaskAddDialog taskDialog) {
        this.taskDialog = taskDialog;
    }

    @Override
    public void onSelect(long createTime, String store) {
        TaskAddDialog dialog = taskDialog;
        // The picked createTime becomes the task's group id before the lookup below reads it back.
        dialog.task.createTime = createTime;
        if (dialog.groupDao == null) {
            // The repository is re-created if it was cleared, so the lookup can still run.
            dialog.groupDao = new TaskRepository2(dialog.context);
        }
        TodoTemplate template = dialog.groupDao.getTask(MyApplication.userId, dialog.task.createTime);
        int subCount = dialog.groupDao.countChildren(template.priority, template.startTime);
        // When countChildren returns zero, only the title is shown; otherwise the title is
        // followed by " -> " and the fallback group title literal.
        dialog.groupLabel.setText(subCount == 0 ? template.title : template.title + " -> \u672a\u5206\u7c7b");
    }
}
