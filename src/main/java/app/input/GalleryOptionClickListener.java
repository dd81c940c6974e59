package app.input;

import android.view.View;
import android.widget.PopupWindow;

import com.evteria.todo.ui.login.UserAccountAct;

import app.permission.dialog.ParentMenuItemListener;
import app.permission.dialog.PermissionRequests;
import app.sync.PermissionDenyListener;
import permission.builder.PermissionRequest;
import permission.request.PermissionRequester;
import toast.ToastUtils;

public final class GalleryOptionClickListener implements View.OnClickListener {
    public final UserAccountAct activity;
    public final PopupWindow popup;

    public GalleryOptionClickListener(UserAccountAct activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    /**
     * This debounce uses its own timestamp, lastUnusedClickTime2, so a camera click does not block
     * a gallery click.
     */
    @Override
    public final void onClick(View v) {
        long currTime = System.currentTimeMillis();
        if (currTime - activity.lastUnusedClickTime2 > 500L) {
            activity.lastUnusedClickTime2 = currTime;
            if (activity.pendingDialog == null) {
                activity.pendingDialog = new PermissionRequests();
            }
            GalleryPermissionCallback galleryPermissionCallback = new GalleryPermissionCallback(activity);
            // This static callback replaces any one set by the camera option.
            PermissionRequests.callback = galleryPermissionCallback;
            UserAccountAct act = activity.activity;
            PermissionRequest request = new PermissionRequester(act)
                    .buildRequestFor("android.permission.READ_EXTERNAL_STORAGE");
            request.showRationale = true;
            ToastUtils toastUtils = new ToastUtils();
            request.rationaleListener = toastUtils;
            PermissionDenyListener denyListener = new PermissionDenyListener();
            request.denyListener = denyListener;
            ParentMenuItemListener parentMenuItemListener = new ParentMenuItemListener();
            request.setCallback(parentMenuItemListener);
            // Dismissed only when the click passes the 500 ms check.
            popup.dismiss();
        }
    }
}
