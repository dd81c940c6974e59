/*
 * A click handler that sends a share request to the adapter's listener, with the clicked view's
 * tag as position and the adapter's current mode, at most once per 500 ms.
 */
package com.evteria.todo.ui.calendar;

import android.view.View;

public final class FifthActionClickListener implements View.OnClickListener {
    public final TaskCalendarAdapter group;
    public FifthActionClickListener(TaskCalendarAdapter groupAdpt) {
        group = groupAdpt;}

    @Override
    public void onClick(View v) {
        long current = System.currentTimeMillis();
        // lastTime lives on the adapter, so all action listeners built for one adapter that read
        // it share this 500 ms window.
        if (current - group.lastTime > 500) {
            group.lastTime = current;
            if (group.listener != null) {
                int posit = (int) v.getTag();
                group.listener.onShare(posit, group.mode);
            }
        }
    }
}
