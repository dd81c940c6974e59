/*
 * Holds the GroupAct2 it was made for, as a SortListAdapter.SortCallback that overrides nothing
 * here.
 */
package com.evteria.todo.ui.list.disuse;

public final class GroupDeleteListener implements SortListAdapter.SortCallback {
    public final GroupAct2 activity;

    public GroupDeleteListener(GroupAct2 activity) {
        this.activity = activity;
    }
}
