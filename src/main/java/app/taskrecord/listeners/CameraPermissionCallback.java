/*
 * Reacts to the outcome of a permission request made from a TaskRecordAct. On grant it opens
 * CameraAct for a result, and on denial it shows a toast that lists a label for each refused
 * permission.
 */
package app.taskrecord.listeners;

import android.content.Intent;

import app.permission.PermissionLabels;
import com.evteria.todo.common.camera.CameraAct;
import com.evteria.todo.ui.list.record.TaskRecordAct;
import toast.ToastUtils;
import app.permission.dialog.PermissionRequests;

import java.util.List;

public final class CameraPermissionCallback implements PermissionRequests.PermissionCallback {
    public final int requestCode;
    public final TaskRecordAct activity;

    public CameraPermissionCallback(TaskRecordAct activity) {
        this.activity = activity;
        // The activity gets request code 98 back when CameraAct finishes, so the code must differ
        // from the 97 that StoragePermissionCallback uses for the picker.
        this.requestCode = 98;
    }

    @Override
    public void onGranted() {
        Intent intent = new Intent ();
        intent.setClass (activity, CameraAct.class);
        activity.startActivityForResult (intent, requestCode);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        StringBuilder deniedPermissionLabels = new StringBuilder();
        for (String permission : deniedPermissions) {
            String permissionLabel = PermissionLabels.getPermissionLabel(activity.activity, permission);
            // Each label starts on its own line, so two denied permissions A and B show as the
            // prefix followed by "\nA\nB". An empty list shows the prefix alone.
            deniedPermissionLabels.append("\n").append(permissionLabel);
        }
        String deniedPermissionsMessage = deniedPermissionLabels.toString();
        ToastUtils.showToast(activity.activity, "您拒绝了如下权限：" + deniedPermissionsMessage);
    }
}
