/*
 * A RecyclerView for calendar rows that spends a touch on closing open slide rows while the
 * adapter's slideItems list is non-empty, and otherwise scrolls normally. Its interception claims
 * mostly vertical moves and leaves horizontal ones to the rows so they can slide.
 */
package com.evteria.todo.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView_CalendarItem extends RecyclerView {
    
    public float downX, downY;

    public SlideRecyclerView_CalendarItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Wenn der Drop Down offen ist, soll der Klick außerhalb dieses schließen und nicht starten
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event, so no scroll starts from the touch that closes the
        // rows.
        if (TaskCalendarAdapter.slideItems.size() > 0) {
            TaskCalendarAdapter.closeAllSlides();
            return true;
        } else if (TaskCalendarAdapter.slideItems.size() == 0) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) { // hook method

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                // Measures total travel from the down point and intercepts when it is steeper than
                // 45°; for example, 20 px across and 60 px down gives 0.33 and scrolls, while
                // moveY != downY keeps a purely horizontal move out of this check.
                if (moveY != downY && Math.abs((moveX - downX) / (moveY - downY)) < 1) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(event); // whatever your app was supposed to be doing before
    }
}
