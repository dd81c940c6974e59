package app.calendar.attrs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.calendar.CalendarPagerAdapter;
import app.callback.OnListSelectListener;
import app.callback.OnPairSelectListener;
import app.model4.CalendarType;
import app.model4.DrawMode;
import app.model4.SelectionMode;
import app.model4.SyncTrigger;
import calendarview.MonthPage;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;
import painter.CalendarPainter;

/**
 * Base calendar: a pager of month (or week) pages between startDate and endDate. It keeps the
 * checked dates, the painter and the display switches, and reports page changes, picks and, once
 * shown, the page it opens on to its listeners as (year, month, date) or (year, month, checked dates).
 */
public abstract class CalendarProp extends ViewPager {

    //可选日期范围
    public LocalDate startDate = new LocalDate(1901, 1, 1);
    public LocalDate endDate = new LocalDate(2099, 12, 31);
    //初始化日期
    public LocalDate initializeDate = new LocalDate();
    // 300：周日开始，301：周一开始
    public int firstDayOfWeek = 300;
    //月页面是否总是6行
    public boolean fillSixRows = false;
    //点击上下月日期是否可用、是否翻页
    public boolean adjacentMonthClickEnabled = true;
    public boolean pageSwitchEnabled = true;
    public boolean showChineseCalendar, showWeekCount, showHolidayWorkday;

    public SelectionMode checkMode = SelectionMode.SINGLE_DEFAULT_CHECKED;
    public final List<LocalDate> checkedDates = new ArrayList<>();
    public CalendarPainter calendarPainter;
    public OnPairSelectListener onCalendarChangedListener;
    public OnListSelectListener onCalendarMultipleChangedListener;

    public int pagerSize, currIndex;
    //翻页后要选中的日期（由API跳转时给出）
    public LocalDate pendingDate;

