package com.evteria.mcalendar.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.evteria.todo.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.calendar.view.CalendarDrawView;
import app.model4.SelectionMode;
import app.yearmonth.YearMonthPicker;

/**
 * The calendar the calendar page and the date dialogs are built on: jumping to a date or a month
 * reports the shown month and the picked day; a tap on a day picks it; a START_END calendar keeps
 * the start and the end day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MonthCalendarTest {

    private static final List<String> reported = new ArrayList<>();

    private static Miui10Calendar calendarIn(Activity activity) {
        Miui10Calendar calendar = new Miui10Calendar(activity, null);
        FrameLayout root = new FrameLayout(activity);
        root.addView(calendar, new FrameLayout.LayoutParams(700, 500));
        activity.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 700, 500);
        calendar.setOnCalendarChangedListener((year, month, date) -> reported.add(year + "-" + month + " " + date));
        return calendar;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static CalendarDrawView shownPage(Miui10Calendar calendar) {
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View child = calendar.getChildAt(i);
            if (child instanceof CalendarDrawView && ((Integer) child.getTag()) == calendar.getCurrentItem()) {
                return (CalendarDrawView) child;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void jumpToDateThenNextMonthReportsTheShownDay() {
        reported.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Miui10Calendar calendar = calendarIn(activity);
        calendar.setCheckMode(SelectionMode.SINGLE_DEFAULT_CHECKED);

        calendar.setInitializeDate("2026-03-10");
        assertEquals("2026-3 2026-03-10", reported.get(reported.size() - 1));

        calendar.showNextMonth();
        ShadowLooper.idleMainLooper();
        // A month without today shows its first day as the picked one.
        assertEquals("2026-4 2026-04-01", reported.get(reported.size() - 1));
        assertEquals(new LocalDate(2026, 4, 1), calendar.getTotalCheckedDateList().get(0));
    }

    @Test
    public void tapOnADayPicksIt() {
        reported.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Miui10Calendar calendar = calendarIn(activity);
        calendar.setCheckMode(SelectionMode.SINGLE_DEFAULT_CHECKED);
        calendar.setInitializeDate("2026-03-10");
        ShadowLooper.idleMainLooper();
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 500);

        CalendarDrawView page = shownPage(calendar);
        // Drawing the page lays out its day cells.
        page.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(700, 500, android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.RectF cell = page.page.cellRects.get(page.page.dates.indexOf(new LocalDate(2026, 3, 18)));
        tap(page, cell.centerX(), cell.centerY());

        assertEquals("2026-3 2026-03-18", reported.get(reported.size() - 1));
        assertEquals(new LocalDate(2026, 3, 18), calendar.getTotalCheckedDateList().get(0));
    }

    @Test
    public void startEndCalendarKeepsStartAndEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MonthCalendar calendar = new MonthCalendar(activity, null);
        calendar.setCheckMode(SelectionMode.START_END);
        List<String> days = new ArrayList<>();
        days.add("2026-05-20");
        days.add("2026-05-03");
        calendar.setCheckedDates(days);
        assertEquals(new LocalDate(2026, 5, 3), calendar.getTotalCheckedDateList().get(0));
        assertEquals(new LocalDate(2026, 5, 20), calendar.getTotalCheckedDateList().get(1));

        // A day before the start begins a new range.
        calendar.selectDate(new LocalDate(2026, 5, 1), true, app.model4.SyncTrigger.CLICK);
        calendar.selectDate(new LocalDate(2026, 5, 9), true, app.model4.SyncTrigger.CLICK);
        assertEquals(2, calendar.getTotalCheckedDateList().size());
        assertEquals(new LocalDate(2026, 5, 9), calendar.getTotalCheckedDateList().get(1));
    }

    @Test
    public void yearMonthPickerReportsTheTappedMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YearMonthPicker picker = new YearMonthPicker();
        final int[] picked = new int[2];
        picker.listener = new YearMonthPicker.MonthPickerListener() {
            @Override
            public void onSelected(int year, int month) {
                picked[0] = year;
                picked[1] = month;
            }

            @Override
            public void onCancel() {
            }
        };
        picker.show(activity, 2026, 12);
        ViewPager2 pager = findPager(picker.dialog.getWindow().getDecorView());
        View page = layoutPager(pager);
        page.findViewById(R.id.item_month_3).performClick();

        assertEquals(2026, picked[0]);
        assertEquals(3, picked[1]);
        assertEquals(false, picker.dialog.isShowing());
    }

    private static ViewPager2 findPager(View view) {
        if (view instanceof ViewPager2) {
            return (ViewPager2) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager2 found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View layoutPager(ViewPager2 pager) {
        pager.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 600, 400);
        ShadowLooper.idleMainLooper();
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0);
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pager.getCurrentItem());
        return holder.itemView;
    }
}
