/*
 * Moves the given month calendar forward by one month whenever the view this listener is attached
 * to is clicked.
 */
package app.todo.ui;

import android.view.View;

import com.evteria.mcalendar.calendar.MonthCalendar;

public final class CalendarClearClickListener implements View.OnClickListener {

    public final MonthCalendar calendar;

    public CalendarClearClickListener(MonthCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View v) {
        calendar.showNextMonth();
    }
}
