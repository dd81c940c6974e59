/*
 * Moves the current user's tasks from the edited group into a target group, then closes the edit
 * screen with a result. onConfirm takes the old group id from GroupTaskEditAct and the user from
 * MyApplication.userId. It uses the group and task stores held in GroupTaskUtil, creating each one
 * on first use. The move happens only when neither group has child templates: the tasks are
 * renumbered after the target's tasks, the old group is marked done, and the group order is
 * refreshed. In every case the result is RESULT_OK with hasChange set to true.
 */
package app.group;

import android.content.Intent;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.group.GroupTaskEditAct;

import java.util.List;

import app.model2.TodoItem2;

import app.model2.TodoTemplate;

import app.repeat.TwoButtonDialog;

import app.repository.TaskRepository2;

import app.repository.TaskRepository4;

import app.todo.group.GroupTaskUtil;

public final class GroupTaskSaveCallback implements TwoButtonDialog.ConfirmCallback {
    public final GroupTaskEditAct activity;

    /**
     * Id of the target group that receives the old group's tasks.
     */
    public final long groupId;

    public GroupTaskSaveCallback(GroupTaskEditAct act, long groupId) {
        this.activity = act;
        this.groupId = groupId;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        GroupTaskEditAct editAct = this.activity;
        GroupTaskEditAct act = editAct.activity;
        long oldGroupId = editAct.groupId;
        if(GroupTaskUtil.groupStore == null) {
            GroupTaskUtil.groupStore = new TaskRepository2(act);
        }
        List<TodoTemplate> children = GroupTaskUtil.groupStore.getChildren(MyApplication.userId, oldGroupId);
        // The tasks move only when the old group has no child templates. Otherwise the method just
        // returns the result.
        if(children == null || children.size() <= 0) {
            List<TodoTemplate> targetChildren = GroupTaskUtil.groupStore.getChildren(MyApplication.userId, this.groupId);
            if(targetChildren == null || targetChildren.size() <= 0) {
                if(GroupTaskUtil.taskStore == null) {
                    GroupTaskUtil.taskStore = new TaskRepository4(act);
                }
                List tasks = GroupTaskUtil.taskStore.getTasksByParentId(MyApplication.userId, oldGroupId);
                if(tasks != null && tasks.size() > 0) {
                    // append the moved tasks after those already in the target group
                    int priority = GroupTaskUtil.taskStore.getTaskCount(MyApplication.userId, this.groupId) + 1;
                    for(TodoItem2 item : (List<TodoItem2>) tasks) {
                        item.priority = priority;
                        ++priority;
                        // createTime is the field that ties a task to its parent group, so it is
                        // set to the target group's id.
                        item.createTime = this.groupId;
                    }
                    TodoItem2[] items = (TodoItem2[]) tasks.toArray(new TodoItem2[tasks.size()]);
                    GroupTaskUtil.taskStore.updateTasks(items);
                }
                TodoTemplate group = GroupTaskUtil.groupStore.getTask(MyApplication.userId, oldGroupId);
                group.done = true;
                GroupTaskUtil.groupStore.updateTasks(group);
                // Refreshes the group order using the old group's endTime.
                GroupTaskUtil.refreshGroupOrder(act, group.endTime);
            }
        }
        editAct.changed = Boolean.TRUE;
        Intent intent = new Intent();
        int noFlag = GroupTaskEditAct.NO_FLAG;
        intent.putExtra("hasChange", editAct.changed);
        // -1 is RESULT_OK.
        editAct.setResult(-1, intent);
        editAct.finish();
    }
}
