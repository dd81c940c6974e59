/*
 * Explains the write-storage request for saving files. Before the request it shows one dialog
 * listing every requested permission, and after a denial it re-asks only for write external
 * storage.
 */
package app.permission.dialog;

import java.util.ArrayList;
import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.request.ExplainScope;

/**
 * 保存文件所需存储权限的申请说明
 */
public final class SaveStorageRationale implements ExplainReasonCallbackWithBeforeParam {
    @Override
    public void onExplainReason(ExplainScope scope, List<String> strings, boolean beforeRequest) {
        if (beforeRequest) {
            // 统一进行询问
            scope.showRequestReasonDialog(strings, "为了保证程序可以将您的文件保存到本地，请您同意以下权限申请", "确定", "取消");
            return;
        }
        // When write storage is not among the denied permissions, no dialog is shown and the
        // method simply returns.
        List<String> list = new ArrayList<>();
        if (strings.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
            list.add("android.permission.WRITE_EXTERNAL_STORAGE");
            scope.showRequestReasonDialog(list, "写入外部存储是将您的文件保存到本地必须依赖的权限", "确定", "取消");
            return;
        }
    }
}
