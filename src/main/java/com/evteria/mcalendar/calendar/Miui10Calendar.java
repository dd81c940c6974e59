package com.evteria.mcalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The calendar of the calendar page: a month calendar whose area keeps horizontal moves for its
 * own paging.
 */
public class Miui10Calendar extends MonthCalendar {

    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the point (x, y), in this view's coordinates, lies on the calendar.
     */
    public boolean l(float x, float y) {
        return isShown() && x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight();
    }
}
