/*
 * Explains the scan request's permissions. Before the request it lists everything requested in one
 * dialog, and after a denial it builds a new list holding only the camera permission.
 */
package app.permission.dialog;

import java.util.ArrayList;
import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.request.ExplainScope;

/**
 * 扫描二维码所需相机权限的申请说明
 */
public final class ScanRationale implements ExplainReasonCallbackWithBeforeParam {
    @Override
    public void onExplainReason(ExplainScope scope, List<String> strings, boolean beforeRequest) {
        if (beforeRequest) {
            // 统一进行询问
            scope.showRequestReasonDialog(strings, "为了保证程序可以扫描二维码，请您同意以下权限申请", "确定", "取消");
            return;
        }
        // If the camera was not denied, for example when only storage was, no explanation is
        // shown.
        List<String> list = new ArrayList<>();
        if (strings.contains("android.permission.CAMERA")) {
            list.add("android.permission.CAMERA");
            scope.showRequestReasonDialog(list, "相机是扫描二维码必须依赖的权限", "确定", "取消");
            return;
        }
    }
}
