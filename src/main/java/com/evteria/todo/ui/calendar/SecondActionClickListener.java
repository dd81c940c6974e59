/*
 * A click handler that closes open slide rows and reports a state change for the tagged position
 * to the adapter's listener, debounced to one click per 500 ms.
 */
package com.evteria.todo.ui.calendar;

import android.view.View;

public final class SecondActionClickListener implements View.OnClickListener {
    public final TaskCalendarAdapter group;
    public SecondActionClickListener(TaskCalendarAdapter groupAdpt) {
        group = groupAdpt;}

    @Override
    public void onClick(View v) {
        long currentUp = System.currentTimeMillis();
        // upTime is a separate timestamp from the one behind the other state-change action, so
        // each of these two buttons keeps its own 500 ms window.
        if (currentUp - group.upTime > 500) {
            group.upTime = currentUp;
            if (TaskCalendarAdapter.slideItems.size() > 0) {TaskCalendarAdapter.closeAllSlides();}
            if (group.listener != null) {
                int posit = (int) v.getTag();
                group.listener.onStateChange(posit, group.mode);
            }
        }
    }
}
