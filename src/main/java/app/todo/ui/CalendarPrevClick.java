/*
 * Moves the held MonthCalendar back one month on each click; the calendar is fixed at construction
 * and the clicked view is ignored.
 */
package app.todo.ui;

import android.view.View;

import com.evteria.mcalendar.calendar.MonthCalendar;

/**
 * {@link View.OnClickListener} 实现 - 点击时将 {@link MonthCalendar} 切换到上个月。
 */
public final class CalendarPrevClick implements View.OnClickListener {
    public final MonthCalendar calendar;

    public CalendarPrevClick(MonthCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {
        calendar.showPreviousMonth();
    }
}
