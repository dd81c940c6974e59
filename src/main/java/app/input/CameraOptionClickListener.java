/*
 * Handles the camera option of the avatar popup. It ignores rapid repeat taps and installs
 * CameraPermissionCallback as the static PermissionRequests callback. It then starts a PermissionX
 * request for the camera permission, with a rationale shown first and a settings handler, and
 * closes the popup.
 */
package app.input;

import android.view.View;
import android.widget.PopupWindow;

import com.evteria.todo.ui.login.UserAccountAct;

import app.permission.dialog.RationaleHandler;
import app.permission.dialog.PermissionRequests;
import app.permission.dialog.PickImagePermissionCallback;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.permissionx.guolindev.PermissionMediator;
import app.permission.dialog.PickImageRationale;

public final class CameraOptionClickListener implements View.OnClickListener {
    public final UserAccountAct activity;
    public final PopupWindow popup;

    public CameraOptionClickListener(UserAccountAct activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        long currTime = System.currentTimeMillis();
        // Taps within 500 ms of the last accepted one are dropped. For example, after a tap
        // accepted at 1000, a tap at 1400 gives 400, which is not above 500, so nothing happens
        // and the popup stays open.
        if (currTime - activity.lastUnusedClickTime > 500L) {
            activity.lastUnusedClickTime = currTime;
            if (activity.pendingDialog == null) {
                activity.pendingDialog = new PermissionRequests();
            }
            CameraPermissionCallback cameraPermissionCallback = new CameraPermissionCallback(activity);
            // The field is static, so the option tapped last decides which callback is stored.
            PermissionRequests.callback = cameraPermissionCallback;
            UserAccountAct act = activity.activity;
            PermissionBuilder request = new PermissionMediator(act)
                    .permissions("android.permission.CAMERA");
            request.explainReasonBeforeRequest = true;
            PickImageRationale permissionRationale = new PickImageRationale();
            request.explainReasonCallbackWithBeforeParam = permissionRationale;
            RationaleHandler permissionDialogListener = new RationaleHandler();
            request.forwardToSettingsCallback = permissionDialogListener;
            PickImagePermissionCallback taskDataObserver = new PickImagePermissionCallback();
            request.request(taskDataObserver);
            popup.dismiss();
        }
    }
}
