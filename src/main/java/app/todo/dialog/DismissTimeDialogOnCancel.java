/*
 * Runs when the two-time picker is cancelled by the back key or an outside touch. It has no
 * debounce and does not touch start or end; it closes timeDialog and clears the helper's
 * reference.
 */
package app.todo.dialog;

import android.content.DialogInterface;

/** 时间弹层取消监听器，关闭时间面板。 */
public final class DismissTimeDialogOnCancel implements DialogInterface.OnCancelListener {
    /** 持有日期时间弹层辅助类引用。 */
    public final DateTimeDialogHelper helper;

    /**
     * 构造时间弹层取消监听器。
     *
     * @param helper 日期时间辅助类
     */
    public DismissTimeDialogOnCancel(DateTimeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 关闭时间选择弹层并释放引用。
        this.helper.timeDialog.dismiss();
        this.helper.timeDialog = null;
    }
}
