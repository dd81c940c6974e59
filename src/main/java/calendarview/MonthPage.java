/*
 * Builds the date grid for one calendar page and turns taps on it into date selections. The
 * constructor fills dates either as a month grid padded with neighbouring-month days into whole
 * weeks, or as a single seven-day week. It then derives rowCount, creates one RectF per date in
 * cellRects, and records the checked dates and measured size from the CalendarProp. The tap
 * handler hit-tests cellRects and calls back into the CalendarProp's selectDate, so cellRects must
 * be given bounds (for example through computeCellBounds) before any tap can match. The other
 * methods answer queries about the grid: default and middle dates, membership, first date and row
 * positions.
 */
package calendarview;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.calendar.attrs.CalendarProp;

import app.model4.CalendarType;
import app.model4.SyncTrigger;

import org.joda.time.LocalDate;

import view.TransformUtils;

public final class MonthPage {
    public final CalendarProp view;
    /**
     * Grid order is row-major: index i is in row i / 7 and column i % 7, and getRowY relies on
     * this.
     */
    public final @NonNull ArrayList<LocalDate> dates;          // 7 × rowCount 个日期
    public final CalendarType mode;

    /**
     * Read once from getTotalCheckedDateList in the constructor; it may be null, and
     * getCheckedDatesInGrid then treats it as having no checked dates.
     */
    public final @Nullable List<LocalDate> checkedDates;

    /**
     * Parallel to dates: cellRects.get(i) is the hit area for dates.get(i). Each starts as an
     * empty RectF, which contains no point, so a tap matches no cell until its bounds are set.
     */
    public final @NonNull ArrayList<RectF> cellRects;
    public final @NonNull GestureDetector gestureDetector;

    /**
     * View size as measured when the page was built; this class does not update it afterwards.
     */
    public final Rect bounds;
    /**
     * In month mode its year and month define the page; in week mode it only chooses the week.
     */
    public final LocalDate pivotDate;

    /**
     * 1 in week mode; 5 or 6 in month mode, because a 28-cell grid is always padded to 35.
     */
    public final int rowCount;

