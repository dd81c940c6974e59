/*
 * Pairs LabelTaskAdapter's listener interface with a reference to the label search result
 * activity.
 */
package com.evteria.todo.ui.list.label;

public final class LabelSearchResultSecondListener implements LabelTaskAdapter.LabelTaskListener {

    public final LabelSearchResultAct activity;

    public LabelSearchResultSecondListener(LabelSearchResultAct activity) {
        this.activity = activity;
    }
}
