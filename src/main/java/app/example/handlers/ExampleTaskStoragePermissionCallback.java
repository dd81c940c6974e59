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

public final class ExampleTaskStoragePermissionCallback implements PermissionRequests.PermissionCallback {
    public final ExampleTaskAct task;
    public final int requestCode;

    /**
     * Request code 97 keeps this result apart from the camera callback's 98.
     */
    public ExampleTaskStoragePermissionCallback(ExampleTaskAct exampleTaskAct) {
        this.task = exampleTaskAct;
        this.requestCode = 97;
    }

    @Override
    public final void onGranted() {
        t9.a_2.a().getClass();
        t9.a_2.e("相册与视频").getClass();
        t9.a_2.f().getClass();
        t9.a_2.g(true).getClass();
        t9.a_2.c(9).getClass();
        t9.a_2.b(new ImageOptions()).getClass();
        t9.a_2.d(new y9.b_2() {
            @Override
            public final void a(String str) {
                String fileName = FileUtil.getFileName(str.toString());
                // A blank file name shows a failure toast and opens no player.
                if (fileName.trim().length() <= 0) {
                    ToastUtils.show(ExampleTaskStoragePermissionCallback.this.task.context, "播放失败！");
                    return;
                }
                Intent intent = new Intent(ExampleTaskStoragePermissionCallback.this.task.context, PlayVideoAct.class);
                intent.putExtra("video_path", str);
                intent.putExtra("save_name", fileName);
                ExampleTaskStoragePermissionCallback.this.task.startActivity(intent);
            }
        }).getClass();
        // Launches with request code 97 after all options above have been set.
        t9.a_2.h(task, requestCode);
    }

    @Override
    public final void onDenied(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            sb.append("\n" + PermissionLabels.getPermissionLabel(this.task.context, str));
        }
        ToastUtils.show(this.task.context, "您拒绝了如下权限：" + sb.toString());
    }
}
