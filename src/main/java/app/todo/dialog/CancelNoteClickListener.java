/*
 * Cancel-button handler for the note dialog. It shares the owner's lastClick with the save button
 * and the dialog's cancel listener, so one 500 ms window covers all three, and it calls onCancel
 * before dismissing.
 */
package app.todo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

/** 笔记弹层取消点击监听器，经防抖校验后通知回调并关闭弹层。 */
public final class CancelNoteClickListener implements View.OnClickListener {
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
    public CancelNoteClickListener(ConcentrationNoteDialog helper, AlertDialog dialog) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 防抖判断。
        long now = System.currentTimeMillis();
        if (now - this.helper.lastClick > 500L) {
            // 刷新防抖时间。
            this.helper.lastClick = now;
            // 通知回调并关闭弹层。
            if (this.helper.callback != null) {
                // The callback is optional; with none set the dialog still closes.
                this.helper.callback.onCancel();
            }
            this.dialog.dismiss();
        }
    }
}
