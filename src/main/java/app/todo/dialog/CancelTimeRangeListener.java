/*
 * Cancel button of the two-time picker: after the 500 ms debounce on the helper's lastClick, it
 * closes timeDialog and clears the reference, leaving the start and end calendars and the labels
 * unchanged.
 */
package app.todo.dialog;

import android.view.View;

/** 双时间选择弹层取消监听器，经防抖校验后关闭弹层。 */
public final class CancelTimeRangeListener implements View.OnClickListener {
    /** 持有日期时间弹层辅助类引用。 */
    public final DateTimeDialogHelper helper;

    /**
     * 构造取消点击监听器。
     *
     * @param helper 日期时间辅助类
     */
    public CancelTimeRangeListener(DateTimeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // 防抖判断。
        long now = System.currentTimeMillis();
        if (now - this.helper.lastClick > 500L) {
            // 刷新防抖时间。
            this.helper.lastClick = now;
            // 关闭时间弹层。
            if ((this.helper.timeDialog != null) && this.helper.timeDialog.isShowing()) {
                this.helper.timeDialog.dismiss();
                // Clearing the field drops the helper's hold on the closed dialog.
                this.helper.timeDialog = null;
            }
        }
    }
}
