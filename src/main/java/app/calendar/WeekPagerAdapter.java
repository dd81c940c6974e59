package app.calendar;

import android.content.Context;

import app.calendar.attrs.CalendarProp;
import app.model4.CalendarType;
import tf.n_2;

public final class WeekPagerAdapter extends CalendarPagerAdapter {


    public WeekPagerAdapter(Context context, CalendarProp prop) {
        super(context, prop);
    }


    @Override
    public n_2 getPageDate(int position) {

        int weekStep = position - currIndex;
        // Whole weeks are counted as days. For example, currIndex 500 and position 502 give
        // weekStep 2 and dayStep 14.
        int dayStep = weekStep * 7;
        return initDate.x(dayStep);
    }

    @Override
    public CalendarType getCalendarType() {
        return CalendarType.WEEK;
    }
}
