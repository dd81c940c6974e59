package painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import app.calendar.attrs.CalendarProp;
import org.joda.time.LocalDate;

/**
 * Draws one calendar cell: the day number, a circle for a checked day, a point under a day that
 * has tasks, and 休/班 for holidays and workdays while the calendar shows them.
 */
public final class CalendarPainter {
    public final CalendarProp calendar;
    //有任务的日期（yyyy-MM-dd）
    public final List<String> points = new ArrayList<>();
    //节假日、调休上班日（yyyy-MM-dd）
    public final List<String> holidays = new ArrayList<>();
    public final List<String> workdays = new ArrayList<>();

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalendarPainter(CalendarProp calendar) {
        this.calendar = calendar;
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setStyle(Paint.Style.FILL);
    }

    public void setPoints(List points) {
        this.points.clear();
        for (Object point : points) {
            this.points.add(point.toString());
        }
        calendar.invalidatePages();
    }

    public void setHolidays(List<String> holidays, List<String> workdays) {
        this.holidays.clear();
        this.holidays.addAll(holidays);
        this.workdays.clear();
        this.workdays.addAll(workdays);
        calendar.invalidatePages();
    }

    public void draw(Canvas canvas, RectF cell, LocalDate date, boolean inMonth, boolean checked) {
        float density = calendar.getResources().getDisplayMetrics().density;
        float size = Math.min(cell.width(), cell.height());
        float radius = size * 0.4f;
        boolean today = date.equals(new LocalDate());
        if (checked) {
            markPaint.setColor(inMonth ? Color.rgb(0x3F, 0x7F, 0xF0) : Color.rgb(0xA8, 0xC4, 0xF7));
            canvas.drawCircle(cell.centerX(), cell.centerY(), radius, markPaint);
        }
        textPaint.setTextSize(size * 0.32f);
        if (checked) {
            textPaint.setColor(Color.WHITE);
        } else if (today) {
            textPaint.setColor(Color.rgb(0x3F, 0x7F, 0xF0));
        } else {
            textPaint.setColor(inMonth ? Color.rgb(0x22, 0x22, 0x22) : Color.rgb(0xB0, 0xB0, 0xB0));
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = cell.centerY() - metrics.top / 2.0F - metrics.bottom / 2.0F;
        canvas.drawText(String.valueOf(date.getDayOfMonth()), cell.centerX(), baseline, textPaint);
        String day = date.toString();
        if (points.contains(day)) {
            markPaint.setColor(checked ? Color.WHITE : Color.rgb(0xF0, 0x7F, 0x3F));
            canvas.drawCircle(cell.centerX(), cell.centerY() + radius * 0.7f, 2.5f * density, markPaint);
        }
        if (calendar.showHolidayWorkday && (holidays.contains(day) || workdays.contains(day))) {
            boolean holiday = holidays.contains(day);
            textPaint.setTextSize(size * 0.2f);
            textPaint.setColor(holiday ? Color.rgb(0xE0, 0x40, 0x40) : Color.rgb(0x60, 0x60, 0x60));
            canvas.drawText(holiday ? "休" : "班", cell.centerX() + radius, cell.centerY() - radius * 0.6f, textPaint);
        }
    }
}