    public MonthPage(
            @NonNull CalendarProp view,
            @NonNull LocalDate anchorDate,
            @NonNull CalendarType type) {

        this.view = view;
        this.mode = type;
        this.pivotDate = anchorDate;

        ArrayList<LocalDate> tempDates = new ArrayList<>();
        if (type == CalendarType.MONTH) {

            int firstDayOfWeek = view.getFirstDayOfWeek();
            LocalDate lastDate = anchorDate.plusMonths(-1);
            LocalDate nextDate = anchorDate.plusMonths(1);
            int dateSpan = anchorDate.dayOfMonth().getMaximumValue();
            int lastDateSpan = lastDate.dayOfMonth().getMaximumValue();
            int firstWeekDayOfMonth = new LocalDate(anchorDate.getYear(), anchorDate.getMonthOfYear(), 1).getDayOfWeek();
            int lastWeekDayOfMonth = new LocalDate(anchorDate.getYear(), anchorDate.getMonthOfYear(), dateSpan).getDayOfWeek();

            // Joda's getDayOfWeek runs from 1 (Monday) to 7 (Sunday). In the 301 branch
            // firstWeekDayOfMonth - 1 leading days are added. A month starting on Wednesday (3)
            // gets lastDateSpan-1 and lastDateSpan of the previous month, and a month ending on
            // Sunday (7) gets no trailing days.
            if (firstDayOfWeek == 301) {
                // 星期一开始的周历
                // 上个月结尾的日期（如果有的话）
                for (int i = 0; i < firstWeekDayOfMonth - 1; i++) {
                    tempDates.add(new LocalDate(lastDate.getYear(), lastDate.getMonthOfYear(), lastDateSpan - (firstWeekDayOfMonth - i - 2)));
                }

                // 本月日期
                for (int i = 0; i < dateSpan; i++) {
                    tempDates.add(new LocalDate(anchorDate.getYear(), anchorDate.getMonthOfYear(), i + 1));
                }

                // 下个月开始的日期（如果需要填充到完整周）
                for (int i = 0; i < 7 - lastWeekDayOfMonth; i++) {
                    tempDates.add(new LocalDate(nextDate.getYear(), nextDate.getMonthOfYear(), i + 1));
                }

            } else {
                // 星期日开始的周历
                // 上个月结尾的日期（如果有的话）
                if (firstWeekDayOfMonth != 7) {
                    // A month starting on Sunday (7) needs no leading days. Otherwise the weekday
                    // number itself is the count, e.g. Wednesday (3) adds lastDateSpan-2 through
                    // lastDateSpan.
                    for (int i = 0; i < firstWeekDayOfMonth; i++) {
                        tempDates.add(new LocalDate(lastDate.getYear(), lastDate.getMonthOfYear(), lastDateSpan - (firstWeekDayOfMonth - i - 1)));
                    }
                }
                // 本月日期
                for (int i = 0; i < dateSpan; i++) {
                    tempDates.add(new LocalDate(anchorDate.getYear(), anchorDate.getMonthOfYear(), i + 1));
                }
                // Mapping Sunday to 0 lets 6 - lastWeekDayOfMonth count the trailing days: a month
                // ending on Sunday gets 6, and one ending on Saturday (6) gets none.
                if (lastWeekDayOfMonth == 7) {
                    lastWeekDayOfMonth = 0;
                }

                // 下个月开始的日期（如果需要填充到完整周）
                for (int i = 0; i < 6 - lastWeekDayOfMonth; i++) {
                    tempDates.add(new LocalDate(nextDate.getYear(), nextDate.getMonthOfYear(), i + 1));
                }
            }
            // Only a 28-day month that starts on the grid's first weekday fills exactly four rows
            // with no padding. Next-month days 1 to 7 are appended so month grids never have fewer
            // than five rows.
            if (tempDates.size() == 28) {
                for (int i = 0; i < 7; i++) {
                    tempDates.add(new LocalDate(nextDate.getYear(), nextDate.getMonthOfYear(), i + 1));
                }
            }
            // With fillSixRows set, a five-row grid gets a sixth row. If the last cell is the
            // month's final day, so there were no trailing days, next month restarts at day 1.
            // Otherwise numbering continues: trailing days ending at 3 lead to 4 to 10 being
            // added.
            if (view.fillSixRows && tempDates.size() == 35) {
                int lastDateItem = tempDates.get(tempDates.size() - 1).getDayOfMonth();

                if (lastDateItem == dateSpan) {
                    // 最后一天本周结束
                    for (int i = 0; i < 7; i++) {
                        tempDates.add(new LocalDate(nextDate.getYear(), nextDate.getMonthOfYear(), i + 1));
                    }
                } else {
                    // 未结束，本周继承
                    for (int i = 0; i < 7; i++) {
                        tempDates.add(new LocalDate(nextDate.getYear(), nextDate.getMonthOfYear(), lastDateItem + i + 1));
                    }
                }
            }

        } else {
            int firstDayOfWeek = view.getFirstDayOfWeek();
            LocalDate weekStart;
            // For 301 the week begins at the minimum of anchorDate's ISO day-of-week field;
            // otherwise TransformUtils.normalize supplies the start.
            if (firstDayOfWeek == 301) {
                weekStart = anchorDate.dayOfWeek().withMinimumValue();
            } else {
                weekStart = TransformUtils.normalize(anchorDate);
            }
            for (int i = 0; i < 7; i++) {
                tempDates.add(weekStart.plusDays(i));
            }
        }
        dates = tempDates;
        rowCount = dates.size() / 7;

        cellRects = new ArrayList<>();
        for(int i = 0; i < dates.size(); i++){
            cellRects.add(new RectF());
        }

        checkedDates = view.getTotalCheckedDateList();
        bounds = new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e) {

                int position;
                for (int i = 0; i < cellRects.size(); i++) {
                    // Touch coordinates are truncated to int before the hit test, and the first
                    // rect that contains the point is used.
                    if (cellRects.get(i).contains((int) e.getX(), (int) e.getY())) {
                        position = i;

                        LocalDate clickedDate = dates.get(position);

                        // Adjacent-month cells are recognised by month-of-year only. They are
                        // selected with CLICK_PAGE only when both adjacentMonthClickEnabled and
                        // pageSwitchEnabled are set. Either way the tap is consumed and never
                        // reaches the plain CLICK selection below.
                        if (mode == CalendarType.MONTH && clickedDate.getMonthOfYear() == pivotDate.plusMonths(-1).getMonthOfYear()) {
                            if (view.adjacentMonthClickEnabled && view.pageSwitchEnabled) {
                                view.selectDate(clickedDate, true, SyncTrigger.CLICK_PAGE);
                            }
                            return true;
                        }
                        if (mode == CalendarType.MONTH && clickedDate.getMonthOfYear() == pivotDate.plusMonths(1).getMonthOfYear()) {
                            if (view.adjacentMonthClickEnabled && view.pageSwitchEnabled) {
                                view.selectDate(clickedDate, true, SyncTrigger.CLICK_PAGE);
                            }
                            return true;
                        }
                        view.selectDate(clickedDate, true, SyncTrigger.CLICK);
                        break;
                    }
                }
                // Returns true even when no cell was hit.
                return true;
            }

            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                // onDown必须返回true
                return true;
            }
        });
    }

    /**
     * Prefers the first checked date in grid order, then today if it is in the grid, then the
     * first cell, which in month mode can belong to the previous month.
     */
    public final LocalDate getDefaultDate(){
        LocalDate today = new LocalDate();
        if (getCheckedDatesInGrid().size() != 0) {
            return getCheckedDatesInGrid().get(0);
        }
        if(dates.contains(today)){
            return today;
        }
        return dates.get(0);
    }

    /**
     * Month mode compares the calendar month with pivotDate, so padding days from neighbouring
     * months are excluded; week mode accepts any date shown in the grid.
     */
    public final boolean isInMonth(LocalDate date){
        if(mode == CalendarType.MONTH){
            return date.getYear() == pivotDate.getYear() && date.getMonthOfYear() == pivotDate.getMonthOfYear();
        }else{
            return dates.contains(date);
        }
    }


    /**
     * In month mode this is day 1 of the pivot month, not dates.get(0), which can be a
     * previous-month padding day.
     */
    public final LocalDate getFirstDate() {
        if(mode == CalendarType.MONTH){
            return new LocalDate(pivotDate.getYear(), pivotDate.getMonthOfYear(), 1);
        }else{
            return dates.get(0);
        }
    }



    /**
     * Keeps grid order and builds a new list on each call; when checkedDates is null the result is
     * empty.
     */
    public final ArrayList<LocalDate> getCheckedDatesInGrid(){

        ArrayList<LocalDate> checkedDatesInGrid = new ArrayList<>();

        for (int i = 0; i < dates.size(); i++) {
            LocalDate date = dates.get(i);

            if (checkedDates != null && checkedDates.contains(date)) {
                checkedDatesInGrid.add(date);
            }
        }

        return checkedDatesInGrid;
    }

    /**
     * In a five-row grid each row is a fifth of the integer height; otherwise a row is four fifths
     * of that. With height 500, row 3 is at 300 in a five-row grid and at 240 otherwise. A date
     * not in the grid gives index -1, and -1 / 7 truncates to 0, so the result is 0. The value is
     * the row top without the offset that computeCellBounds adds.
     */
    public final int getRowY(@NonNull LocalDate date){
        int targetIndex = dates.indexOf(date);
        int week = targetIndex / 7;

        int baseHeight = view.getMeasuredHeight() / 5;

        int rowHeight ;
        if (rowCount != 5) {
            rowHeight = 4 * baseHeight / 5;
        }else{
            rowHeight =baseHeight;
        }

        return week * rowHeight;

    }

    public final LocalDate getMiddleDate() {
        // Uses index size / 2 + 1: 4 for a 7-day week, 18 for 35 cells and 22 for 42.
        return  dates.get(dates.size()/2+1);
    }

    /**
     * Five-row grids and the one-row week split the full height evenly. Other grids use rows of
     * 4/25 of the height, and every row is shifted down by (height/5 - rowHeight)/2. With height
     * 500, rows are 80 tall and the offset is 10, so row 0 spans 10 to 90 and row 5 spans 410 to
     * 490.
     */
    public final void computeCellBounds(@NonNull RectF cell, int row, int col) {
        float width = view.getMeasuredWidth();
        float height = view.getMeasuredHeight();

        if (rowCount == 5 || rowCount == 1) {
            float rowHeight = height / rowCount;
            float left = col * width / 7;
            float top = row * rowHeight;
            cell.set(left, top, left + width / 7, top + rowHeight);
        } else {
            float rowHeight = 4 * (height / 5) / 5;
            float left = col * width / 7;
            float top = row * rowHeight;
            // 行在 1/5 高度的格子内垂直居中
            float offset = (height / 5 - rowHeight) / 2;
            cell.set(left, top + offset, left + width / 7, top + rowHeight + offset);
        }
    }
}
