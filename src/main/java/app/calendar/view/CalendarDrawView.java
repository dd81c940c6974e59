package app.calendar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.calendar.attrs.CalendarProp;
import app.model4.CalendarType;
import calendarview.MonthPage;
import org.joda.time.LocalDate;

/**
 * Page drawn directly (DrawMode.DRAW): cells laid out by MonthPage, each drawn by the calendar's
 * painter; taps go to MonthPage's gesture detector.
 */
@SuppressLint("ViewConstructor")
public final class CalendarDrawView extends View {
    public final CalendarProp prop;
    public final MonthPage page;

    public CalendarDrawView(Context context, CalendarProp prop, LocalDate date, CalendarType type) {
        super(context);
        this.prop = prop;
        this.page = new MonthPage(prop, date, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int row = 0; row < page.rowCount; row++) {
            for (int col = 0; col < 7; col++) {
                int index = row * 7 + col;
                RectF cell = page.cellRects.get(index);
                page.computeCellBounds(cell, row, col);
                LocalDate date = page.dates.get(index);
                prop.getCalendarPainter().draw(canvas, cell, date, page.isInMonth(date),
                        prop.getTotalCheckedDateList().contains(date));
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return page.gestureDetector.onTouchEvent(event);
    }
}
