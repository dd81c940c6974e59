package app.calendar;

import android.content.Context;

import app.calendar.attrs.CalendarProp;
import app.model4.CalendarType;
import org.joda.time.LocalDate;

public final class MonthPagerAdapter extends CalendarPagerAdapter {


    public MonthPagerAdapter(Context context, CalendarProp prop) {
        super(context, prop);
    }


    @Override
    public LocalDate getPageDate(int position) {
        // The page at currIndex gets step 0. For example, currIndex 500 and position 498 give -2.
        int monthStep = position - currIndex;
        return initDate.plusMonths(monthStep);
    }

    @Override
    public CalendarType getCalendarType() {
        return CalendarType.MONTH;
    }
}
