package app.permission.dialog;

import java.util.ArrayList;

import permission.callback.PermissionResultCallback;

/**
 * 扫描二维码权限申请结果回调
 */
public final class ScanPermissionCallback implements PermissionResultCallback {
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
