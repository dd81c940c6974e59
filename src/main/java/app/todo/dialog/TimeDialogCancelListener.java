/*
 * Cancel handler for the helper's main dialog. It has no debounce: it dismisses helper.dialog if
 * the dialog is set and still showing, then clears the field so later checks see no open dialog.
 */
package app.todo.dialog;

import android.content.DialogInterface;

/** 弹层取消监听器，关闭弹层。 */
public final class TimeDialogCancelListener implements DialogInterface.OnCancelListener {
    /** 持有日期时间弹层辅助类引用。 */
    public final DateTimeDialogHelper helper;

    /**
     * 构造弹层取消监听器。
     *
     * @param helper 日期时间辅助类
     */
    public TimeDialogCancelListener(DateTimeDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 关闭弹层。
        if ((this.helper.dialog != null) && this.helper.dialog.isShowing()) {
            this.helper.dialog.dismiss();
            this.helper.dialog = null;
        }
    }
}
