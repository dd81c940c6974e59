/*
 * Passes the group captured at construction to GroupAct2.applyGroupAction for the held activity on
 * each click, so each listener instance acts on the group it was built with.
 */
package grouplist;

import android.view.View;

import com.evteria.todo.ui.list.disuse.GroupAct2;

import app.model2.TodoEntity;

public final class GroupSelectClickListener implements View.OnClickListener {

    public final GroupAct2 activity;

    public final TodoEntity group;

    public GroupSelectClickListener(GroupAct2 groupAct2, TodoEntity todoEntity) {
        this.activity = groupAct2;
        this.group = todoEntity;
    }

    @Override
    public final void onClick(View view) {
        GroupAct2.applyGroupAction(this.activity, this.group);
    }
}
