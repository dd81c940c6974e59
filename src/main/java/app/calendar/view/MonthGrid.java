package app.calendar.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.calendar.CalendarGridAdapter;
import app.calendar.attrs.CalendarProp;
import app.calendar.helper.CalendarHelper;
import app.model4.CalendarType;
import calendarview.MonthPage;
import org.joda.time.LocalDate;

/**
 * Page built from cell views (DrawMode.ADAPTER): one cell per date of the page, seven columns.
 */
public final class MonthGrid extends GridView {
    public final List<LocalDate> dateList;
    public final CalendarHelper helper;

    public MonthGrid(Context context, CalendarProp prop, LocalDate date, CalendarType type) {
        super(context);
        helper = new CalendarHelper(prop);
        dateList = new MonthPage(prop, date, type).dates;
        setNumColumns(7);
        ArrayList<View> views = new ArrayList<>();
        for (LocalDate day : dateList) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setText(String.valueOf(day.getDayOfMonth()));
            views.add(cell);
        }
        setAdapter(new CalendarGridAdapter(views));
    }
}
