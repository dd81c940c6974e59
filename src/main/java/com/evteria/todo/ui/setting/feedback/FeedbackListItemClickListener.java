/*
 * Handles taps on feedback list rows: after a debounce it records the tapped entity as the
 * activity's currentTarget and puts the activity into reply mode for that entity's target.
 */
package com.evteria.todo.ui.setting.feedback;

import android.view.View;

import app.model2.FeedbackEntity;

public final class FeedbackListItemClickListener implements View.OnClickListener {

    public final FeedbackListAdapter adapter;

    public FeedbackListItemClickListener(FeedbackListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // Ignore clicks within 500 ms of the previous one.
        if (now - adapter.lastClickTime > 500L) {
            // One timestamp serves all rows, so a tap on another row within 500 ms is dropped too.
            adapter.lastClickTime = now;
            FeedbackListAdapter.ListCallback callback = adapter.listener;
            if (callback != null) {
                int position = (int) view.getTag();
                // The listener must be a FeedbackListCallbackImpl or this cast throws.
                FeedbackAct activity = ((FeedbackListCallbackImpl) callback).activity;
                FeedbackEntity item = (FeedbackEntity) activity.feedbackList.get(position);
                activity.currentTarget = item;
                FeedbackAct.enterReplyMode(activity, item.target);
            }
        }
    }

}
