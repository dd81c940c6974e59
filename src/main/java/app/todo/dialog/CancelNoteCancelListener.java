/*
 * Routes a cancel of the note dialog, such as the back key, through the same path as the cancel
 * button: debounce against the owner's shared lastClick, notify the owner's callback, then
 * dismiss.
 */
package app.todo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/** 笔记弹层取消监听器，经防抖校验后通知回调并关闭弹层。 */
public final class CancelNoteCancelListener implements DialogInterface.OnCancelListener {
    /** 持有专注笔记弹层引用。 */
    public final ConcentrationNoteDialog helper;
    /** 专注笔记弹层。 */
    public final Dialog dialog;

    /**
     * 构造取消笔记监听器。
     *
     * @param helper 专注笔记弹层
     * @param dialog 专注笔记弹层
     */
    public CancelNoteCancelListener(ConcentrationNoteDialog helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog1) {
        // 防抖判断。
        long now = System.currentTimeMillis();
        // A zero lastClick lets the first event pass; a repeat within 500 ms of any note button is
        // dropped.
        if (now - this.helper.lastClick > 500L) {
            // 刷新防抖时间。
            this.helper.lastClick = now;
            // 通知回调并关闭弹层。
            if (this.helper.callback != null) {
                this.helper.callback.onCancel();
            }
            this.dialog.dismiss();
        }
    }
}
