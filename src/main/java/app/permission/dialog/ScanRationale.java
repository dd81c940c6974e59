package app.permission.dialog;

import java.util.ArrayList;
import java.util.List;

import permission.callback.PermissionRationaleCallback;
import permission.rationale.RationaleScope;

/**
 * 扫描二维码所需相机权限的申请说明
 */
public final class ScanRationale implements PermissionRationaleCallback {
    @Override
    public void showRequestRationale(RationaleScope scope, List<String> strings, boolean beforeRequest) {
        // Before the request, one dialog covers every permission in the list.
        if (beforeRequest) {
            // 统一进行询问
            scope.showRationaleDialog("为了保证程序可以扫描二维码，请您同意以下权限申请", strings);
            return;
        }
        // On a later pass only CAMERA is explained. If it is not in the list, no dialog is shown.
        List<String> list = new ArrayList<>();
        if (strings.contains("android.permission.CAMERA")) {
            list.add("android.permission.CAMERA");
            scope.showRationaleDialog("相机是扫描二维码必须依赖的权限", list);
            return;
        }
    }
}
