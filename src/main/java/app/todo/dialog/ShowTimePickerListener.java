/*
 * Click handler on the record page that opens the two-time picker with its start and end
 * calendars, which the picker's confirm button later edits in place. A separate lastOpenClick
 * timestamp keeps this debounce apart from the dialog buttons' lastClick.
 */
package app.todo.dialog;

import android.content.Context;
import android.view.View;

import com.evteria.todo.ui.concentration.ConcentrationRecordAct;

import java.util.Calendar;

/** 专注记录页打开时间选择弹层的点击监听，经防抖校验后拉起双时间选择弹层。 */
public final class ShowTimePickerListener implements View.OnClickListener {
    /** 持有日期时间弹层辅助类引用。 */
    public final DateTimeDialogHelper helper;
    /** 启动时间选择弹层的上下文。 */
    public final Context context;
    /** 起始时间可变实例。 */
    public final Calendar start;
    /** 截止时间可变实例。 */
    public final Calendar end;

    /**
     * 构造打开时间选择监听器。
     *
     * @param helper 日期时间辅助类
     * @param context 专注记录页
     * @param start 起始时间
     * @param end 截止时间
     */
    public ShowTimePickerListener(DateTimeDialogHelper helper, ConcentrationRecordAct context,
                           Calendar start, Calendar end) {
        this.helper = helper;
        this.context = context;
        this.start = start;
        this.end = end;
    }

    @Override
    public void onClick(View v) {
        // 防抖判断。
        long now = System.currentTimeMillis();
        // Without the 500 ms gate, a double tap would build and show two stacked pickers, since
        // showTimeDialog creates a new dialog on every call.
        if (now - this.helper.lastOpenClick > 500L) {
            // 刷新防抖时间。
            this.helper.lastOpenClick = now;
            // 打开双时间选择弹层。
            DateTimeDialogHelper.showTimeDialog(this.helper, this.context, this.start, this.end);
        }
    }
}
