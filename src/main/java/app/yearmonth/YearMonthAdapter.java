/*
 * Supplies the pages of a pager that picks a year and a month. In one mode each page is a grid of
 * twelve month cells for one year; in the other each page holds twelve consecutive years starting
 * at 1900. onBindViewHolder fills the same twelve TextViews of a MonthViewHolder in either mode,
 * colors each entry by its place relative to today, and tags each cell with its year or month
 * number. Each cell sends its click to onClick, which drops clicks that come too close together.
 * It then works through the YearMonthClickHandler held in listener: a year tap switches back to
 * the month pages for that year, and a month tap reports the pager's current year and closes the
 * picker's dialog. Both binding and clicking tie page indexes to calendar years through the fixed
 * base 1900, so those places must change together.
 */
package app.yearmonth;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evteria.todo.R;

import androidx.core.content.ContextCompat;
import org.joda.time.LocalDate;
import app.view.ViewInflater;
import logging.Logger;

/**
 * The adapter is both the pager adapter and the click listener of every cell it binds, so one
 * instance holds the state that binding and click handling share.
 */
public final class YearMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Read once from the device date in the constructor and never refreshed, so a picker left open
     * across a month or year boundary keeps highlighting the old month or year.
     */
    public final int currentYear, currentMonth;
    /**
     * Fixed at construction from the constructor arguments. Only month mode reads them, to bold
     * the selectedMonth cell on the page whose year equals selectedYear; year mode never marks the
     * selected year.
     */
    public final int selectedYear, selectedMonth;
    /**
     * Chooses which layout onBindViewHolder draws. It is public and changed from outside, and
     * onClick sets it back to false on picker.adapter after a year tap. The change shows only
     * after a rebind such as notifyDataSetChanged.
     */
    public boolean yearMode = false;
    /**
     * The three colors are resolved in the constructor. minorTextColor marks entries before
     * today's year or month, accentColor marks the entry equal to today's, and mainTextColor marks
     * the entries after it.
     */
    public final int minorTextColor;
    public final int mainTextColor;
    public final int accentColor;
    /**
     * Time of the last accepted click in milliseconds. It is shared by every cell on every page,
     * so the 500 ms debounce in onClick also spans different cells. Starting at 0 lets the first
     * click through.
     */
    public long lastClickTime = 0;

    /**
     * Declares no methods; onClick treats whatever object is stored in listener as a
     * YearMonthClickHandler and casts it to that type.
     */
    public interface SelectionListener {
    }

    /**
     * When non-null it must be a YearMonthClickHandler, or the cast in onClick throws
     * ClassCastException on the first accepted click. While it is null, clicks are debounced and
     * otherwise ignored.
     */
    public YearMonthAdapter.SelectionListener listener;

    /**
     * initYear and initMonth become the bold selection in month mode. initMonth is expected in 1
     * to 12, because the bolding switch has no other cases, so any other value bolds nothing.
     */
    public YearMonthAdapter(Context context, int initYear, int initMonth) {
        this.selectedYear = initYear;
        this.selectedMonth = initMonth;
        // Joda LocalDate with no arguments is today in the default time zone. getMonthOfYear gives
        // 1 for January through 12 for December, which matches the switch cases and the month cell
        // tags.
        LocalDate today = new LocalDate();

        currentYear = today.getYear();
        currentMonth = today.getMonthOfYear();
        minorTextColor = ContextCompat.getColor(context, R.color.user_fore_text_minor);
        mainTextColor = ContextCompat.getColor(context, R.color.user_fore_text_main);
        accentColor = ContextCompat.getColor(context, R.color.user_fore_main);
        ContextCompat.getColor(context, R.color.gray);
        ContextCompat.getColor(context, R.color.transparent);
        ContextCompat.getDrawable(context, R.drawable.ic_marker);

        yearMode = false;
    }

    @Override
    public final int getItemCount() {
        // Reports the largest int as the page count so the pager can scroll forward practically
        // without end. Page 0 is 1900 in month mode and 1900 to 1911 in year mode, so no page lies
        // before those years.
        return Integer.MAX_VALUE;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout of twelve cells serves both modes, and only text, color, typeface and tag
        // differ between them. A holder created in one mode can therefore be rebound in the other.
        View view = ViewInflater.inflate(parent, R.layout.item_year_month, parent, false);
        return new YearMonthAdapter.MonthViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only MonthViewHolder instances.
        YearMonthAdapter.MonthViewHolder vh = (YearMonthAdapter.MonthViewHolder) holder;
        if (yearMode) {
            // Each page lists twelve consecutive years, the first page starting at 1900.
            final int startYear = 1900 + 12 * position;
            // The last year on the page, eleven after startYear; for position 10, startYear is
            // 2020 and endYear is 2031. It also becomes the twelfth cell's tag.
            final int endYear = startYear + 11;
            // The chain finds where currentYear falls on this page. Earlier years get
            // minorTextColor, the current year's cell gets accentColor and later years get
            // mainTextColor; a page wholly after today is all main and a page wholly before it is
            // all minor. With currentYear 2024 and position 10, currentYear equals startYear + 4,
            // so 2020 to 2023 are minor, 2024 is accent and 2025 to 2031 are main. Each branch
            // sets all twelve colors because recycled holders keep the previous page's colors.
            if (currentYear < startYear) {
                vh.month1.setTextColor(mainTextColor);
                vh.month2.setTextColor(mainTextColor);
                vh.month3.setTextColor(mainTextColor);
                vh.month4.setTextColor(mainTextColor);
                vh.month5.setTextColor(mainTextColor);
                vh.month6.setTextColor(mainTextColor);
                vh.month7.setTextColor(mainTextColor);
                vh.month8.setTextColor(mainTextColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear) {
                vh.month1.setTextColor(accentColor);
                vh.month2.setTextColor(mainTextColor);
                vh.month3.setTextColor(mainTextColor);
                vh.month4.setTextColor(mainTextColor);
                vh.month5.setTextColor(mainTextColor);
                vh.month6.setTextColor(mainTextColor);
                vh.month7.setTextColor(mainTextColor);
                vh.month8.setTextColor(mainTextColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 1) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(accentColor);
                vh.month3.setTextColor(mainTextColor);
                vh.month4.setTextColor(mainTextColor);
                vh.month5.setTextColor(mainTextColor);
                vh.month6.setTextColor(mainTextColor);
                vh.month7.setTextColor(mainTextColor);
                vh.month8.setTextColor(mainTextColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 2) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(accentColor);
                vh.month4.setTextColor(mainTextColor);
                vh.month5.setTextColor(mainTextColor);
                vh.month6.setTextColor(mainTextColor);
                vh.month7.setTextColor(mainTextColor);
                vh.month8.setTextColor(mainTextColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 3) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(accentColor);
                vh.month5.setTextColor(mainTextColor);
                vh.month6.setTextColor(mainTextColor);
                vh.month7.setTextColor(mainTextColor);
                vh.month8.setTextColor(mainTextColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 4) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(accentColor);
                vh.month6.setTextColor(mainTextColor);
                vh.month7.setTextColor(mainTextColor);
                vh.month8.setTextColor(mainTextColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 5) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(minorTextColor);
                vh.month6.setTextColor(accentColor);
                vh.month7.setTextColor(mainTextColor);
                vh.month8.setTextColor(mainTextColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 6) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(minorTextColor);
                vh.month6.setTextColor(minorTextColor);
                vh.month7.setTextColor(accentColor);
                vh.month8.setTextColor(mainTextColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 7) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(minorTextColor);
                vh.month6.setTextColor(minorTextColor);
                vh.month7.setTextColor(minorTextColor);
                vh.month8.setTextColor(accentColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 8) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(minorTextColor);
                vh.month6.setTextColor(minorTextColor);
                vh.month7.setTextColor(minorTextColor);
                vh.month8.setTextColor(minorTextColor);
                vh.month9.setTextColor(accentColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 9) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(minorTextColor);
                vh.month6.setTextColor(minorTextColor);
                vh.month7.setTextColor(minorTextColor);
                vh.month8.setTextColor(minorTextColor);
                vh.month9.setTextColor(minorTextColor);
                vh.month10.setTextColor(accentColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == startYear + 10) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(minorTextColor);
                vh.month6.setTextColor(minorTextColor);
                vh.month7.setTextColor(minorTextColor);
                vh.month8.setTextColor(minorTextColor);
                vh.month9.setTextColor(minorTextColor);
                vh.month10.setTextColor(minorTextColor);
                vh.month11.setTextColor(accentColor);
                vh.month12.setTextColor(mainTextColor);
            } else if (currentYear == endYear) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(minorTextColor);
                vh.month6.setTextColor(minorTextColor);
                vh.month7.setTextColor(minorTextColor);
                vh.month8.setTextColor(minorTextColor);
                vh.month9.setTextColor(minorTextColor);
                vh.month10.setTextColor(minorTextColor);
                vh.month11.setTextColor(minorTextColor);
                vh.month12.setTextColor(accentColor);
            } else if (currentYear > endYear) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(minorTextColor);
                vh.month6.setTextColor(minorTextColor);
                vh.month7.setTextColor(minorTextColor);
                vh.month8.setTextColor(minorTextColor);
                vh.month9.setTextColor(minorTextColor);
                vh.month10.setTextColor(minorTextColor);
                vh.month11.setTextColor(minorTextColor);
                vh.month12.setTextColor(minorTextColor);
            }
            // Year mode never shows bold, but a holder recycled from month mode can still carry
            // the bold typeface of the selected month, so all twelve cells are reset.
            vh.month1.setTypeface(Typeface.DEFAULT);
            vh.month2.setTypeface(Typeface.DEFAULT);
            vh.month3.setTypeface(Typeface.DEFAULT);
            vh.month4.setTypeface(Typeface.DEFAULT);
            vh.month5.setTypeface(Typeface.DEFAULT);
            vh.month6.setTypeface(Typeface.DEFAULT);
            vh.month7.setTypeface(Typeface.DEFAULT);
            vh.month8.setTypeface(Typeface.DEFAULT);
            vh.month9.setTypeface(Typeface.DEFAULT);
            vh.month10.setTypeface(Typeface.DEFAULT);
            vh.month11.setTypeface(Typeface.DEFAULT);
            vh.month12.setTypeface(Typeface.DEFAULT);
            // Cell n shows startYear + n - 1, following the layout's order of the item_month ids.
            vh.month1.setText(String.valueOf(startYear));
            vh.month2.setText(String.valueOf(startYear + 1));
            vh.month3.setText(String.valueOf(startYear + 2));
            vh.month4.setText(String.valueOf(startYear + 3));
            vh.month5.setText(String.valueOf(startYear + 4));
            vh.month6.setText(String.valueOf(startYear + 5));
            vh.month7.setText(String.valueOf(startYear + 6));
            vh.month8.setText(String.valueOf(startYear + 7));
            vh.month9.setText(String.valueOf(startYear + 8));
            vh.month10.setText(String.valueOf(startYear + 9));
            vh.month11.setText(String.valueOf(startYear + 10));
            vh.month12.setText(String.valueOf(startYear + 11));

            // Each tag holds a year as a boxed Integer. While picker.yearShown is true, onClick
            // unboxes it and uses it as header text and to compute the month page tap - 1900.
            vh.month1.setTag(startYear);
            vh.month2.setTag(startYear + 1);
            vh.month3.setTag(startYear + 2);
            vh.month4.setTag(startYear + 3);
            vh.month5.setTag(startYear + 4);
            vh.month6.setTag(startYear + 5);
            vh.month7.setTag(startYear + 6);
            vh.month8.setTag(startYear + 7);
            vh.month9.setTag(startYear + 8);
            vh.month10.setTag(startYear + 9);
            vh.month11.setTag(startYear + 10);
            // endYear equals startYear + 11, so the twelfth tag matches the twelfth cell's text.
            vh.month12.setTag(endYear);
        } else {
            // Page position maps to the year 1900 + position.
            int thisYear = currentYear - position;
            // thisYear is today's year minus the page index, so it equals 1900 exactly on the page
            // for the current year, whose year is 1900 + position. A larger value means the page's
            // year is before today, so every month is minor; a smaller value means a future year,
            // so every month is main. With currentYear 2024, position 100 shows 2000 and gives
            // thisYear 1924, all minor. Position 124 gives 1900 and goes to the month switch.
            if (thisYear > 1900) {
                vh.month1.setTextColor(minorTextColor);
                vh.month2.setTextColor(minorTextColor);
                vh.month3.setTextColor(minorTextColor);
                vh.month4.setTextColor(minorTextColor);
                vh.month5.setTextColor(minorTextColor);
                vh.month6.setTextColor(minorTextColor);
                vh.month7.setTextColor(minorTextColor);
                vh.month8.setTextColor(minorTextColor);
                vh.month9.setTextColor(minorTextColor);
                vh.month10.setTextColor(minorTextColor);
                vh.month11.setTextColor(minorTextColor);
                vh.month12.setTextColor(minorTextColor);
            } else if (thisYear < 1900) {
                vh.month1.setTextColor(mainTextColor);
                vh.month2.setTextColor(mainTextColor);
                vh.month3.setTextColor(mainTextColor);
                vh.month4.setTextColor(mainTextColor);
                vh.month5.setTextColor(mainTextColor);
                vh.month6.setTextColor(mainTextColor);
                vh.month7.setTextColor(mainTextColor);
                vh.month8.setTextColor(mainTextColor);
                vh.month9.setTextColor(mainTextColor);
                vh.month10.setTextColor(mainTextColor);
                vh.month11.setTextColor(mainTextColor);
                vh.month12.setTextColor(mainTextColor);
            } else {
                // On the current year's page, months before currentMonth are minor, currentMonth
                // is accent and later months are main. For currentMonth 3, January and February
                // are minor, March is accent and April to December are main. There is no default
                // case because Joda months run only from 1 to 12.
                switch (currentMonth) {
                    case 1 -> {
                        vh.month1.setTextColor(accentColor);
                        vh.month2.setTextColor(mainTextColor);
                        vh.month3.setTextColor(mainTextColor);
                        vh.month4.setTextColor(mainTextColor);
                        vh.month5.setTextColor(mainTextColor);
                        vh.month6.setTextColor(mainTextColor);
                        vh.month7.setTextColor(mainTextColor);
                        vh.month8.setTextColor(mainTextColor);
                        vh.month9.setTextColor(mainTextColor);
                        vh.month10.setTextColor(mainTextColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 2 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(accentColor);
                        vh.month3.setTextColor(mainTextColor);
                        vh.month4.setTextColor(mainTextColor);
                        vh.month5.setTextColor(mainTextColor);
                        vh.month6.setTextColor(mainTextColor);
                        vh.month7.setTextColor(mainTextColor);
                        vh.month8.setTextColor(mainTextColor);
                        vh.month9.setTextColor(mainTextColor);
                        vh.month10.setTextColor(mainTextColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 3 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(accentColor);
                        vh.month4.setTextColor(mainTextColor);
                        vh.month5.setTextColor(mainTextColor);
                        vh.month6.setTextColor(mainTextColor);
                        vh.month7.setTextColor(mainTextColor);
                        vh.month8.setTextColor(mainTextColor);
                        vh.month9.setTextColor(mainTextColor);
                        vh.month10.setTextColor(mainTextColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 4 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(minorTextColor);
                        vh.month4.setTextColor(accentColor);
                        vh.month5.setTextColor(mainTextColor);
                        vh.month6.setTextColor(mainTextColor);
                        vh.month7.setTextColor(mainTextColor);
                        vh.month8.setTextColor(mainTextColor);
                        vh.month9.setTextColor(mainTextColor);
                        vh.month10.setTextColor(mainTextColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 5 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(minorTextColor);
                        vh.month4.setTextColor(minorTextColor);
                        vh.month5.setTextColor(accentColor);
                        vh.month6.setTextColor(mainTextColor);
                        vh.month7.setTextColor(mainTextColor);
                        vh.month8.setTextColor(mainTextColor);
                        vh.month9.setTextColor(mainTextColor);
                        vh.month10.setTextColor(mainTextColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 6 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(minorTextColor);
                        vh.month4.setTextColor(minorTextColor);
                        vh.month5.setTextColor(minorTextColor);
                        vh.month6.setTextColor(accentColor);
                        vh.month7.setTextColor(mainTextColor);
                        vh.month8.setTextColor(mainTextColor);
                        vh.month9.setTextColor(mainTextColor);
                        vh.month10.setTextColor(mainTextColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 7 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(minorTextColor);
                        vh.month4.setTextColor(minorTextColor);
                        vh.month5.setTextColor(minorTextColor);
                        vh.month6.setTextColor(minorTextColor);
                        vh.month7.setTextColor(accentColor);
                        vh.month8.setTextColor(mainTextColor);
                        vh.month9.setTextColor(mainTextColor);
                        vh.month10.setTextColor(mainTextColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 8 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(minorTextColor);
                        vh.month4.setTextColor(minorTextColor);
                        vh.month5.setTextColor(minorTextColor);
                        vh.month6.setTextColor(minorTextColor);
                        vh.month7.setTextColor(minorTextColor);
                        vh.month8.setTextColor(accentColor);
                        vh.month9.setTextColor(mainTextColor);
                        vh.month10.setTextColor(mainTextColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 9 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(minorTextColor);
                        vh.month4.setTextColor(minorTextColor);
                        vh.month5.setTextColor(minorTextColor);
                        vh.month6.setTextColor(minorTextColor);
                        vh.month7.setTextColor(minorTextColor);
                        vh.month8.setTextColor(minorTextColor);
                        vh.month9.setTextColor(accentColor);
                        vh.month10.setTextColor(mainTextColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 10 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(minorTextColor);
                        vh.month4.setTextColor(minorTextColor);
                        vh.month5.setTextColor(minorTextColor);
                        vh.month6.setTextColor(minorTextColor);
                        vh.month7.setTextColor(minorTextColor);
                        vh.month8.setTextColor(minorTextColor);
                        vh.month9.setTextColor(minorTextColor);
                        vh.month10.setTextColor(accentColor);
                        vh.month11.setTextColor(mainTextColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 11 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(minorTextColor);
                        vh.month4.setTextColor(minorTextColor);
                        vh.month5.setTextColor(minorTextColor);
                        vh.month6.setTextColor(minorTextColor);
                        vh.month7.setTextColor(minorTextColor);
                        vh.month8.setTextColor(minorTextColor);
                        vh.month9.setTextColor(minorTextColor);
                        vh.month10.setTextColor(minorTextColor);
                        vh.month11.setTextColor(accentColor);
                        vh.month12.setTextColor(mainTextColor);
                    }
                    case 12 -> {
                        vh.month1.setTextColor(minorTextColor);
                        vh.month2.setTextColor(minorTextColor);
                        vh.month3.setTextColor(minorTextColor);
                        vh.month4.setTextColor(minorTextColor);
                        vh.month5.setTextColor(minorTextColor);
                        vh.month6.setTextColor(minorTextColor);
                        vh.month7.setTextColor(minorTextColor);
                        vh.month8.setTextColor(minorTextColor);
                        vh.month9.setTextColor(minorTextColor);
                        vh.month10.setTextColor(minorTextColor);
                        vh.month11.setTextColor(minorTextColor);
                        vh.month12.setTextColor(accentColor);
                    }
                }
            }
            // All cells return to the normal typeface first, so that only the selected month of
            // the selected year stays bold after a holder is reused for another year.
            vh.month1.setTypeface(Typeface.DEFAULT);
            vh.month2.setTypeface(Typeface.DEFAULT);
            vh.month3.setTypeface(Typeface.DEFAULT);
            vh.month4.setTypeface(Typeface.DEFAULT);
            vh.month5.setTypeface(Typeface.DEFAULT);
            vh.month6.setTypeface(Typeface.DEFAULT);

            vh.month7.setTypeface(Typeface.DEFAULT);
            vh.month8.setTypeface(Typeface.DEFAULT);
            vh.month9.setTypeface(Typeface.DEFAULT);
            vh.month10.setTypeface(Typeface.DEFAULT);
            vh.month11.setTypeface(Typeface.DEFAULT);
            vh.month12.setTypeface(Typeface.DEFAULT);
            // True only on the page whose year, 1900 + position, equals selectedYear; with
            // selectedYear 2023 that is position 123.
            if (selectedYear - position == 1900) {
                switch (selectedMonth) {
                    case 1 -> vh.month1.setTypeface(Typeface.DEFAULT_BOLD);
                    case 2 -> vh.month2.setTypeface(Typeface.DEFAULT_BOLD);
                    case 3 -> vh.month3.setTypeface(Typeface.DEFAULT_BOLD);
                    case 4 -> vh.month4.setTypeface(Typeface.DEFAULT_BOLD);
                    case 5 -> vh.month5.setTypeface(Typeface.DEFAULT_BOLD);
                    case 6 -> vh.month6.setTypeface(Typeface.DEFAULT_BOLD);
                    case 7 -> vh.month7.setTypeface(Typeface.DEFAULT_BOLD);
                    case 8 -> vh.month8.setTypeface(Typeface.DEFAULT_BOLD);
                    case 9 -> vh.month9.setTypeface(Typeface.DEFAULT_BOLD);
                    case 10 -> vh.month10.setTypeface(Typeface.DEFAULT_BOLD);
                    case 11 -> vh.month11.setTypeface(Typeface.DEFAULT_BOLD);
                    case 12 -> vh.month12.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
            // The labels are literal strings in the code rather than resources, so changing their
            // wording means editing them here.
            vh.month1.setText("1月");
            vh.month2.setText("2月");
            vh.month3.setText("3月");
            vh.month4.setText("4月");
            vh.month5.setText("5月");
            vh.month6.setText("6月");
            vh.month7.setText("7月");
            vh.month8.setText("8月");
            vh.month9.setText("9月");
            vh.month10.setText("10月");
            vh.month11.setText("11月");
            vh.month12.setText("12月");

            // Each tag is the month number 1 to 12. While picker.yearShown is false, onClick
            // passes it to onSelected as the month.
            vh.month1.setTag(1);
            vh.month2.setTag(2);
            vh.month3.setTag(3);
            vh.month4.setTag(4);
            vh.month5.setTag(5);
            vh.month6.setTag(6);
            vh.month7.setTag(7);
            vh.month8.setTag(8);
            vh.month9.setTag(9);
            vh.month10.setTag(10);
            vh.month11.setTag(11);
            vh.month12.setTag(12);
        }

        // The adapter itself handles every cell's click. Setting it on each bind keeps recycled
        // holders wired, and the tag set above tells onClick which entry was tapped.
        vh.month1.setOnClickListener(this);
        vh.month2.setOnClickListener(this);
        vh.month3.setOnClickListener(this);
        vh.month4.setOnClickListener(this);
        vh.month5.setOnClickListener(this);
        vh.month6.setOnClickListener(this);
        vh.month7.setOnClickListener(this);
        vh.month8.setOnClickListener(this);
        vh.month9.setOnClickListener(this);
        vh.month10.setOnClickListener(this);
        vh.month11.setOnClickListener(this);
        vh.month12.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // Debounce: a click 500 ms or less after the last accepted click returns at once, and only
        // accepted clicks move lastClickTime. A click at 1000 ms after one accepted at 700 ms is
        // dropped; one at 1300 ms passes, because 1300 - 700 = 600 and the test is strictly
        // greater than 500.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 500) {
            lastClickTime = currentTimeMillis;
        } else {
            return;
        }
        // lastClickTime is updated before this check, so even with no listener a click still
        // blocks clicks for the next 500 ms.
        if (listener != null) {
            // Unboxes the cell tag set in onBindViewHolder: a year in year mode, or a month 1 to
            // 12 in month mode. A view without an Integer tag would throw here.
            int tap = (int) v.getTag();
            // The handler supplies the picker and the pager this adapter is shown in. The pager's
            // current item is the year page used for month taps.
            YearMonthClickHandler handler = (YearMonthClickHandler) listener;
            YearMonthPicker picker = handler.picker;
            ViewPager2 pager = handler.pager;

            // The branch follows picker.yearShown, not this adapter's yearMode. If yearShown were
            // true while month cells are shown, a month tag would be read as a year.
            if (picker.yearShown) {
                // The tapped year, passed through Logger.appendSuffix with an empty first
                // argument, becomes the text of handler.monthText.
                String monthIndex = Logger.appendSuffix("", String.valueOf(tap));
                handler.monthText.setText(monthIndex);
                // Leaving year mode runs these steps in order: clear yearShown, clear yearMode on
                // picker.adapter, reset its debounce time and rebind it, then reattach it and jump
                // to the chosen year.
                picker.yearShown = false;
                YearMonthAdapter pickerListener = picker.adapter;
                pickerListener.yearMode = false;
                // Zeroing lastClickTime on picker.adapter lets the first tap on the new month page
                // through at once, without waiting out the 500 ms left from the year tap.
                pickerListener.lastClickTime = 0;
                // A rebind is needed because holders already on screen still show year text and
                // year tags.
                pickerListener.notifyDataSetChanged();
                pager.setAdapter(picker.adapter);
                // Month pages map a page index to the year index + 1900, so tapping 2024 opens
                // page 124 without animation.
                pager.setCurrentItem(tap - 1900, false);
            } else {
                // This local hides the adapter's listener field. It is the picker's
                // MonthPickerListener, which receives the final year and month.
                YearMonthPicker.MonthPickerListener listener = picker.listener;
                if (listener != null) {
                    // The year comes from the pager's current page, using the same base 1900 as
                    // binding. A tap on March while page 124 is shown reports 2024 and 3.
                    listener.onSelected(pager.getCurrentItem() + 1900, tap);
                }
                // The dialog closes after a month tap even when no MonthPickerListener is set.
                picker.dialog.dismiss();
            }
        }
    }

    /**
     * Holds the twelve cells of one page, found once per inflated view. The same fields carry year
     * numbers in one mode and month names in the other.
     */
    public static final class MonthViewHolder extends RecyclerView.ViewHolder {

        public final TextView month1, month2, month3, month4, month5, month6;
        public final TextView month7, month8, month9, month10, month11, month12;

        public MonthViewHolder(View itemView) {
            super(itemView);
            // Cell n is the view with id item_month_n, and binding writes the nth year or month
            // into it. Where those ids sit in the layout therefore decides the grid order.
            month1 = itemView.findViewById(R.id.item_month_1);
            month2 = itemView.findViewById(R.id.item_month_2);
            month3 = itemView.findViewById(R.id.item_month_3);
            month4 = itemView.findViewById(R.id.item_month_4);
            month5 = itemView.findViewById(R.id.item_month_5);
            month6 = itemView.findViewById(R.id.item_month_6);
            month7 = itemView.findViewById(R.id.item_month_7);
            month8 = itemView.findViewById(R.id.item_month_8);
            month9 = itemView.findViewById(R.id.item_month_9);
            month10 = itemView.findViewById(R.id.item_month_10);
            month11 = itemView.findViewById(R.id.item_month_11);
            month12 = itemView.findViewById(R.id.item_month_12);
        }
    }
}
