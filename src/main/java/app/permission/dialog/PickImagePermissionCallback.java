/*
 * Routes a permission result to PermissionRequests.callback, calling onGranted only when all
 * requested permissions were granted and onDenied with the denied permissions otherwise; with the
 * static callback unset, the result is discarded.
 */
package app.permission.dialog;

import java.util.List;

import com.permissionx.guolindev.callback.RequestCallback;

/**
 * 权限申请回调监听
 */
public final class PickImagePermissionCallback implements RequestCallback {
    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> strings) {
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
