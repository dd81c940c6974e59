/*
 * Result handler for PermissionRequests.requestScanPermissions: if camera and storage were both
 * granted it calls onGranted on PermissionRequests.callback, otherwise onDenied with those denied;
 * a null callback means the result is dropped.
 */
package app.permission.dialog;

import java.util.List;

import com.permissionx.guolindev.callback.RequestCallback;

/**
 * 扫描二维码权限申请结果回调
 */
public final class ScanPermissionCallback implements RequestCallback {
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
