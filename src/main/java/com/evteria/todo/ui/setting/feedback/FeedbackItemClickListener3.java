/*
 * Debounced tap handler for a chat-row view. It calls ChatItemClickHandler.openImagePreview with
 * the view's tag list, 3 and the row position. The tag must be an ArrayList and the callback a
 * ChatItemClickHandler, or the casts throw.
 */
package com.evteria.todo.ui.setting.feedback;

import android.view.View;

import java.util.ArrayList;

public final class FeedbackItemClickListener3 implements View.OnClickListener {
    public final FeedbackChatAdapter adapter;
    public final int position;

    public FeedbackItemClickListener3(FeedbackChatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Timed on lastAttachment4ClickTime only, so quick repeats here are dropped without
        // blocking taps handled by the other listeners.
        if (currentTime - adapter.lastAttachment4ClickTime > 500L) {
            adapter.lastAttachment4ClickTime = currentTime;
            FeedbackChatAdapter.ChatCallback listener = adapter.callback;
            if (listener != null) {
                ArrayList imageNames = (ArrayList) view.getTag();
                ((ChatItemClickHandler) listener).openImagePreview(imageNames, 3, position);
            }
        }
    }
}
