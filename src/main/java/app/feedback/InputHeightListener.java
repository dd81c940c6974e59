/*
 * Rebuilds the feedback edit screen's preview list only when the content field's laid-out height
 * differs from the last height stored in the activity.
 */
package app.feedback;

import android.view.ViewTreeObserver;

import com.evteria.todo.ui.setting.feedback.FeedbackEditAct;

/**
 * 输入框高度变化监听器: 高度改变时记录新高度并重建预览列表.
 */
public final class InputHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FeedbackEditAct activity;

    public InputHeightListener(FeedbackEditAct activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // state holds the last seen height here.
        int height = activity.contentEdit.getHeight();
        // Global layout fires on many passes, so comparing first avoids rebuilding the preview
        // list when the height did not change.
        if (height != activity.state) {
            activity.state = height;
            activity.buildPreviewList();
        }
    }
}
