/*
 * Receives the outcome of the media permission request that FeedbackEditAct.openMediaPicker
 * starts. On grant, it opens a multi-select picker with the camera shown and request code 91, so
 * the result comes back to the owner's onActivityResult. On denial, it shows a toast listing the
 * label of each denied permission on its own line.
 */
package com.evteria.todo.ui.setting.feedback;

import java.util.List;

import app.permission.PermissionLabels;
import glide.options.ImageOptions;
import imagepicker.ImagePicker;
import app.permission.dialog.PermissionRequests;
import toast.ToastUtils;

public final class MediaPickerCallback implements PermissionRequests.PermissionCallback {
    public final FeedbackEditAct owner;

    public MediaPickerCallback(final FeedbackEditAct owner) {
        this.owner = owner;
    }

    @Override
    public void onGranted() {
        // The maximum asked for is the number of free slots: with two attachments, 5 - 2 = 3
        // items.
        ImagePicker.getInstance().setSavePath("相册与视频").showCamera().setMultiSelect(true)
                .setMaxCount(5 - FeedbackEditAct.attachCount)
                .setCallback(new ImageOptions())
                .setStyle(new PlaybackCallback(this))
                .startPicker(owner, 91);
    }

    @Override
    public void onDenied(final List<String> deniedList) {
        StringBuilder msgBuilder = new StringBuilder();
        for (String permission : deniedList) {
            msgBuilder.append("\n").append(PermissionLabels.getPermissionLabel(owner.activity, permission));
        }
        String permissions = msgBuilder.toString();
        ToastUtils.show(owner.activity, "您拒绝了如下权限：" + permissions);
    }
}
