/*
 * Shows PermissionX explanation dialogs for picking pictures and videos. Before the system prompt
 * one dialog covers every requested permission. After a denial it re-asks camera, storage or both,
 * with a message naming the chosen set.
 */
package app.permission.dialog;

import java.util.ArrayList;
import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.request.ExplainScope;

/**
 * 选择图片和视频所需权限的申请说明
 */
public final class PickMediaRationale implements ExplainReasonCallbackWithBeforeParam {

    @Override
    public void onExplainReason(ExplainScope scope, List<String> strings, boolean beforeRequest) {
        if (beforeRequest) {
            // 统一进行询问
            scope.showRequestReasonDialog(strings, "为了保证程序可以选择图片和视频，请您同意以下权限申请", "确定", "取消");
            return;
        }
        List<String> list = new ArrayList<>();
        String msg = "";
        // Chooses the re-ask set from the denied list: e.g. [READ_EXTERNAL_STORAGE] falls to the
        // last branch and re-asks storage only, while [CAMERA, READ_EXTERNAL_STORAGE] re-asks
        // both.
        if (strings.contains("android.permission.CAMERA") && strings.contains("android.permission.READ_EXTERNAL_STORAGE")) {
            list.add("android.permission.CAMERA");
            list.add("android.permission.READ_EXTERNAL_STORAGE");
            msg = "相机和存储是选择图片和视频必须依赖的权限";
        } else if (strings.contains("android.permission.CAMERA")) {
            list.add("android.permission.CAMERA");
            msg = "相机是选择图片和视频必须依赖的权限";
        } else {
            // Reached whenever camera is not denied, so storage is re-asked even if strings does
            // not contain it.
            list.add("android.permission.READ_EXTERNAL_STORAGE");
            msg = "存储是选择图片和视频必须依赖的权限";
        }
        scope.showRequestReasonDialog(list, msg, "确定", "取消");
    }
}
