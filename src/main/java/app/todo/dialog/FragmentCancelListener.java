/*
 * When the owning select-task dialog is cancelled, this also dismisses the owner's calendarDialog
 * so the date panel does not stay on screen; calendarDialog must be non-null at that point.
 */
package app.todo.dialog;

import android.content.DialogInterface;

/** 选择弹层取消监听器，关闭附加的日期面板。 */
public final class FragmentCancelListener implements android.content.DialogInterface.OnCancelListener {
    /** 持有选择弹层引用。 */
    public final SelectTaskDialog owner;

    /**
     * 构造取消事件监听器。
     *
     * @param owner 选择弹层
     */
    public FragmentCancelListener(SelectTaskDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 关闭日期面板。
        this.owner.calendarDialog.dismiss();
    }
}
