/*
 * Carries a GroupAct2 so GroupPickListener can reach the activity through GroupDialog.host.
 */
package com.evteria.todo.ui.list.disuse;

public final class GroupDialogHostImpl implements GroupDialog.GroupDialogHost {
    public final GroupAct2 activity;

    public GroupDialogHostImpl(GroupAct2 activity) {
        this.activity = activity;
    }
}
