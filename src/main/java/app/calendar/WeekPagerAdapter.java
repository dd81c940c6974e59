package app.calendar;

import android.content.Context;

import app.calendar.attrs.CalendarProp;
import app.model4.CalendarType;
import org.joda.time.LocalDate;

public final class WeekPagerAdapter extends CalendarPagerAdapter {


    public WeekPagerAdapter(Context context, CalendarProp prop) {
        super(context, prop);
    }


    @Override
    public LocalDate getPageDate(int position) {

        int weekStep = position - currIndex;
        // Whole weeks are counted as days. For example, currIndex 500 and position 502 give
        // weekStep 2 and dayStep 14.
        int dayStep = weekStep * 7;
        return initDate.plusDays(dayStep);
    }

    @Override
    public CalendarType getCalendarType() {
        return CalendarType.WEEK;
    }
}
