/*
 * Confirm and cancel handlers for a two-button dialog on the scan screen. Confirm opens a
 * friend-request dialog with a filtered nickname field. Its save button works on the ScanAct's
 * shared EditorState, which is created on demand. Cancel resumes scanning.
 */
package app.scan;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.repeat.TwoButtonDialog;
import app.userinfo.DismissClickListener;
import app.userinfo.EditorState;
import app.userinfo.MaxLengthWatcher;
import app.userinfo.NicknameFilter;
import app.userinfo.SaveNoteClickListener;
import app.util.ScreenUtil;

import com.evteria.todo.R;
import com.evteria.todo.ui.setting.qrcode.ScanAct;

public final class FriendRequestCallback implements TwoButtonDialog.ConfirmCallback {

    public final ScanAct activity;

    public FriendRequestCallback(ScanAct activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // The editor state is created lazily and stored on the activity, so the save listener and
        // the listener assignment below share one object.
        if (activity.editorState == null) {
            activity.editorState = new EditorState();
        }
        EditorState editorState = activity.editorState;
        ScanAct act = activity.activity;
        // 弹出好友请求对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.dialog_corner);
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_friend_request, null);
        EditText text = (EditText) view.findViewById(R.id.dialog_friend_request_et_nickname);
        text.setFilters(new InputFilter[]{new NicknameFilter()});
        text.setText("");
        text.addTextChangedListener(new MaxLengthWatcher(text));
        view.findViewById(R.id.dialog_friend_request_iv_clear).setVisibility(8);
        // The EditText set here is only a placeholder; after show() the window content is replaced
        // by the inflated layout, so listeners go on that layout's views.
        builder.setView(new EditText(act));
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 70% of the screen width; on a 1080 px wide screen that is (int) 756.0 = 756 px.
        attributes.width = (int) (ScreenUtil.getScreenWidth(act) * 0.7F);
        attributes.height = -2;
        attributes.gravity = 17;
        window.setAttributes(attributes);
        // Saving receives the shared editor state, the nickname field, the context and the dialog,
        // so it can read the text and close the dialog.
        view.findViewById(R.id.dialog_friend_request_tv_ok).setOnClickListener(new SaveNoteClickListener(editorState, text, act, dialog));
        view.findViewById(R.id.dialog_friend_request_tv_cancel).setOnClickListener(new DismissClickListener(dialog));
        // The scan listener is installed only after the dialog is built and shown.
        activity.editorState.listener = new ScanActHolder(activity);
    }

    @Override
    public void onCancel() {
        // Scanning restarts only if the scan view exists; otherwise cancelling does nothing.
        if (activity.scanView != null) {
            activity.scanView.startSpotAndShowRect();
        }
    }
}
