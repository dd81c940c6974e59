/*
 * Keeps its GroupAct2 as a ReorderController.ReorderListener that overrides nothing here.
 */
package com.evteria.todo.ui.list.disuse;

public final class GroupEditListener implements ReorderController.ReorderListener {
    public final GroupAct2 activity;

    public GroupEditListener(GroupAct2 activity) {
        this.activity = activity;
    }
}
