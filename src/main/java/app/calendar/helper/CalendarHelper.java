package app.calendar.helper;

import app.calendar.attrs.CalendarProp;
import org.joda.time.LocalDate;

/**
 * Ties a page to its calendar: the calendar's attributes and its checked dates.
 */
public final class CalendarHelper {
    public final CalendarProp prop;

    public CalendarHelper(CalendarProp prop) {
        this.prop = prop;
    }

    public boolean isSelected(LocalDate date) {
        return prop.getTotalCheckedDateList().contains(date);
    }
}
