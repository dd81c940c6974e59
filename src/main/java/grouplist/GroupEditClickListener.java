/*
 * Opens the group dialog for choosing a group's parent, refusing the "未分类" group with a toast. It
 * reuses one GroupDialog kept on the activity, picks the shared-task dialog when shareUserId is
 * positive, and passes the group's finishTime and beginTime, or zeros when no group is given.
 */
package grouplist;

import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.list.disuse.GroupAct2;
import com.evteria.todo.ui.list.disuse.GroupDialog;
import com.evteria.todo.ui.list.disuse.GroupDialogHostImpl;

import toast.ToastUtils;
import app.model2.TodoEntity;

public final class GroupEditClickListener implements View.OnClickListener {

    public final GroupAct2 activity;

    public final TodoEntity group;

    public GroupEditClickListener(GroupAct2 groupAct2, TodoEntity todoEntity) {
        this.activity = groupAct2;
        this.group = todoEntity;
    }

    @Override
    public final void onClick(View view) {
        GroupAct2 groupAct2 = this.activity;
        TodoEntity todoEntity = this.group;
        if (todoEntity != null && todoEntity.title.equals("未分类")) {
            ToastUtils.show(groupAct2.getApplicationContext(), "未分类分组不能修改上级分组");
        } else {
            if (groupAct2.groupListener == null) {
                // Created only once and kept on the activity, so later clicks reuse the same
                // dialog object.
                groupAct2.groupListener = new GroupDialog();
            }
            if (todoEntity == null) {
                int i = groupAct2.shareUserId;
                if (i > 0) {
                    groupAct2.groupListener.showTaskGroupDialog(groupAct2.self, MyApplication.userId, i, 0L, 0L);
                } else {
                    groupAct2.groupListener.showGroupDialog(groupAct2.self, 0L, 0L, Boolean.FALSE);
                }
            } else {
                int i2 = groupAct2.shareUserId;
                if (i2 > 0) {
                    // The save listener compares finishTime with the current parent id and uses
                    // beginTime as the group id.
                    groupAct2.groupListener.showTaskGroupDialog(groupAct2.self, MyApplication.userId, i2, todoEntity.finishTime, todoEntity.beginTime);
                } else {
                    groupAct2.groupListener.showGroupDialog(groupAct2.self, todoEntity.finishTime, todoEntity.beginTime, Boolean.FALSE);
                }
            }
            // The host is set after the dialog is shown, on every click, replacing any earlier
            // one.
            groupAct2.groupListener.host = new GroupDialogHostImpl(groupAct2);
        }
    }
}
