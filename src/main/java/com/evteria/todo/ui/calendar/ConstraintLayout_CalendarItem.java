/*
 * A layout for a calendar list item that uses a touch to dismiss open slide rows first. While the
 * adapter's shared slideItems list is non-empty, a touch closes all those rows and is consumed.
 * Otherwise, normal ConstraintLayout handling runs.
 */
package com.evteria.todo.ui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConstraintLayout_CalendarItem extends ConstraintLayout {

    public ConstraintLayout_CalendarItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    /**
     * Wenn der Drop Down offen ist, soll der Klick außerhalb dieses schließen und nicht starten
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (TaskCalendarAdapter.slideItems.size() > 0) {
            TaskCalendarAdapter.closeAllSlides();
            // Returning true claims the event, so ConstraintLayout's own touch and click handling
            // does not run for it.
            return true;
        } else if (TaskCalendarAdapter.slideItems.size() == 0) {
            return super.onTouchEvent(event);
        }
        return false;
    }
}
