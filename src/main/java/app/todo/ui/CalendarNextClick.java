/*
 * Moves the held MonthCalendar forward one month on each click; the calendar is fixed at
 * construction and the clicked view is ignored.
 */
package app.todo.ui;

import android.view.View;

import com.evteria.mcalendar.calendar.MonthCalendar;

/**
 * {@link View.OnClickListener} 实现 - 点击时将 {@link MonthCalendar} 切换到下个月。
 */
public final class CalendarNextClick implements View.OnClickListener {
    public final MonthCalendar calendar;

    public CalendarNextClick(MonthCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {
        calendar.showNextMonth();
    }
}
