/*
 * Acts on the camera permission outcome. On grant it prepares a timestamp-named JPEG under the
 * media directory from userInfo and starts the camera app writing to it through a FileProvider
 * URI. On denial it toasts the readable label of each refused permission.
 */
package app.input;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.login.UserAccountAct;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import app.permission.PermissionLabels;
import app.permission.dialog.PermissionRequests;
import toast.ToastUtils;

public final class CameraPermissionCallback implements PermissionRequests.PermissionCallback {
    public final UserAccountAct activity;

    public CameraPermissionCallback(UserAccountAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        File photoFile;
        // The cast throws ClassCastException if userInfo holds a non-String under this key. A
        // missing directory is created so the file has a parent.
        String mediaDirPath = (String) MyApplication.userInfo.get("externalMediaDir");
        if (TextUtils.isEmpty(mediaDirPath)) {
            mediaDirPath = "";
        } else {
            File mediaDir = new File(mediaDirPath);
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        photoFile = new File(mediaDirPath, fileName);
        activity.photoFile = photoFile;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(2);
        // The authority must match a FileProvider the app declares for this path, or getUriForFile
        // throws IllegalArgumentException.
        String authority = activity.getPackageName() + ".owen.fileProvider";
        File file = activity.photoFile;
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        intent.putExtra("output", uri);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public final void onDenied(List<String> deniedList) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = deniedList.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            // Each label is preceded by a newline, so labels A and B each get their own line. An
            // empty list shows only the header.
            sb.append("\n" + PermissionLabels.getPermissionLabel(activity.activity, permission));
        }
        String content = sb.toString();
        ToastUtils.show(activity.activity, "您拒绝了如下权限：\n" + content);
    }
}
