/*
 * Click handler that advances the given month calendar by one month; it holds nothing but that
 * calendar.
 */
package app.todo.dialog;

import android.view.View;

import com.evteria.mcalendar.calendar.MonthCalendar;

public final class NextMonthClickListener2 implements View.OnClickListener {

    public final MonthCalendar calendar;

    public NextMonthClickListener2(MonthCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        calendar.showNextMonth();
    }
}
