package grouplist;

import android.view.View;
import android.widget.EditText;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.disuse.GroupAct2;

import java.util.Iterator;
import java.util.List;

import toast.ToastUtils;
import app.model2.TodoEntity;
import app.model2.TodoItem2;
import app.model2.TodoProgress;
import app.model2.TodoTask;
import app.model2.TodoTemplate;
import v2.DateUtils;
import app.todo.group.GroupTaskUtil;
import app.repo.HistoryViewModel;
import app.repo.ProgressViewModel;
import app.repo.SessionViewModel;
import app.repo.TaskStatsViewModel;

public final class GroupSaveClickListener implements View.OnClickListener {

    public final GroupAct2 activity;

    public final EditText editText;

    /**
     * Null means a new group is being created; otherwise beginTime serves as its id and finishTime
     * as its current parent.
     */
    public final TodoEntity group;

    public GroupSaveClickListener(GroupAct2 groupAct2, EditText editText, TodoEntity todoEntity) {
        this.activity = groupAct2;
        this.editText = editText;
        this.group = todoEntity;
    }

    @Override
    public final void onClick(View view) {
        // Trimmed before checking, so "  abc " is saved as "abc" and a name of only spaces counts
        // as empty.
        String trim = this.editText.getText().toString().trim();
        int length = trim.length();
        GroupAct2 groupAct2 = this.activity;
        // renamed (1 or 0) and moved start as true and are cleared when the title or parent is
        // unchanged, deciding whether a reload is needed.
        int renamed = 1;
        boolean moved = true;
        // Only the two input-error branches set target and message; every other path returns
        // before the toast.
        GroupAct2 target;
        String message;
        if (length == 0) {
            target = groupAct2.self;
            message = "请输入分组名称!";
        } else if (trim.length() > 15) {
            target = groupAct2.self;
            message = "分组名称不能超过15个字符!";
        } else {
            int shareUserId = groupAct2.shareUserId;
            long groupId = 0;
            TodoEntity todoEntity = this.group;
            // Zero selects the local store; any nonzero value, not only positive ones, takes the
            // shared-user branch below.
            if (shareUserId == 0) {
                if (todoEntity != null) {
                    groupId = todoEntity.beginTime;
                }
                // On a false result this method shows nothing and leaves the dialog open.
                if (GroupTaskUtil.validateGroupName(groupAct2.getApplicationContext(), groupId, groupAct2.currentParentId, trim)) {
                    if (todoEntity == null) {
                        ProgressViewModel progressViewModel = groupAct2.sortViewModel;
                        int userId = MyApplication.userId;
                        long parentId = groupAct2.currentParentId;
                        // Looks up tasks under the current parent; a null or empty list skips
                        // creating the uncategorized group.
                        List items = progressViewModel.repository.getTasksByParentId(userId, parentId);
                        // Existing items without a group are moved into a new "uncategorized" group first
                        if (items != null && items.size() > 0) {
                            TodoTemplate todoTemplate = new TodoTemplate();
                            todoTemplate.priority = MyApplication.userId;
                            todoTemplate.endTime = groupAct2.currentParentId;
                            // repeatCount is fixed at 1 here, while the named group created below
                            // gets a count-based value.
                            todoTemplate.repeatCount = 1;
                            todoTemplate.title = "未分类";
                            todoTemplate.done = false;
                            TaskStatsViewModel taskStatsViewModel = groupAct2.groupViewModel;
                            // The first element of the returned list, read as a Long, becomes the
                            // createTime of each listed item.
                            long longValue = (Long) taskStatsViewModel.repository.insertTasks(new TodoTemplate[]{todoTemplate}).get(0);
                            Iterator it = items.iterator();
                            while (it.hasNext()) {
                                ((TodoItem2) it.next()).createTime = longValue;
                            }
                            groupAct2.sortViewModel.repository.updateTasks((TodoItem2[]) items.toArray(new TodoItem2[items.size()]));
                        }
                        int newUserId = MyApplication.userId;
                        long newParentId = groupAct2.currentParentId;
                        // The last argument is one more than countChildren for this user and
                        // parent: with 3 children it is 4. It is counted after any uncategorized
                        // insert above.
                        TodoTemplate todoTemplate2 = new TodoTemplate(trim, newUserId, newParentId, groupAct2.groupViewModel.repository.countChildren(newUserId, newParentId) + 1);
                        TaskStatsViewModel taskStatsViewModel2 = groupAct2.groupViewModel;
                        taskStatsViewModel2.repository.insertTasks(new TodoTemplate[]{todoTemplate2});
                        GroupAct2.loadGroups(groupAct2);
                    } else {
                        // Equal titles skip the write; the copy differs from the stored group only
                        // in its title.
                        if (!todoEntity.title.equals(trim)) {
                            TodoTemplate todoTemplate3 = new TodoTemplate(todoEntity);
                            todoTemplate3.title = trim;
                            TaskStatsViewModel taskStatsViewModel3 = groupAct2.groupViewModel;
                            taskStatsViewModel3.repository.updateTasks(new TodoTemplate[]{todoTemplate3});
                        } else {
                            renamed = 0;
                        }
                        long parentId = groupAct2.currentParentId;
                        // finishTime is compared with the parent chosen in the activity; a
                        // difference moves the group identified by beginTime.
                        if (todoEntity.finishTime != parentId) {
                            GroupTaskUtil.moveGroupToParent(groupAct2.self, todoEntity.beginTime, parentId);
                        } else {
                            moved = false;
                        }
                        // Reloads only when something changed: the same title and the same parent
                        // leave the list as it is.
                        if (renamed != 0 || moved) {
                            GroupAct2.loadGroups(groupAct2);
                        }
                    }
                    // Dismissed even when nothing changed; clearing the field lets the other
                    // listeners' null checks see the dialog as gone.
                    if (groupAct2.editDialog != null && groupAct2.editDialog.isShowing()) {
                        groupAct2.editDialog.dismiss();
                        groupAct2.editDialog = null;
                        return;
                    }
                    return;
                }
                return;
            }
            // Shared-user branch: same flow, but the name check and the move also take both user
            // ids.
            if (todoEntity != null) {
                groupId = todoEntity.beginTime;
            }
            GroupAct2 self = groupAct2.self;
            if (DateUtils.checkGroupName(MyApplication.userId, shareUserId, groupId, groupAct2.currentParentId, self, trim)) {
                if (todoEntity == null) {
                    HistoryViewModel historyViewModel = groupAct2.recordViewModel;
                    int userId = MyApplication.userId;
                    int sharedUserId = groupAct2.shareUserId;
                    long parentId = groupAct2.currentParentId;
                    // Siblings under the current parent for this user pair; their endTime, not
                    // createTime, is pointed at the uncategorized group.
                    List progressList = historyViewModel.repository.loadTaskSiblings(parentId, userId, sharedUserId);
                    // Existing items without a group are moved into a new "uncategorized" group first
                    if (progressList != null && progressList.size() > 0) {
                        TodoTask todoTask = new TodoTask();
                        todoTask.priority = MyApplication.userId;
                        // colorIndex holds the shared user id, alongside priority for the user and
                        // endTime for the parent.
                        todoTask.colorIndex = groupAct2.shareUserId;
                        todoTask.endTime = groupAct2.currentParentId;
                        todoTask.repeatCount = 1;
                        todoTask.title = "未分类";
                        todoTask.done = false;
                        SessionViewModel sessionViewModel = groupAct2.subGroupViewModel;
                        long longValue2 = (Long) sessionViewModel.repository.insertItems(new TodoTask[]{todoTask}).get(0);
                        Iterator it2 = progressList.iterator();
                        while (it2.hasNext()) {
                            ((TodoProgress) it2.next()).endTime = longValue2;
                        }
                        groupAct2.recordViewModel.repository.updateTasks((TodoProgress[]) progressList.toArray(new TodoProgress[progressList.size()]));
                    }
                    TodoTask todoTask2 = new TodoTask();
                    int newUserId = todoTask2.priority = MyApplication.userId;
                    int newShareUserId = todoTask2.colorIndex = groupAct2.shareUserId;
                    long newParentId = todoTask2.endTime = groupAct2.currentParentId;
                    // The same one-more-than-count rule, counted by parent, user and shared user.
                    todoTask2.repeatCount = groupAct2.subGroupViewModel.repository.countChildren(newParentId, newUserId, newShareUserId) + 1;
                    todoTask2.title = trim;
                    todoTask2.done = false;
                    SessionViewModel sessionViewModel2 = groupAct2.subGroupViewModel;
                    sessionViewModel2.repository.insertItems(new TodoTask[]{todoTask2});
                    GroupAct2.loadGroups(groupAct2);
                } else {
                    if (!todoEntity.title.equals(trim)) {
                        TodoTask todoTask3 = new TodoTask(todoEntity);
                        todoTask3.title = trim;
                        // Saved through saveSessions rather than through the repository used for
                        // inserts.
                        groupAct2.subGroupViewModel.saveSessions(todoTask3);
                    } else {
                        renamed = 0;
                    }
                    long parentId = groupAct2.currentParentId;
                    if (todoEntity.finishTime != parentId) {
                        // The move goes through DateUtils with both user ids instead of
                        // GroupTaskUtil.
                        DateUtils.moveGroup(groupAct2.self, MyApplication.userId, groupAct2.shareUserId, todoEntity.beginTime, parentId);
                    } else {
                        moved = false;
                    }
                    if (renamed != 0 || moved) {
                        GroupAct2.loadGroups(groupAct2);
                    }
                }
                if (groupAct2.editDialog != null && groupAct2.editDialog.isShowing()) {
                    groupAct2.editDialog.dismiss();
                    groupAct2.editDialog = null;
                    return;
                }
                return;
            }
            return;
        }
        // Reached only from the empty or too-long cases, shown on the activity's self.
        ToastUtils.show(target, message);
    }
}
