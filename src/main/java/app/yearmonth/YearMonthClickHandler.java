package app.yearmonth;

import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

/**
 * What a cell tap of the picker needs: the picker, its pager and its title.
 */
public final class YearMonthClickHandler implements YearMonthAdapter.SelectionListener {
    public final YearMonthPicker picker;
    public final ViewPager2 pager;
    public final TextView monthText;

    public YearMonthClickHandler(YearMonthPicker picker, ViewPager2 pager, TextView monthText) {
        this.picker = picker;
        this.pager = pager;
        this.monthText = monthText;
    }
}
