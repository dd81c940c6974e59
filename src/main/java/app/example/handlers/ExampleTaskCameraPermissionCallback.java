/*
 * Camera-permission callback for the example task screen: once granted it opens CameraAct for a
 * result, and on denial it tells the user which permissions were refused.
 */
package app.example.handlers;

import android.content.Intent;

import com.evteria.todo.common.camera.CameraAct;
import com.evteria.todo.ui.setting.example.ExampleTaskAct;

import java.util.List;

import toast.ToastUtils;
import app.permission.dialog.PermissionRequests;
import app.permission.PermissionLabels;

public final class ExampleTaskCameraPermissionCallback implements PermissionRequests.PermissionCallback {
    public final ExampleTaskAct task;
    public final int requestCode;

    public ExampleTaskCameraPermissionCallback(ExampleTaskAct exampleTaskAct) {
        this.task = exampleTaskAct;
        // ExampleTaskAct receives 98 as the request code when CameraAct returns its result.
        this.requestCode = 98;
    }

    @Override
    public final void onGranted() {
        Intent intent = new Intent();
        ExampleTaskAct exampleTaskAct = this.task;
        intent.setClass(exampleTaskAct, CameraAct.class);
        exampleTaskAct.startActivityForResult(intent, this.requestCode);
    }

    @Override
    public final void onDenied(List<String> list) {
        StringBuilder sb = new StringBuilder();
        // Each denied permission adds a newline plus its readable label, so an empty list shows
        // only the fixed prefix.
        for (String str : list) {
            sb.append("\n" + PermissionLabels.getPermissionLabel(this.task.activity, str));
        }
        ToastUtils.show(this.task.activity, "您拒绝了如下权限：" + sb.toString());
    }
}
