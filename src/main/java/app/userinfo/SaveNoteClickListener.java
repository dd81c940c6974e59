/*
 * Confirms a friend after a QR scan. It validates the entered name and, when MyApplication.userId
 * is not 0, sends a join request built from the scanning activity's stored QR data. Clicks within
 * 500 ms of the last accepted one are ignored through EditorState. Any valid entry dismisses the
 * dialog, and the scanning activity is finished when a listener is set.
 */
package app.userinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.qrcode.ScanAct;

import toast.ToastUtils;
import app.net.ApiClient;
import app.repository.FriendRepository;
import app.scan.ExpiringItem;
import app.scan.ScanActHolder;
import app.sync.FriendSync;
import app.sync.JoinOtherUserTaskCallback;

public final class SaveNoteClickListener implements View.OnClickListener {

    public final EditorState editorState;
    public final EditText noteEditText;
    public final Context context;
    public final Dialog dialog;

    public SaveNoteClickListener(EditorState editorState, EditText noteEditText,
                                 ScanAct scanAct, AlertDialog dialog) {
        this.editorState = editorState;
        this.noteEditText = noteEditText;
        this.context = scanAct;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        long now = System.currentTimeMillis();

        if (now - editorState.lastClickTime > 500) {
            editorState.lastClickTime = now;

            // The text is trimmed before the checks, so whitespace-only input counts as empty and
            // shows the prompt without closing the dialog.
            String label = noteEditText.getText().toString().trim();
            if (label.length() == 0) {
                ToastUtils.show(context, "请输入昵称!");
                return;
            }
            // The limit applies to the trimmed length: 15 characters pass, while 16 show a toast
            // and keep the dialog open.
            if (label.length() <= 15) {
                if (editorState.listener != null) {
                    // The listener must be a ScanActHolder; its activity supplies the QR message
                    // whose count and timestamp go into the request.
                    ScanAct scanAct = ((ScanActHolder) editorState.listener).activity;

                    ExpiringItem expiringItem = scanAct.qrMessage;
                    //label为需要添加用户的昵称
                    int expireTime = expiringItem.count;
                    long nowLong = expiringItem.timestamp;
                    FriendRepository friendRepository = FriendSync.friendRepository;
                    // A userId of 0 skips the request, but the activity is still finished and the
                    // dialog closed.
                    if (MyApplication.userId != 0) {
                        // enqueue does not wait for the response, which is handled by
                        // JoinOtherUserTaskCallback.
                        ApiClient.api.joinFriendTask(MyApplication.headers, label, expireTime, nowLong).enqueue(new JoinOtherUserTaskCallback());
                    }
                    scanAct.finish();
                }
                dialog.dismiss();
            } else {
                ToastUtils.show(context, "备注不能超过15个字符!");
            }
        }
    }
}
