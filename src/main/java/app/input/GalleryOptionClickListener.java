/*
 * Handles the gallery option of the avatar popup the same way as the camera option, but for
 * READ_EXTERNAL_STORAGE. It debounces repeat taps and makes GalleryPermissionCallback the static
 * PermissionRequests callback. It then starts a PermissionX request with rationale and settings
 * handling, and closes the popup.
 */
package app.input;

import android.view.View;
import android.widget.PopupWindow;

import com.evteria.todo.ui.login.UserAccountAct;

import app.permission.dialog.PickImagePermissionCallback;
import app.permission.dialog.PermissionRequests;
import app.permission.dialog.RationaleHandler;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.permissionx.guolindev.PermissionMediator;
import app.permission.dialog.PickImageRationale;

public final class GalleryOptionClickListener implements View.OnClickListener {
    public final UserAccountAct activity;
    public final PopupWindow popup;

    public GalleryOptionClickListener(UserAccountAct activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        long currTime = System.currentTimeMillis();
        // Uses lastUnusedClickTime2, separate from the camera option's timestamp, so a camera tap
        // does not block a gallery tap. A tap 300 ms after the last accepted one fails the 500 ms
        // test and is ignored.
        if (currTime - activity.lastUnusedClickTime2 > 500L) {
            activity.lastUnusedClickTime2 = currTime;
            // The PermissionRequests instance is created once and reused on later taps.
            if (activity.pendingDialog == null) {
                activity.pendingDialog = new PermissionRequests();
            }
            GalleryPermissionCallback galleryPermissionCallback = new GalleryPermissionCallback(activity);
            PermissionRequests.callback = galleryPermissionCallback;
            UserAccountAct act = activity.activity;
            PermissionBuilder request = new PermissionMediator(act)
                    .permissions("android.permission.READ_EXTERNAL_STORAGE");
            request.explainReasonBeforeRequest = true;
            PickImageRationale toastUtils = new PickImageRationale();
            request.explainReasonCallbackWithBeforeParam = toastUtils;
            RationaleHandler denyListener = new RationaleHandler();
            request.forwardToSettingsCallback = denyListener;
            PickImagePermissionCallback parentMenuItemListener = new PickImagePermissionCallback();
            request.request(parentMenuItemListener);
            popup.dismiss();
        }
    }
}
