package app.permission.dialog;

import java.util.ArrayList;

import permission.callback.PermissionResultCallback;

/**
 * 权限申请回调监听
 */
public final class MediaPermissionCallback implements PermissionResultCallback {
    @Override
    public void onResult(boolean allGranted, ArrayList strings) {
        // Forwards to whatever PermissionRequests.callback holds when the result arrives. If it is
        // null, the result is dropped.
        if (allGranted) {
            if (PermissionRequests.callback != null) {
                PermissionRequests.callback.onGranted();
            }
        } else {
            if (PermissionRequests.callback != null) {
                PermissionRequests.callback.onDenied(strings);
            }
        }
    }
}
