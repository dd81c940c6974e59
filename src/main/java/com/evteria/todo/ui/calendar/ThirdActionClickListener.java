package com.evteria.todo.ui.calendar;

import android.view.View;

public final class ThirdActionClickListener implements View.OnClickListener {
    public final TaskCalendarAdapter group;
    public ThirdActionClickListener(TaskCalendarAdapter groupAdpt) {
        group = groupAdpt;}

    @Override
    public void onClick(View v) {
        long current = System.currentTimeMillis();
        // lastTime is shared with the fourth and fifth actions, so accepting any one of them
        // blocks all three for 500 ms.
        if (current - group.lastTime > 500) {
            group.lastTime = current;
            if (group.listener != null) {
                int posit = (int) v.getTag();
                group.listener.onDelay(posit, group.mode);
            }
        }
    }
}
