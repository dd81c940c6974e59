/*
 * Responds to the calendar reporting a new visible page by refreshing the owning
 * CalendarFragment's header and task list. The reported date is compared with
 * MyApplication.cachedMinDate, which is read and replaced here, so nothing happens when the page
 * has not changed. A change of year or month also reschedules the calendar-points refresh on the
 * fragment's worker handler.
 */
package lanranex;

import android.util.Log;
import android.view.View;

import com.evteria.todo.ui.calendar.CalendarPointsRunnable;

import app.callback.OnPairSelectListener;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.calendar.CalendarFragment;

import org.joda.time.LocalDate;

public final class CalendarDateListener implements OnPairSelectListener {
    public final CalendarFragment fragment;

    public CalendarDateListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected(int position, int total, LocalDate minDate) {
        // A null date is logged and ignored rather than dereferenced.
        if (minDate == null) {
            Log.e("CalendarFragment", "CalendarFragment ---> 快速切换日历导致app崩溃 ---> 报错'int org.joda.time.LocalDate.getYear()' on a null object reference");
            return;
        }
        // cachedMinDate must already be non-null here, because equals is called on it.
        if (!MyApplication.cachedMinDate.equals(minDate)){
            if(minDate.getYear() != MyApplication.cachedMinDate.getYear() || minDate.getMonthOfYear() != MyApplication.cachedMinDate.getMonthOfYear()){
                // 年月变化时重新安排刷新任务
                fragment.workerHandler1.removeCallbacks(fragment.refreshRunnable);
                // The pending runnable is removed before the new one is posted, so quick page
                // changes leave at most one refresh queued from this path.
                fragment.refreshRunnable = new CalendarPointsRunnable(fragment);
                fragment.workerHandler1.post(fragment.refreshRunnable);
            }

            MyApplication.cachedMinDate = minDate;

            int yearForPageDate = minDate.getYear();
            // The year appears only when it differs from selectedDate's year. A page in
            // selectedDate's year showing month 3 reads "3月"; otherwise the year and 年 come first.
            String yearPrefix = (yearForPageDate == fragment.selectedDate.getYear()) ? "" : (yearForPageDate + "年");
            String headerText = yearPrefix + minDate.getMonthOfYear() + "月";

            fragment.monthTitleView.setText(headerText);
            fragment.monthTitleView.setVisibility(View.VISIBLE);

            // All six sections are reopened before refreshTaskList rebuilds the list.
            fragment.todoExpanded = true;
            fragment.planExpanded = true;
            fragment.overdueExpanded = true;
            fragment.reminderExpanded = true;
            fragment.otherExpanded = true;
            fragment.handledExpanded = true;
            fragment.refreshTaskList();
        }
    }
}
