package com.evteria.mcalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import app.calendar.CalendarPagerAdapter;
import app.calendar.MonthPagerAdapter;
import app.calendar.attrs.CalendarProp;
import app.model4.CalendarType;

/**
 * Month calendar: one page per month.
 */
public class MonthCalendar extends CalendarProp {

    public MonthCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CalendarPagerAdapter createAdapter() {
        return new MonthPagerAdapter(getContext(), this);
    }

    @Override
    public CalendarType getCalendarType() {
        return CalendarType.MONTH;
    }
}
