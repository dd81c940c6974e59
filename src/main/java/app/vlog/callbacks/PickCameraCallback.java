/*
 * Runs after a camera permission request. When granted, it opens CameraAct for a result under
 * request code 98, the code ActivityResultTask reads as a captured photo or video. When denied, it
 * shows a toast listing each refused permission's label on its own line.
 */
package app.vlog.callbacks;

import android.content.Intent;

import app.permission.PermissionLabels;
import app.permission.dialog.PermissionRequests;
import toast.ToastUtils;
import com.evteria.todo.common.camera.CameraAct;
import com.evteria.todo.ui.vlog.VlogContentAct;

import java.util.List;

public final class PickCameraCallback implements PermissionRequests.PermissionCallback {
    public final VlogContentAct activity;
    public final int requestCode;

    public PickCameraCallback(VlogContentAct refActivity) {
        this.activity = refActivity;
        // Fixed at 98 so this result is told apart from the picker (97) and attachment (99)
        // results.
        this.requestCode = 98;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent();
        intent.setClass(activity, CameraAct.class);
        activity.startActivityForResult(intent, this.requestCode);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        StringBuilder sb = new StringBuilder();
        for (String permission : deniedPermissions) {
            sb.append("\n" + PermissionLabels.getPermissionLabel(activity.host, permission));
        }
        String msg = sb.toString();
        ToastUtils.show(activity.host, "您拒绝了如下权限：" + msg);
    }
}
