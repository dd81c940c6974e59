/*
 * Reacts to a day or range pick in the month calendar. It shows the year and month numbers in
 * label, copies the picked days into the shared startDate and endDate calendars and refreshes the
 * helper's labels. Only year and day-of-year are written, so each calendar keeps its own time of
 * day.
 */
package app.todo.dialog;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import app.callback.OnListSelectListener;
import org.joda.time.LocalDate;

/** 日历范围选择监听器，根据选中日期范围更新年月文案与暂存时间。 */
public final class DateRangeSelectListener implements OnListSelectListener {
    /** 持有日期时间弹层辅助类引用。 */
    public final DateTimeDialogHelper helper;
    /** 展示年月的标签视图。 */
    public final TextView label;
    /** 暂存起始日期的可变时间实例。 */
    public final Calendar startDate;
    /** 暂存截止日期的可变时间实例。 */
    public final Calendar endDate;

    /**
     * 构造日期范围点击监听器。
     *
     * @param helper 日期时间辅助类
     * @param label 年月标签
     * @param startDate 起始日期暂存
     * @param endDate 截止日期暂存
     */
    public DateRangeSelectListener(DateTimeDialogHelper helper, TextView label, Calendar startDate,
                            Calendar endDate) {
        this.helper = helper;
        this.label = label;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onSelected(int leftNum, int rightNum, ArrayList dateString) {
        // 刷新年月标签文案。
        String yearMonth = leftNum + "年" + rightNum + "月";
        this.label.setText(yearMonth);

        // 将首个选中日期的年份与年内天数写入起始日期暂存。
        this.startDate.set(Calendar.YEAR, ((LocalDate) dateString.get(0)).getYear());
        this.startDate.set(Calendar.DAY_OF_YEAR, ((LocalDate) dateString.get(0)).getDayOfYear());

        // 选择范围时将截止日期设为终点，否则沿用起始日期。
        if (dateString.size() == 2) {
            this.endDate.set(Calendar.YEAR, ((LocalDate) dateString.get(1)).getYear());
            this.endDate.set(Calendar.DAY_OF_YEAR, ((LocalDate) dateString.get(1)).getDayOfYear());
        } else {
            this.endDate.set(Calendar.YEAR, ((LocalDate) dateString.get(0)).getYear());
            this.endDate.set(Calendar.DAY_OF_YEAR, ((LocalDate) dateString.get(0)).getDayOfYear());
        }

        // 根据起止日期更新日期时间标签。
        this.helper.updateLabels(this.startDate, this.endDate);
    }
}
