/*
 * Pairs LabelVlogAdapter's listener interface with a reference to the label search result
 * activity.
 */
package com.evteria.todo.ui.list.label;

public final class LabelSearchResultThirdListener implements LabelVlogAdapter.LabelVlogListener {

    public final LabelSearchResultAct activity;

    public LabelSearchResultThirdListener(LabelSearchResultAct activity) {
        this.activity = activity;
    }
}
