/*
 * A click handler that sends a delete request for the tagged position and the adapter's mode to
 * the adapter's listener, ignoring clicks within 500 ms of the previous one.
 */
package com.evteria.todo.ui.calendar;

import android.view.View;

public final class FourthActionClickListener implements View.OnClickListener {
    public final TaskCalendarAdapter group;
    public FourthActionClickListener(TaskCalendarAdapter groupAdpt) {
        group = groupAdpt;}

    @Override
    public void onClick(View v) {
        long current = System.currentTimeMillis();
        if (current - group.lastTime > 500) {
            group.lastTime = current;
            if (group.listener != null) {
                // The view's tag must be an Integer position, or the unboxing cast throws.
                int posit = (int) v.getTag();
                group.listener.onDelete(posit, group.mode);
            }
        }
    }
}
