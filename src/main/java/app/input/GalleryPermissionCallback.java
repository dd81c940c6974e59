/*
 * Acts on the storage permission outcome. On grant it opens a chooser over apps that can pick an
 * image from external media, and request code 101 tells this result apart from the camera's 100 in
 * the activity. On denial it toasts each refused permission's label.
 */
package app.input;

import android.content.Intent;
import android.provider.MediaStore;

import com.evteria.todo.ui.login.UserAccountAct;

import java.util.Iterator;
import java.util.List;

import app.permission.PermissionLabels;
import app.permission.dialog.PermissionRequests;
import toast.ToastUtils;

public final class GalleryPermissionCallback implements PermissionRequests.PermissionCallback {
    public final UserAccountAct activity;

    public GalleryPermissionCallback(UserAccountAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent intent2= Intent.createChooser(intent, "请选择图片");
        activity.startActivityForResult(intent2, 101);
    }

    @Override
    public final void onDenied(List<String> deniedList) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = deniedList.iterator();
        // Each label gets its own line after the header, and an empty list leaves just the header.
        while (iterator.hasNext()) {
            String permission = iterator.next();
            sb.append("\n" + PermissionLabels.getPermissionLabel(activity.activity, permission));
        }
        String content = sb.toString();
        ToastUtils.show(activity.activity, "您拒绝了如下权限：\n" + content);
    }
}
