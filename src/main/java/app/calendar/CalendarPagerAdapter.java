package app.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.calendar.attrs.CalendarProp;
import app.calendar.view.CalendarDrawView;
import app.calendar.view.MonthGrid;
import app.model4.CalendarType;
import app.model4.DrawMode;
import org.joda.time.LocalDate;

/**
 * Base pager for the calendar. Subclasses map a page position to a date and choose the calendar
 * type. This class builds each page view and removes it again.
 */
public abstract class CalendarPagerAdapter extends PagerAdapter {
    public final Context context;
    public final CalendarProp prop;
    public final LocalDate initDate;
    public final int pagerSize;
    public final int currIndex;

    public CalendarPagerAdapter(
            Context context,
            CalendarProp prop) {

        this.context = context;
        this.prop = prop;

        // These are read once here, so later changes to prop do not change the page count or the
        // centre index.
        initDate = prop.getInitializeDate();
        pagerSize = prop.getCalendarPagerSize();
        currIndex = prop.getCalendarCurrIndex();

    }

    @Override
    public int getCount() {
        return pagerSize;
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity check is enough to
     * match them.
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is always the view that instantiateItem added to this container.
        View view = (View) object;
        container.removeView(view);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LocalDate date = getPageDate(position);

        View view;
        // Only DrawMode.DRAW gets the drawn view. Every other mode falls back to MonthGrid.
        if (prop.getCalendarBuild() == DrawMode.DRAW) {
            view = new CalendarDrawView(context,
                    prop,
                    date,
                    getCalendarType());
        } else {
            view = new MonthGrid(context,
                    prop,
                    date,
                    getCalendarType());
        }

        // The tag holds this page's pager position as a boxed Integer.
        view.setTag(position);
        container.addView(view);
        return  view;
    }

    public abstract LocalDate getPageDate(int position);
    public abstract CalendarType getCalendarType();


}
