/*
 * Gives LabelSearchTaskAdapter a listener type that keeps a reference to the label search result
 * activity.
 */
package com.evteria.todo.ui.list.label;

public final class LabelSearchResultFirstListener implements LabelSearchTaskAdapter.LabelSearchTaskListener {

    public final LabelSearchResultAct activity;

    public LabelSearchResultFirstListener(LabelSearchResultAct activity) {
        this.activity = activity;
    }
}
