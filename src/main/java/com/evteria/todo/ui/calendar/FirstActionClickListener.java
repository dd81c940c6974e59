/*
 * A click handler that closes any open slide rows and then reports a state change for the tagged
 * position and mode to the adapter's listener, at most once per 500 ms.
 */
package com.evteria.todo.ui.calendar;

import android.view.View;

public final class FirstActionClickListener implements View.OnClickListener {
    public final TaskCalendarAdapter group;
    public FirstActionClickListener(TaskCalendarAdapter groupAdpt) {
        group = groupAdpt;}

    @Override
    public void onClick(View v) {
        long currentUp = System.currentTimeMillis();
        // downTime is tracked apart from lastTime, so this debounce is independent of the delay,
        // delete and share actions.
        if (currentUp - group.downTime > 500) {
            group.downTime = currentUp;
            if (TaskCalendarAdapter.slideItems.size() > 0) {TaskCalendarAdapter.closeAllSlides();}
            if (group.listener != null) {
                // The tag must hold an Integer position; any other tag makes this cast throw.
                int posit = (int) v.getTag();
                group.listener.onStateChange(posit, group.mode);
            }
        }
    }
}
