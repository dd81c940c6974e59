/*
 * Storage-permission callback for the example task screen: once granted it configures ImagePicker
 * for multi-select with camera and opens it for a result; on denial it lists the refused
 * permissions in a toast.
 */
package app.example.handlers;

import android.content.Intent;

import com.evteria.todo.common.videoplayer.PlayVideoAct;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

import java.util.List;

import toast.ToastUtils;
import app.permission.dialog.PermissionRequests;
import app.util.FileUtil;
import app.permission.PermissionLabels;
import glide.options.ImageOptions;
import imagepicker.ImagePicker;
import imagepicker.callback.PathCallback;

public final class ExampleTaskStoragePermissionCallback implements PermissionRequests.PermissionCallback {
    public final ExampleTaskAct task;
    public final int requestCode;

    public ExampleTaskStoragePermissionCallback(ExampleTaskAct exampleTaskAct) {
        this.task = exampleTaskAct;
        this.requestCode = 97;
    }

    @Override
    public final void onGranted() {
        ImagePicker.getInstance().getClass();
        ImagePicker.setSavePath("相册与视频").getClass();
        ImagePicker.showCamera().getClass();
        ImagePicker.setMultiSelect(true).getClass();
        // At most 9 items can be picked in one go.
        ImagePicker.setMaxCount(9).getClass();
        ImagePicker.setCallback(new ImageOptions()).getClass();
        ImagePicker.setStyle(new PathCallback() {
            @Override
            public final void onPath(String str) {
                // The path callback plays the given file in PlayVideoAct with the same extras
                // ExampleTaskVideoClickListener uses; a file name that is empty after trimming
                // stops with a failure toast instead.
                String fileName = FileUtil.getFileName(str.toString());
                if (fileName.trim().length() <= 0) {
                    ToastUtils.show(ExampleTaskStoragePermissionCallback.this.task.activity, "播放失败！");
                    return;
                }
                Intent intent = new Intent(ExampleTaskStoragePermissionCallback.this.task.activity, PlayVideoAct.class);
                intent.putExtra("video_path", str);
                intent.putExtra("save_name", fileName);
                ExampleTaskStoragePermissionCallback.this.task.startActivity(intent);
            }
        }).getClass();
        // Request code 97 differs from the camera callback's 98, so the activity can tell the two
        // results apart.
        ImagePicker.startPicker(task, requestCode);
    }

    @Override
    public final void onDenied(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // Same label list as the camera callback: one newline-prefixed label per denied
        // permission.
        for (String str : list) {
            sb.append("\n" + PermissionLabels.getPermissionLabel(this.task.activity, str));
        }
        ToastUtils.show(this.task.activity, "您拒绝了如下权限：" + sb.toString());
    }
}
