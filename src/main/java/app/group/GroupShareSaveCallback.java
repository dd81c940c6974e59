/*
 * Moves one group's tasks into a target group chosen on the edit screen, then closes that screen
 * with a result. onConfirm reads the creator id, goal user id and edited group id from
 * GroupShareEditAct. It uses the item and task repositories stored in DateUtils, creating each one
 * on first use. The move happens only when neither group has child items: the old group's tasks
 * are renumbered after the target's and re-pointed to it, the old group is marked done, and the
 * group list is refreshed. Whether or not the move happens, the activity returns RESULT_OK with
 * hasChange set to true.
 */
package app.group;

import android.content.Intent;

import com.evteria.todo.ui.list.group.GroupShareEditAct;

import java.util.List;

import app.model2.TodoProgress;

import app.model2.TodoTask;

import app.repeat.TwoButtonDialog;

import app.repository.ItemRepository2;

import app.repository.TaskRepository5;

import v2.DateUtils;

public final class GroupShareSaveCallback implements TwoButtonDialog.ConfirmCallback {
    public final GroupShareEditAct activity;

    /**
     * Id of the target group that the old group's tasks move into.
     */
    public final long groupId;

    public GroupShareSaveCallback(GroupShareEditAct act, long groupId) {
        this.activity = act;
        this.groupId = groupId;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        GroupShareEditAct editAct = this.activity;
        GroupShareEditAct act = editAct.activity;
        int createUserId = editAct.createUserId;
        int goalUserId = editAct.goalUserId;
        long oldGroupId = editAct.editGroupId;
        // The repository is shared through a static field, so it is built once and then reused.
        if(DateUtils.itemRepository == null) {
            DateUtils.itemRepository = new ItemRepository2(act);
        }
        List children = DateUtils.itemRepository.getChildren(oldGroupId, createUserId, goalUserId);
        // The move goes ahead only if the old group has no child items. Otherwise the method skips
        // to returning the result.
        if(children == null || children.size() <= 0) {
            List targetChildren = DateUtils.itemRepository.getChildren(this.groupId, createUserId, goalUserId);
            if(targetChildren == null || targetChildren.size() <= 0) {
                if(DateUtils.taskRepository == null) {
                    DateUtils.taskRepository = new TaskRepository5(act);
                }
                List siblings = DateUtils.taskRepository.loadTaskSiblings(oldGroupId, createUserId, goalUserId);
                if(siblings != null && siblings.size() > 0) {
                    // append the moved tasks after those already in the target group
                    int level = DateUtils.taskRepository.getTaskCount(this.groupId, createUserId, goalUserId).intValue() + 1;
                    for(TodoProgress progress : (List<TodoProgress>) siblings) {
                        progress.level = level;
                        ++level;
                        // endTime is the field that links a task to its group, so it is set to the
                        // target group's id.
                        progress.endTime = this.groupId;
                    }
                    TodoProgress[] progresses = (TodoProgress[]) siblings.toArray(new TodoProgress[siblings.size()]);
                    DateUtils.taskRepository.updateTasks(progresses);
                }
                // The old group's own record is fetched so it can be flagged done once its tasks
                // have moved.
                TodoTask item = DateUtils.itemRepository.getTask(oldGroupId, createUserId, goalUserId);
                item.done = true;
                DateUtils.itemRepository.updateItems(item);
                // Uses the old group's endTime to refresh the group list for these users.
                DateUtils.refreshGroup(createUserId, goalUserId, item.endTime, act);
            }
        }
        editAct.changed = Boolean.TRUE;
        Intent intent = new Intent();
        int defaultInt = GroupShareEditAct.DEFAULT_INT;
        intent.putExtra("hasChange", editAct.changed);
        // Result code -1 is RESULT_OK, so the caller sees the hasChange extra.
        editAct.setResult(-1, intent);
        editAct.finish();
    }
}
