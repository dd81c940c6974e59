/*
 * Confirm button of the concentration record time dialog. After the 500 ms debounce on the
 * helper's lastClick, it refuses an end time later than now with a toast and leaves the dialog
 * open. Otherwise it rewrites the record page's start, end and duration from activity.record and
 * closes helper.dialog. end is only compared here and is never written.
 */
package app.todo.dialog;

import android.content.Context;
import android.view.View;

import com.evteria.todo.ui.concentration.ConcentrationRecordAct;

import java.util.Calendar;

import app.concentration.ui.ConcentrationCallback;
import toast.ToastUtils;
import app.util.DateUtil;

/** 专注记录时间弹层确定监听器，经防抖校验与结束时间晚于当前判断后写回开始与结束文案并关闭弹层。 */
public final class ConfirmRecordTimeListener implements View.OnClickListener {
    /** 持有日期时间弹层辅助类引用。 */
    public final DateTimeDialogHelper helper;
    /** 结束时间，不能晚于当前时间。 */
    public final Calendar end;
    /** 展示提示的上下文。 */
    public final Context context;

    /**
     * 构造确定记录时间监听器。
     *
     * @param helper 日期时间辅助类
     * @param end 结束时间
     * @param context 专注记录页
     */
    public ConfirmRecordTimeListener(DateTimeDialogHelper helper, Calendar end,
                              ConcentrationRecordAct context) {
        this.helper = helper;
        this.end = end;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 防抖判断。
        long now = System.currentTimeMillis();
        if (now - this.helper.lastClick > 500L) {
            // 刷新防抖时间。
            this.helper.lastClick = now;

            // 校验结束时间不应晚于当前时间。
            Calendar currentCalendar = Calendar.getInstance();
            // before compares instants, so an end equal to the current instant passes; only a
            // strictly later end is refused.
            if (currentCalendar.before(this.end)) {
                ToastUtils.showToast(this.context, "结束时间不能大于现在！");
                return;
            }

            // 写回开始与结束文案及时长。
            if (this.helper.callback != null) {
                // callback must be a ConcentrationCallback or the cast throws. The labels are
                // built from activity.record, not from end.
                ConcentrationRecordAct activity = ((ConcentrationCallback)this.helper.callback).activity;
                activity.startValueView.setText(DateUtil.CN_MONTH_DAY.format(activity.record.startDate.getTime()) + "," + DateUtil.HOUR_MINUTE.format(activity.record.startDate.getTime()));
                activity.endValueView.setText(DateUtil.CN_MONTH_DAY.format(activity.record.endDate.getTime()) + "," + DateUtil.HOUR_MINUTE.format(activity.record.endDate.getTime()));
                // The stored text fields use the DATE_TIME_SEC format, while the visible labels
                // use month-day plus hour-minute.
                activity.record.setStartDateText(DateUtil.DATE_TIME_SEC.format(activity.record.startDate.getTime()));
                activity.record.setEndDateText(DateUtil.DATE_TIME_SEC.format(activity.record.endDate.getTime()));
                // Whole minutes, with the remainder dropped: a span of 5,430,000 ms gives 90,
                // which is shown as 90m and stored in repeatCount.
                int durationMinute = (int) (activity.record.endDate.getTimeInMillis() - activity.record.startDate.getTimeInMillis()) / (60 * 1000);
                activity.record.repeatCount = durationMinute;
                activity.durationValueView.setText(durationMinute + "m");
            }

            // 关闭弹层。
            if ((this.helper.dialog != null) && this.helper.dialog.isShowing()) {
                this.helper.dialog.dismiss();
                // Clearing the field marks the dialog as closed for the other listeners that check
                // it.
                this.helper.dialog = null;
            }
        }
    }
}
