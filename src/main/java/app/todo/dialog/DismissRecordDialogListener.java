/*
 * Close button of the record time dialog. Within the 500 ms debounce on the helper's lastClick, it
 * dismisses helper.dialog only if the dialog is set and showing, then clears the field, without
 * touching the record or the labels.
 */
package app.todo.dialog;

import android.view.View;

/** 专注记录时间弹层关闭监听器，经防抖校验后关闭弹层。 */
public final class DismissRecordDialogListener implements View.OnClickListener {
    /** 持有日期时间弹层辅助类引用。 */
    public final DateTimeDialogHelper helper;

    /**
     * 构造关闭记录时间弹层监听器。
     *
     * @param helper 日期时间辅助类
     */
    public DismissRecordDialogListener(DateTimeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        // 防抖判断。
        long now = System.currentTimeMillis();
        if (now - this.helper.lastClick > 500L) {
            // 刷新防抖时间。
            this.helper.lastClick = now;
            // 关闭弹层。
            if ((this.helper.dialog != null) && this.helper.dialog.isShowing()) {
                this.helper.dialog.dismiss();
                this.helper.dialog = null;
            }
        }
    }
}
