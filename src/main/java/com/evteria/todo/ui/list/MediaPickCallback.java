/*
 * Acts on the outcome of a permission request: when granted it opens the image picker for up to
 * nine items with the camera shown and sends the picked path to MediaPickResultListener; when
 * denied it lists the refused permissions in a toast.
 */
package com.evteria.todo.ui.list;

import app.permission.PermissionLabels;
import app.permission.dialog.PermissionRequests;
import toast.ToastUtils;
import glide.options.ImageOptions;
import imagepicker.ImagePicker;

import java.util.List;

public final class MediaPickCallback implements PermissionRequests.PermissionCallback {
    public final TaskAct taskAct;
    public final int requestCode;

    public MediaPickCallback(TaskAct target, int req) {
        this.taskAct = target;
        this.requestCode = req;
    }

    @Override
    public void onGranted() {
        // The picker is started from the activity with the request code this callback was built
        // with.
        ImagePicker.getInstance()
                .setSavePath("相册与视频")
                .showCamera()
                .setMultiSelect(true)
                .setMaxCount(9)
                .setCallback(new ImageOptions())
                .setStyle(new MediaPickResultListener(this))
                .startPicker(taskAct, requestCode);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        StringBuilder denied = new StringBuilder();
        // Each label goes on its own line after the prefix, so two denied permissions give a
        // three-line message.
        for (String permission : deniedPermissions) {
            denied.append("\n").append(PermissionLabels.getPermissionLabel(taskAct.activityRef, permission));
        }
        ToastUtils.show(taskAct.activityRef, "您拒绝了如下权限：" + denied.toString());
    }
}
