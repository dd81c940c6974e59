/*
 * Builds the explanation PermissionX shows before it asks again for denied permissions. A
 * permanent denial gets one general message. Otherwise the message gets one line for each of
 * storage, location and background location found in the denied list, followed by a closing line.
 * The dialog then receives the whole denied list.
 */
package app.permission.dialog;

import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;

import com.permissionx.guolindev.request.ExplainScope;

import logging.Logger;

public final class PermissionRationale implements ExplainReasonCallbackWithBeforeParam {
    @Override
    public final void onExplainReason(ExplainScope prompter, List<String> deniedPermissions, boolean isAlwaysDenied) {
        String message;
        if (isAlwaysDenied) {
            message = "为了保证程序可以记录运动轨迹，请您同意以下权限申请";
        } else {
            message = "";
            // Any permission not checked here adds no line but is still passed to the dialog
            // below.
            if (deniedPermissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                message = "存储空间权限，用于写入离线定位数据";
            }
            if (deniedPermissions.contains("android.permission.ACCESS_COARSE_LOCATION")
                    || deniedPermissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
                // A newline is added only after an earlier line, so the message never starts with
                // a blank line.
                message += message.length() > 0 ? "\n位置信息权限，用于获取定位信息" : "位置信息权限，用于获取定位信息";
            }
            if (deniedPermissions.contains("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                message += message.length() > 0 ? "\n后台访问位置信息权限，用于持续获取定位信息" : "后台访问位置信息权限，用于持续获取定位信息";
            }
            message = Logger.appendSuffix(message, "\n以上权限是记录运动轨迹必须依赖的权限");
        }
        prompter.showRequestReasonDialog(deniedPermissions, message, "确定", "取消");
    }
}
