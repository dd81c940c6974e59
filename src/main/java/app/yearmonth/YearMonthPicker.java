package app.yearmonth;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Year/month picker dialog: pages of twelve months (one year a page, from 1900); a tap on the year
 * title switches to pages of twelve years, a tap on a year goes back to its months, a tap on a
 * month reports (year, month) to the listener and closes the dialog.
 */
public final class YearMonthPicker {

    public interface MonthPickerListener {
        void onSelected(int year, int month);

        void onCancel();
    }

    public MonthPickerListener listener;
    //是否显示年份页
    public boolean yearShown;
    public YearMonthAdapter adapter;
    public Dialog dialog;

    public void show(Context context, int year, int month) {
        yearShown = false;
        adapter = new YearMonthAdapter(context, year, month);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView yearText = new TextView(context);
        yearText.setGravity(Gravity.CENTER);
        yearText.setTextSize(18);
        yearText.setPadding(0, 0, 0, padding);
        yearText.setText(String.valueOf(year));
        root.addView(yearText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final ViewPager2 pager = new ViewPager2(context);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (240 * context.getResources().getDisplayMetrics().density)));
        adapter.listener = new YearMonthClickHandler(this, pager, yearText);
        pager.setAdapter(adapter);
        pager.setCurrentItem(year - 1900, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Month pages are titled with their year; year pages keep the title.
                if (!yearShown) {
                    yearText.setText(String.valueOf(position + 1900));
                }
            }
        });
        yearText.setOnClickListener(v -> {
            if (!yearShown) {
                yearShown = true;
                adapter.yearMode = true;
                adapter.lastClickTime = 0;
                int shownYear = pager.getCurrentItem() + 1900;
                adapter.notifyDataSetChanged();
                pager.setAdapter(adapter);
                pager.setCurrentItem((shownYear - 1900) / 12, false);
            }
        });

        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.show();
    }
}
