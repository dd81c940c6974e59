/*
 * Builds and shows the note editor for a concentration record and wires up its buttons. show
 * inflates the layout, prefills the text, sizes the window, then attaches the save listener, the
 * cancel-button listener and the cancel-event listener. All three share this object's lastClick
 * for debouncing and report through callback. The caller sets callback; if it is null the dialog
 * still closes without reporting.
 */
package app.todo.dialog;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.evteria.todo.R;

import app.util.ScreenUtil;

/**
 * 专注记录笔记编辑弹层，含输入框与最大长度校验，确认后回传笔记文本。
 */
public final class ConcentrationNoteDialog {

    /** 笔记内容确认回调。 */
    public interface NoteCallback {
        /** 用户点击保存后回传最新笔记文本。
         *
         * @param note 笔记内容
         */
        void onSave(String note);

        /** 用户取消时通知。 */
        void onCancel();
    }

    /** 上次点击时间，用于防抖。 */
    public long lastClick = 0;
    /** 外层回调拿到笔记文本。 */
    public NoteCallback callback;

    public ConcentrationNoteDialog() {
    }

    /** 弹出专注笔记编辑弹窗。 */
    public void show(FragmentActivity activity, String content) {
        // 构造笔记编辑弹窗与布局，编辑框预填传入笔记文本。
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.dialog_corner);
        View dialogContainerView = LayoutInflater.from(activity).inflate(R.layout.dialog_concentration_record, null);
        EditText concentrationRecordView = (EditText) dialogContainerView.findViewById(R.id.dialog_concentration_record_et);
        // The watcher is added before setText, so prefilled text longer than 4000 characters shows
        // the error at once.
        concentrationRecordView.addTextChangedListener(new MaxLengthWatcher(concentrationRecordView));
        concentrationRecordView.setText(content);
        dialogBuilder.setView(new EditText(activity));
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // Replacing the content after show() puts the inflated layout in place of the placeholder
        // view given to the builder.
        dialog.getWindow().setContentView(dialogContainerView);
        // 设置弹窗宽度及位置。
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is three quarters of the screen width; for example, 1080 px gives 810.
        lp.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogContainerView.findViewById(R.id.dialog_concentration_record_tv_ok).setOnClickListener(
                new SaveNoteClickListener(this, concentrationRecordView, activity, dialog));
        dialogContainerView.findViewById(R.id.dialog_concentration_record_tv_cancel).setOnClickListener(
                new CancelNoteClickListener(this, dialog));
        dialog.setOnCancelListener(new CancelNoteCancelListener(this, dialog));
    }
}
