/*
 * Opens the invite dialog on the friend screen: after a 500 ms throttle on addStartTime it
 * switches to the first tab, closes open slide items and shows a reused EditDialog asking for the
 * other party's phone number. On confirm the input is MD5-hashed to lowercase hex. When no user is
 * logged in (userId 0), message 1 is posted straight to the activity's handler. Otherwise the hash
 * goes to checkFriendByPhone with a callback bound to that handler. A progress dialog is shown in
 * either case.
 */
package friend.listeners;

import android.app.ProgressDialog;
import android.view.View;

import app.net.ApiClient;
import app.repeat.EditDialog;
import app.repository.FriendRepository;
import app.sync.FriendSync;
import app.sync.PhoneLookupCallback;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.friend.FriendAct;
import com.evteria.todo.ui.setting.friend.AddFriendHandler;
import com.evteria.todo.ui.setting.friend.MineFriendAdapter;
import com.evteria.todo.ui.setting.friend.SlideItem_FriendItem;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class InviteFriendClickListener implements View.OnClickListener {

    public final FriendAct activity;
    public InviteFriendClickListener(FriendAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        FriendAct act = activity;
        // Uses addStartTime, separate from pendingTime, so the dismiss listeners do not block this
        // button.
        if (now - act.addStartTime <= 500) {
            return;
        }
        act.addStartTime = now;

        if (FriendAct.currentTab != 0) {
            act.firstTabButton.setChecked(true);
            // Checking the button only updates its state; switchTab changes the displayed tab.
            act.switchTab(0);
        }

        // Close any slide-expanded item before opening dialog
        ArrayList<SlideItem_FriendItem> openItems = MineFriendAdapter.openItems;
        if (openItems != null) {
            MineFriendAdapter.closeOpenItems();
            // The list is cleared after closing, so the same items are not closed again next time.
            openItems.clear();
        }

        if (act.loadingDialogHolder == null) {
            act.loadingDialogHolder = new EditDialog();
        }
        EditDialog inviteDialog = act.loadingDialogHolder;
        // Assigned on every click, overwriting any earlier callback on the shared dialog.
        inviteDialog.mCallback = new EditDialog.Callback() {
            @Override
            public final void onConfirm(String input) {
                String hash;
                try {
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    // getBytes uses the platform default charset.
                    byte[] bytes = md.digest(input.getBytes());
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        // Masking gives 0..255, so byte -1 becomes "ff" and byte 10 becomes "a",
                        // padded to "0a"; the 16 digest bytes give 32 hex characters.
                        String hex = Integer.toHexString(b & 0xFF);
                        if (hex.length() == 1) {
                            hex = "0".concat(hex);
                        }
                        sb.append(hex);
                    }
                    hash = sb.toString();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    hash = null;
                }

                String encryptedPhone = hash;
                InviteFriendClickListener listener = InviteFriendClickListener.this;
                FriendAct act = listener.activity;

                AddFriendHandler handler = act.addFriendHandler;
                FriendRepository repo = FriendSync.friendRepository;
                // With no logged-in user the lookup is skipped and the handler is told directly
                // through message 1.
                if (MyApplication.userId == 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    ApiClient.api.checkFriendByPhone(MyApplication.headers, encryptedPhone)
                            .enqueue(new PhoneLookupCallback(handler));
                }

                // Created once and reused on later confirms; being cancelable, it can be closed
                // with the back key.
                if (act.progressDialog == null) {
                    act.progressDialog = new ProgressDialog(act);
                    act.progressDialog.setMessage("正在查询，请稍候...");
                    act.progressDialog.setCancelable(true);
                }
                act.progressDialog.show();
            }

            @Override
            public final void onCancel() {
                // Resetting to 0 lets the next tap open the dialog at once instead of waiting out
                // the 500 ms window.
                activity.addStartTime = 0L;
            }
        };
        inviteDialog.showEditDialog(act.hostActivity, "输入对方手机号", "", 4);
    }
}
