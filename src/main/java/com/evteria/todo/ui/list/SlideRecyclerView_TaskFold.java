/*
 * A RecyclerView that takes mostly vertical moves for itself to scroll. While any swipe row in
 * TaskFoldAdapter.foldItems is open, it spends each touch on closing them all instead of
 * scrolling.
 */
package com.evteria.todo.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView_TaskFold extends RecyclerView {
    public float touchDownX;
    public float touchDownY;

    public SlideRecyclerView_TaskFold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.ViewGroup, android.view.View
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == 0) {
            this.touchDownX = motionEvent.getRawX();
            this.touchDownY = motionEvent.getRawY();
        } else if (action == 2) {
            float rawX = motionEvent.getRawX() - this.touchDownX;
            float rawY = motionEvent.getRawY() - this.touchDownY;
            // Intercepts when vertical movement is nonzero and larger than horizontal: dx 30, dy
            // 40 gives 0.75 and intercepts, while dx 40, dy 30 leaves it to the row; equal sizes
            // are not intercepted.
            if (rawY != 0.0d && Math.abs(rawX / rawY) < 1.0f) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // androidx.recyclerview.widget.RecyclerView, android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // While foldItems is not empty, each touch event closes all rows and is consumed, so the
        // list does not scroll.
        if (TaskFoldAdapter.foldItems.size() > 0) {
            TaskFoldAdapter.closeAllFolds();
            return true;
        } else if (TaskFoldAdapter.foldItems.size() == 0) {
            return super.onTouchEvent(motionEvent);
        } else {
            return false;
        }
    }
}
