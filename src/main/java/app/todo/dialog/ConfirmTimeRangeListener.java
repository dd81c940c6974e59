/*
 * Confirm button of the two-time picker. It reads hour and minute strings from the four wheels
 * into the shared start and end calendars, swaps them if reversed, forces a nonzero span,
 * refreshes the helper's labels and closes timeDialog. start and end are changed in place, so
 * whoever holds those Calendar objects sees the new times. Only the time of day changes; the date
 * fields are kept.
 */
package app.todo.dialog;

import android.view.View;

import com.evteria.todo.view.ScrollPickerView;

import java.util.Calendar;

/** 双时间选择弹层确定点击监听器，经防抖校验后提交起止时间并关闭弹层。 */
public final class ConfirmTimeRangeListener implements View.OnClickListener {
    /** 持有日期时间弹层辅助类引用。 */
    public final DateTimeDialogHelper helper;
    /** 暂存开始时间的可变时间实例。 */
    public final Calendar start;
    /** 选取开始小时的滚轮视图。 */
    public final ScrollPickerView startHourPicker;
    /** 选取开始分钟的滚轮视图。 */
    public final ScrollPickerView startMinutePicker;
    /** 暂存结束时间的可变时间实例。 */
    public final Calendar end;
    /** 选取结束小时的滚轮视图。 */
    public final ScrollPickerView endHourPicker;
    /** 选取结束分钟的滚轮视图。 */
    public final ScrollPickerView endMinutePicker;

    /**
     * 构造时间范围点击监听器。
     *
     * @param helper 日期时间辅助类
     * @param start 开始时间暂存
     * @param startHourPicker 开始小时滚轮
     * @param startMinutePicker 开始分钟滚轮
     * @param end 结束时间暂存
     * @param endHourPicker 结束小时滚轮
     * @param endMinutePicker 结束分钟滚轮
     */
    public ConfirmTimeRangeListener(DateTimeDialogHelper helper, Calendar start,
                             ScrollPickerView startHourPicker, ScrollPickerView startMinutePicker,
                             Calendar end, ScrollPickerView endHourPicker,
                             ScrollPickerView endMinutePicker) {
        this.helper = helper;
        this.start = start;
        this.startHourPicker = startHourPicker;
        this.startMinutePicker = startMinutePicker;
        this.end = end;
        this.endHourPicker = endHourPicker;
        this.endMinutePicker = endMinutePicker;
    }

    @Override
    public void onClick(View v) {
        // 防抖判断。
        long now = System.currentTimeMillis();
        if (now - this.helper.lastClick > 500L) {
            // 刷新防抖时间。
            this.helper.lastClick = now;

            // 读取用户选择并写入开始时间暂存。
            int startHour = Integer.parseInt(this.startHourPicker.getSelectedString());
            this.start.set(Calendar.HOUR_OF_DAY, startHour);
            int startMinute = Integer.parseInt(this.startMinutePicker.getSelectedString());
            this.start.set(Calendar.MINUTE, startMinute);

            // 读取用户选择并写入结束时间暂存。
            int endHour = Integer.parseInt(this.endHourPicker.getSelectedString());
            this.end.set(Calendar.HOUR_OF_DAY, endHour);
            int endMinute = Integer.parseInt(this.endMinutePicker.getSelectedString());
            this.end.set(Calendar.MINUTE, endMinute);
            // Only end has its seconds and milliseconds zeroed; start keeps its previous values.
            this.end.set(Calendar.SECOND, 0);
            this.end.set(Calendar.MILLISECOND, 0);

            // 起止颠倒时互换。
            if (this.end.before(this.start)) {
                Calendar tempCalendar = Calendar.getInstance();
                tempCalendar.setTime(this.start.getTime());
                this.start.setTime(this.end.getTime());
                this.end.setTime(tempCalendar.getTime());
            }

            // 起止相同时结束时间后移5分钟。
            if (this.start.getTimeInMillis() == this.end.getTimeInMillis()) {
                // Equal picks such as 10:00 to 10:00 become 10:00 to 10:05, so an exact match does
                // not leave a zero span.
                this.end.add(Calendar.MINUTE, 5);
            }

            // 刷新标签。
            this.helper.updateLabels(this.start, this.end);

            // 关闭时间弹层。
            if ((this.helper.timeDialog != null) && this.helper.timeDialog.isShowing()) {
                this.helper.timeDialog.dismiss();
                this.helper.timeDialog = null;
            }
        }
    }
}
