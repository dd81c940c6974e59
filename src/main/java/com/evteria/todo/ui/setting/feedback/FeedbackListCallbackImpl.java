/*
 * Holds the FeedbackAct that FeedbackListItemClickListener reaches by casting the adapter's
 * listener to this type.
 */
package com.evteria.todo.ui.setting.feedback;

public final class FeedbackListCallbackImpl implements FeedbackListAdapter.ListCallback {

    public final FeedbackAct activity;

    public FeedbackListCallbackImpl(FeedbackAct activity) {
        this.activity = activity;
    }

}
