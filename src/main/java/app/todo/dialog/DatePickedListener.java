/*
 * Reacts to a month or day reported by the task dialog's month calendar. It records the shown year
 * and month on the host and in the title, and posts a fresh CalendarPointRefreshRunnable when the
 * month changes. When a new day is picked, it labels the date button relative to pendingDate,
 * refreshes the host and closes the calendar dialog.
 */
package app.todo.dialog;

import android.widget.TextView;


import app.callback.OnPairSelectListener;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public final class DatePickedListener implements OnPairSelectListener {

    public final SelectTaskDialog host;
    public final TextView titleView;

    public DatePickedListener(SelectTaskDialog host, TextView titleView) {
        this.host = host;
        this.titleView = titleView;
    }

    @Override
    public void onSelected(int year, int month, LocalDate dayCalendar) {

        // These are stored for PickYearMonthClickListener, which opens its picker at this year and
        // month.
        host.spareInt1 = year;
        host.spareInt2 = month;
        titleView.setText(year + "年" + month + "月");

        if (host.selectedDate.getYear() != year || host.selectedDate.getMonthOfYear() != month) {

            // 重新变更当前月月份
            host.selectedDate = new LocalDate(year, month, 1);

            // Removing the pending task before posting a new one keeps a single refresh queued on
            // backgroundHandler3, for the newest month only.
            host.backgroundHandler3.removeCallbacks(host.refreshTask);
            host.refreshTask = new CalendarPointRefreshRunnable(host);
            host.backgroundHandler3.post(host.refreshTask);
        }

        // A null day updates only the title and month, and picking the day that is already current
        // leaves the dialog open.
        if (dayCalendar != null) {
            if (!host.currentDate.equals(dayCalendar)) {
                host.currentDate = dayCalendar;

                // 更新按钮日期显示
                switch (Days.daysBetween(host.pendingDate, dayCalendar).getDays()) {

                    // The switch uses the offset in days from pendingDate: -2 to 2 get relative
                    // words from the day before yesterday to the day after tomorrow. An offset of
                    // 3 falls to the default case, which shows month and day and adds the year
                    // only when it differs from pendingDate's year.
                    case -2:
                        host.calendarText.setText("前天");
                        break;

                    case -1:
                        host.calendarText.setText("昨天");
                        break;

                    case 0:
                        host.calendarText.setText("今天");
                        break;

                    case 1:
                        host.calendarText.setText("明天");
                        break;

                    case 2:
                        host.calendarText.setText("后天");
                        break;

                    default:
                        host.calendarText.setText(
                                host.pendingDate.getYear() == dayCalendar.getYear() ?
                                        dayCalendar.getMonthOfYear() + "月" + dayCalendar.getDayOfMonth() + "日" :
                                        dayCalendar.getYear() + "年" + dayCalendar.getMonthOfYear() + "月" + dayCalendar.getDayOfMonth() + "日");
                        break;
                }

                host.refreshLater();
                host.calendarDialog.dismiss();
            }
        }
    }
}
