/*
 * Click handler that moves the given month calendar back by one month; it holds nothing but that
 * calendar.
 */
package app.todo.dialog;

import android.view.View;

import com.evteria.mcalendar.calendar.MonthCalendar;

public final class PrevMonthClickListener2 implements View.OnClickListener {

    public final MonthCalendar calendar;

    public PrevMonthClickListener2(MonthCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        calendar.showPreviousMonth();
    }
}
