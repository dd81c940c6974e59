package app.todo.ui;

import android.view.View;

import com.evteria.mcalendar.calendar.MonthCalendar;

public final class CalendarClickListener implements View.OnClickListener {

    public final MonthCalendar calendar;

    public CalendarClickListener(MonthCalendar monthCalendar) {
        calendar = monthCalendar;
    }

    /**
     * Each click pages the calendar back one month.
     */
    @Override
    public void onClick(View v) {
        calendar.showPreviousMonth();
    }
}
