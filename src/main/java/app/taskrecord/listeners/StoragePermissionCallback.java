/*
 * Handles the result of a storage permission request from a TaskRecordAct. When granted, it opens
 * the ImagePicker with the camera shown and multi-select of up to 9 items, under request code 97.
 * The picker's PathCallback opens PlayVideoAct for a returned path when a non-blank file name
 * comes from it, and otherwise shows a failure toast. When denied, it toasts a label for each
 * refused permission, one per line.
 */
package app.taskrecord.listeners;

import android.content.Intent;

import com.evteria.todo.common.videoplayer.PlayVideoAct;
import com.evteria.todo.ui.list.record.TaskRecordAct;

import toast.ToastUtils;
import app.permission.PermissionLabels;
import app.util.FileUtil;
import imagepicker.ImagePicker;
import glide.options.ImageOptions;
import imagepicker.callback.PathCallback;
import app.permission.dialog.PermissionRequests;

import java.util.List;

public final class StoragePermissionCallback implements PermissionRequests.PermissionCallback {
    public final int requestCode;
    public final TaskRecordAct activity;

    public StoragePermissionCallback(TaskRecordAct activity) {
        this.activity = activity;
        // Code 97 identifies the picker's result in the activity and must differ from the 98 that
        // CameraPermissionCallback uses.
        this.requestCode = 97;
    }

    @Override
    public void onGranted() {
        //展示选择视频图片界面
        ImagePicker.getInstance()
            //设置目录
            .setSavePath("相册与视频")
            //显示拍照
            .showCamera()
            //允许多选
            .setMultiSelect(true)
            //选中数量限制
            .setMaxCount(9)
            .setCallback(new ImageOptions())
            .setStyle(new PathCallback() {
                @Override
                public void onPath(String filePath) {
                    String filename = FileUtil.getFileName (filePath.toString ());
                    // A name that is empty or only spaces counts as unplayable, so the toast
                    // appears instead of a launch.
                    if (filename.trim ().length () > 0) {
                        Intent intent = new Intent (activity.activity, PlayVideoAct.class);
                        intent.putExtra ("video_path", filePath);
                        intent.putExtra ("save_name", filename);
                        // The player is started without a result, so nothing comes back to the
                        // activity from it.
                        activity.startActivity (intent);
                    } else {
                        ToastUtils.showToast (activity.activity, "播放失败！");
                    }
                }

            })
            //开启图片选择
            .startPicker(activity, requestCode);
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        StringBuilder deniedPermissionLabels = new StringBuilder();
        for (String permission : deniedPermissions) {
            String permissionLabel = PermissionLabels.getPermissionLabel(activity.activity, permission);
            deniedPermissionLabels.append("\n").append(permissionLabel);
        }
        String deniedPermissionsMessage = deniedPermissionLabels.toString();
        // An empty denied list still shows the toast, with only the prefix.
        ToastUtils.showToast(activity.activity, "您拒绝了如下权限：" + deniedPermissionsMessage);
    }
}