    public CalendarProp(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarPainter = new CalendarPainter(this);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
        });
        refresh();
    }

    public abstract CalendarPagerAdapter createAdapter();

    public abstract CalendarType getCalendarType();

    public LocalDate getPageDate(int position) {
        return ((CalendarPagerAdapter) getAdapter()).getPageDate(position);
    }

    /**
     * 按当前范围和初始化日期重建页面
     */
    public void refresh() {
        LocalDate first = startDate, init = initializeDate;
        if (getCalendarType() == CalendarType.MONTH) {
            first = startDate.withDayOfMonth(1);
            init = initializeDate.withDayOfMonth(1);
            pagerSize = Months.monthsBetween(first, endDate.withDayOfMonth(1)).getMonths() + 1;
            currIndex = Months.monthsBetween(first, init).getMonths();
        } else {
            first = startDate.withDayOfWeek(1);
            init = initializeDate.withDayOfWeek(1);
            pagerSize = Weeks.weeksBetween(first, endDate.withDayOfWeek(1)).getWeeks() + 1;
            currIndex = Weeks.weeksBetween(first, init).getWeeks();
        }
        pendingDate = initializeDate;
        setAdapter(createAdapter());
        setCurrentItem(currIndex, false);
        onPageChanged(currIndex);
    }

    public LocalDate getInitializeDate() {
        return initializeDate;
    }

    public int getCalendarPagerSize() {
        return pagerSize;
    }

    public int getCalendarCurrIndex() {
        return currIndex;
    }

    public DrawMode getCalendarBuild() {
        return DrawMode.DRAW;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public List<LocalDate> getTotalCheckedDateList() {
        return checkedDates;
    }

    public CalendarPainter getCalendarPainter() {
        return calendarPainter;
    }

    public void setCheckMode(SelectionMode checkMode) {
        this.checkMode = checkMode;
        checkedDates.clear();
        if (checkMode == SelectionMode.SINGLE_DEFAULT_CHECKED) {
            checkedDates.add(initializeDate);
        }
        invalidatePages();
    }

    public void setOnCalendarChangedListener(OnPairSelectListener listener) {
        onCalendarChangedListener = listener;
    }

    public void setOnCalendarMultipleChangedListener(OnListSelectListener listener) {
        onCalendarMultipleChangedListener = listener;
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        // Only 2 selects 301; every other value falls back to 300.
        int value = firstDayOfWeek == 2 ? 301 : 300;
        if (this.firstDayOfWeek != value) {
            this.firstDayOfWeek = value;
            initializeDate = getPageDate(getCurrentItem());
            refresh();
        }
    }

    public void setShowChineseCalendar(boolean show) {
        showChineseCalendar = show;
        invalidatePages();
    }

    public void setShowWeekCount(boolean show) {
        showWeekCount = show;
        invalidatePages();
    }

    public void setShowHolidayWorkday(boolean show) {
        showHolidayWorkday = show;
        invalidatePages();
    }

    /**
     * 跳转到日期（yyyy-MM-dd），单选默认选中模式下同时选中它
     */
    public void setInitializeDate(String date) {
        LocalDate target = new LocalDate(date);
        if (checkMode == SelectionMode.SINGLE_DEFAULT_CHECKED) {
            checkedDates.clear();
            checkedDates.add(target);
        }
        jumpTo(target);
    }

    /**
     * 多选、起止模式下设置选中的日期（yyyy-MM-dd）
     */
    public void setCheckedDates(List<String> dates) {
        checkedDates.clear();
        for (String date : dates) {
            LocalDate checked = new LocalDate(date);
            if (!checkedDates.contains(checked)) {
                checkedDates.add(checked);
            }
        }
        Collections.sort(checkedDates);
        if (checkMode == SelectionMode.START_END && checkedDates.size() > 2) {
            checkedDates.subList(2, checkedDates.size()).clear();
        }
        if (checkedDates.size() > 0) {
            jumpTo(checkedDates.get(0));
        } else {
            invalidatePages();
        }
    }

    public void showPreviousMonth() {
        setCurrentItem(getCurrentItem() - 1, true);
    }

    public void showNextMonth() {
        setCurrentItem(getCurrentItem() + 1, true);
    }

    public void jumpToMonth(int year, int month) {
        LocalDate target = new LocalDate(year, month, 1);
        if (checkMode == SelectionMode.SINGLE_DEFAULT_CHECKED) {
            checkedDates.clear();
            checkedDates.add(target);
        }
        jumpTo(target);
    }

    /**
     * 页面中点击了某天
     */
    public void selectDate(LocalDate date, boolean fromClick, SyncTrigger trigger) {
        if (date.isBefore(startDate) || date.isAfter(endDate)) {
            return;
        }
        switch (checkMode) {
            case MULTIPLE:
                if (checkedDates.contains(date)) {
                    checkedDates.remove(date);
                } else {
                    checkedDates.add(date);
                }
                break;
            case START_END:
                if (checkedDates.size() == 1 && date.isAfter(checkedDates.get(0))) {
                    checkedDates.add(date);
                } else {
                    checkedDates.clear();
                    checkedDates.add(date);
                }
                break;
            default:
                checkedDates.clear();
                checkedDates.add(date);
                break;
        }
        if (trigger == SyncTrigger.CLICK_PAGE) {
            jumpTo(date);
        } else {
            invalidatePages();
            notifyChanged(date);
        }
    }

    public void jumpTo(LocalDate target) {
        int position = indexOf(target);
        if (position < 0 || position >= pagerSize) {
            return;
        }
        pendingDate = target;
        if (position == getCurrentItem()) {
            onPageChanged(position);
        } else {
            setCurrentItem(position, false);
        }
    }

    public int indexOf(LocalDate date) {
        if (getCalendarType() == CalendarType.MONTH) {
            return currIndex + Months.monthsBetween(initializeDate.withDayOfMonth(1), date.withDayOfMonth(1)).getMonths();
        }
        return currIndex + Weeks.weeksBetween(initializeDate.withDayOfWeek(1), date.withDayOfWeek(1)).getWeeks();
    }

    /**
     * 翻到新页面：单选默认选中模式下选中本页的一天，然后通知监听
     */
    public void onPageChanged(int position) {
        LocalDate pageDate = getPageDate(position);
        MonthPage page = new MonthPage(this, pageDate, getCalendarType());
        LocalDate target = pendingDate;
        pendingDate = null;
        if (target == null || !page.isInMonth(target)) {
            target = null;
            for (LocalDate checked : checkedDates) {
                if (page.isInMonth(checked)) {
                    target = checked;
                    break;
                }
            }
        }
        if (checkMode == SelectionMode.SINGLE_DEFAULT_CHECKED) {
            if (target == null) {
                LocalDate today = new LocalDate();
                target = page.isInMonth(today) ? today : page.getFirstDate();
            }
            checkedDates.clear();
            checkedDates.add(target);
        } else if (target != null && !checkedDates.contains(target)) {
            target = null;
        }
        invalidatePages();
        LocalDate shown = getCalendarType() == CalendarType.MONTH ? pageDate : (target != null ? target : page.getFirstDate());
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onSelected(shown.getYear(), shown.getMonthOfYear(), target);
        }
        if (onCalendarMultipleChangedListener != null) {
            onCalendarMultipleChangedListener.onSelected(shown.getYear(), shown.getMonthOfYear(), new ArrayList<>(checkedDates));
        }
    }

    public void notifyChanged(LocalDate date) {
        if (onCalendarChangedListener != null) {
            onCalendarChangedListener.onSelected(date.getYear(), date.getMonthOfYear(), date);
        }
        if (onCalendarMultipleChangedListener != null) {
            onCalendarMultipleChangedListener.onSelected(date.getYear(), date.getMonthOfYear(), new ArrayList<>(checkedDates));
        }
    }

    /**
     * 显示出来时报告所在页面：监听一般在设定日期之后才设置
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onPageChanged(getCurrentItem());
    }

    public void invalidatePages() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.invalidate();
        }
    }

    /**
     * 页面高度：宽度不限时按内容给出默认高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int rows = getCalendarType() == CalendarType.MONTH ? 5 : 1;
            int height = (int) (rows * 48 * getResources().getDisplayMetrics().density);
            if (width > 0 && getCalendarType() == CalendarType.MONTH) {
                height = Math.min(height, width);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
