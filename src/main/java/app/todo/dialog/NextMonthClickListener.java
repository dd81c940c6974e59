/*
 * Next-month button of the date dialog. It has no debounce and only asks the helper's month
 * calendar to advance, so helper.calendar must be assigned before the click.
 */
package app.todo.dialog;

import android.view.View;

/** 日历下一月点击监听器，驱动月历前进一个月。 */
public final class NextMonthClickListener implements View.OnClickListener {
    /** 持有日期时间弹层辅助类引用。 */
    public final DateTimeDialogHelper helper;

    /**
     * 构造下一月点击监听器。
     *
     * @param helper 日期时间辅助类
     */
    public NextMonthClickListener(DateTimeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // 前进一个月。
        this.helper.calendar.showNextMonth();
    }
}
