/*
 * Runs after a media permission request. When granted, it configures the shared ImagePicker
 * instance for multi-selection of up to nine items and starts it for a result under request code
 * 97, which ActivityResultTask reads as a list of selected items. When denied, it toasts the
 * refused permissions' labels, one per line.
 */
package app.vlog.callbacks;

import android.content.Intent;

import app.permission.PermissionLabels;
import app.permission.dialog.PermissionRequests;
import app.util.FileUtil;
import toast.ToastUtils;
import com.evteria.todo.common.videoplayer.PlayVideoAct;
import com.evteria.todo.ui.vlog.VlogContentAct;
import glide.options.ImageOptions;
import imagepicker.ImagePicker;
import imagepicker.callback.PathCallback;

import java.util.List;

public final class PickVideoCallback implements PermissionRequests.PermissionCallback {
    public final VlogContentAct activity;
    public final int requestCode;

    public PickVideoCallback(VlogContentAct refActivity) {
        this.activity = refActivity;
        this.requestCode = 97;
    }

    @Override
    public void onGranted() {
        // 创建并配置一个 ImagePicker 实例，并启动图片选择器
        ImagePicker instance = ImagePicker.getInstance();
        // Configuration goes onto the instance returned by getInstance, so it has to happen before
        // startPicker. The PathCallback opens PlayVideoAct for a path whose file name is not
        // blank, and otherwise toasts a playback failure.
        instance.setSavePath("相册与视频").showCamera().setMultiSelect(true).setMaxCount(9).setCallback(new ImageOptions()).setStyle(new PathCallback() {
            @Override
            public void onPath(String path) {
                String s_1 = FileUtil.getFileName(path.toString());
                if (s_1.trim().length() > 0) {
                    Intent i = new Intent(activity.host, PlayVideoAct.class);
                    i.putExtra("video_path", path);
                    i.putExtra("save_name", s_1);
                    activity.startActivity(i);
                } else {
                    ToastUtils.show(activity.host, "播放失败！");
                }
            }
        });
        ImagePicker.startPicker(this.activity, this.requestCode);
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
