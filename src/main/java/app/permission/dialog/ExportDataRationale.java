package app.permission.dialog;

import java.util.ArrayList;
import java.util.List;

import permission.callback.PermissionRationaleCallback;
import permission.rationale.RationaleScope;

/**
 * 导出数据所需存储权限的申请说明
 */
public final class ExportDataRationale implements PermissionRationaleCallback {
    @Override
    public void showRequestRationale(RationaleScope scope, List<String> strings, boolean beforeRequest) {
        // Before the request, one dialog covers every permission in the list.
        if (beforeRequest) {
            // 统一进行询问
            scope.showRationaleDialog("为了保证程序可以导出您的数据到本地，请您同意以下权限申请", strings);
            return;
        }
        // On a later pass only WRITE_EXTERNAL_STORAGE is explained. If it is not in the list, no
        // dialog is shown.
        List<String> list = new ArrayList<>();
        if (strings.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
            scope.showRationaleDialog("写入外部存储是导出数据到本地必须依赖的权限", list);
            return;
        }
    }
}
