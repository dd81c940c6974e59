/*
 * Moves the given MonthCalendar forward one month on each click, with no debounce and no host
 * state.
 */
package app.todo.ui;

import android.view.View;

import com.evteria.mcalendar.calendar.MonthCalendar;

public final class NextMonthClickListener implements View.OnClickListener {
    public final MonthCalendar calendar;

    public NextMonthClickListener(MonthCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View v) {
        calendar.showNextMonth();
    }
}
