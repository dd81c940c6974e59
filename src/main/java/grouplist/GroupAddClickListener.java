/*
 * On each click, calls GroupAct2.showEditDialog for the held activity with a null group, so no
 * existing group is passed in.
 */
package grouplist;

import android.view.View;

import com.evteria.todo.ui.list.disuse.GroupAct2;

public final class GroupAddClickListener implements View.OnClickListener {

    public final GroupAct2 activity;

    public GroupAddClickListener(GroupAct2 groupAct2) {
        this.activity = groupAct2;
    }

    @Override
    public final void onClick(View view) {
        GroupAct2.showEditDialog(this.activity, null);
    }
}
