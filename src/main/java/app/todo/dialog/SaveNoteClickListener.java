/*
 * Save button of the note dialog. After the 500 ms debounce on the owner's lastClick, which it
 * shares with the cancel paths, it reads the editor text. Text longer than 4000 characters is
 * refused with a toast and the dialog stays open; otherwise the text goes to onSave and the dialog
 * is dismissed.
 */
package app.todo.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import toast.ToastUtils;

/** 笔记弹层保存点击监听器，校验长度后回传文本并关闭弹层。 */
public final class SaveNoteClickListener implements View.OnClickListener {
    /** 持有专注笔记弹层引用。 */
    public final ConcentrationNoteDialog helper;
    /** 笔记编辑框。 */
    public final EditText editor;
    /** 展示提示文案的上下文。 */
    public final Context context;
    /** 专注笔记弹层。 */
    public final Dialog dialog;

    /**
     * 构造保存笔记监听器。
     *
     * @param helper 专注笔记弹层
     * @param editor 笔记编辑框
     * @param context 展示提示文案的上下文
     * @param dialog 专注笔记弹层
     */
    public SaveNoteClickListener(ConcentrationNoteDialog helper, EditText editor, FragmentActivity context,
                          AlertDialog dialog) {
        this.helper = helper;
        this.editor = editor;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 防抖判断。
        long now = System.currentTimeMillis();
        if (now - this.helper.lastClick > 500L) {
            // 刷新防抖时间。
            this.helper.lastClick = now;
            // 回传当前文本并关闭弹层。
            String currentContent = this.editor.getText().toString();
            // Exactly 4000 characters are accepted.
            if (currentContent.length() > 4000) {
                ToastUtils.showToast(this.context, "笔记内容不能超过4000个字符!");
                return;
            }
            if (this.helper.callback != null) {
                this.helper.callback.onSave(currentContent);
            }
            this.dialog.dismiss();
        }
    }
}
