/*
 * Permission callback for the scan screen. When permissions are granted, it opens a single-item
 * picker with a camera option and hands the chosen path to the video player screen. When they are
 * refused, it shows a toast listing the refused permissions by label.
 */
package app.scan;

import android.content.Intent;

import app.permission.PermissionLabels;
import app.permission.dialog.PermissionRequests;
import app.util.FileUtil;

import com.evteria.todo.common.videoplayer.PlayVideoAct;
import com.evteria.todo.ui.setting.qrcode.ScanAct;

import glide.options.ImageOptions;

import imagepicker.ImagePicker;
import imagepicker.callback.PathCallback;

import java.util.List;

import toast.ToastUtils;

public final class ScanActionCallback implements PermissionRequests.PermissionCallback {

    public final ScanAct activity;

    public ScanActionCallback(ScanAct activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The picker is started from the activity with request code 91, is limited to one item and
        // offers the camera.
        ImagePicker.getInstance()
                .setSavePath("相册")
                .showCamera()
                .setMultiSelect(false)
                .setMaxCount(1)
                .setCallback(new ImageOptions())
                .setStyle(new PathCallback() {
                    @Override
                    public void onPath(String pathStr) {
                        // A blank file name means the path cannot be played, so a failure toast is
                        // shown instead of opening the player.
                        String name = FileUtil.getFileName(pathStr.toString());
                        if (name.trim().length() > 0) {
                            Intent intent = new Intent(activity.activity, PlayVideoAct.class);
                            intent.putExtra("video_path", pathStr);
                            intent.putExtra("save_name", name);
                            activity.startActivity(intent);
                        } else {
                            ToastUtils.showToast(activity.activity, "播放失败！");
                        }
                    }
                }).startPicker(activity, 91);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        // One line per refused permission, each prefixed with a newline; two refusals labelled A
        // and B give "\nA\nB" after the prefix, and an empty list leaves only the prefix.
        StringBuilder permissionMsg = new StringBuilder();
        for (String perm : deniedPermissions) {
            String label = PermissionLabels.getPermissionLabel(activity.activity, perm);
            permissionMsg.append("\n").append(label);
        }
        String resultMsg = permissionMsg.toString();
        ToastUtils.showToast(activity.activity, "您拒绝了如下权限：" + resultMsg);
    }
}
