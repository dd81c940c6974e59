/*
 * Builds and launches PermissionX runtime-permission requests for recording, saving files, picking
 * media, scanning codes and the virtual-call reminder. Each request method creates a
 * PermissionMediator on the given activity, names its permissions, turns on explanation before the
 * request, attaches a rationale callback and a forward-to-settings callback, then calls request
 * with a result callback. Every result callback reports to the single static callback field. The
 * caller must therefore assign PermissionRequests.callback before calling a request method, and a
 * later assignment takes over the result of any request still pending.
 */
package app.permission.dialog;

import android.content.Context;

import base.BaseActivity;
import com.permissionx.guolindev.PermissionMediator;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限模块
 */
public final class PermissionRequests {

    // 录音权限
    public static void requestRecordPermissions(BaseActivity act) {
        // Camera, record audio and write storage are asked for together in one request.
        PermissionMediator requester = new PermissionMediator(act);
        PermissionBuilder builder = requester.permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        // With this flag set, the rationale callback is also run with beforeRequest true ahead of
        // the system prompt, which is the branch each rationale class handles first.
        builder.explainReasonBeforeRequest = true;
        // 录音权限申请说明的回调
        builder.explainReasonCallbackWithBeforeParam = new RecordAudioRationale();
        // 录音权限申请永久拒绝之后的回调
        builder.forwardToSettingsCallback = new RationaleHandler();
        // RecordAudioRationale re-explains only record audio after a denial, so a denied camera or
        // storage permission gets no second explanation before the result reaches
        // MediaPermissionCallbackB.
        builder.request(new MediaPermissionCallbackB());
    }

    // 保存存储权限
    public static void requestSaveStoragePermission(BaseActivity act) {
        PermissionMediator requester = new PermissionMediator(act);
        // Only write storage is requested; after a denial SaveStorageRationale re-asks for it
        // alone.
        PermissionBuilder builder = requester.permissions("android.permission.WRITE_EXTERNAL_STORAGE");
        builder.explainReasonBeforeRequest = true;
        // 设置权限申请说明的回调
        builder.explainReasonCallbackWithBeforeParam = new SaveStorageRationale();
        // 设置权限申请永久拒绝之后的回调
        builder.forwardToSettingsCallback = new RationaleHandler();
        // 设置权限申请的回调
        builder.request(new SaveStoragePermissionCallback());
    }

    public static void requestMediaPermissions(BaseActivity act) {
        PermissionMediator requester = new PermissionMediator(act);
        // Same permission pair as the scan request, but explained with picture-and-video wording
        // by PickMediaRationale.
        PermissionBuilder builder = requester.permissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        builder.explainReasonBeforeRequest = true;
        // 设置权限申请说明的回调
        builder.explainReasonCallbackWithBeforeParam = new PickMediaRationale();
        // 设置权限申请永久拒绝之后的回调
        builder.forwardToSettingsCallback = new RationaleHandler();
        // 设置权限申请的回调
        builder.request(new MediaPermissionCallback());
    }

    // 扫描二维码权限
    public static void requestScanPermissions(BaseActivity act) {
        // Camera for the scanner and the picker's camera entry, storage for picking a picture.
        PermissionMediator requester = new PermissionMediator(act);
        // ScanRationale re-explains only the camera after a denial, so a denial of storage alone
        // gets no second dialog.
        PermissionBuilder builder = requester.permissions("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        builder.explainReasonBeforeRequest = true;
        builder.explainReasonCallbackWithBeforeParam = new ScanRationale();
        builder.forwardToSettingsCallback = new RationaleHandler();
        builder.request(new ScanPermissionCallback());
    }

    // 虚拟来电提醒权限
    public static void requestVirtualCallPermissions(Context context) {
        // 构造权限申请
        PermissionMediator requester = new PermissionMediator((androidx.fragment.app.FragmentActivity)context);
        // The context was cast to FragmentActivity above, so a non-activity context throws
        // ClassCastException before any request is built; four permissions are requested together
        // here.
        PermissionBuilder builder = requester.permissions("android.permission.FOREGROUND_SERVICE", "android.permission.VIBRATE", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.WRITE_CALL_LOG");
        builder.explainReasonBeforeRequest = true;
        // 设置权限申请说明的回调
        builder.explainReasonCallbackWithBeforeParam = new ExplainReasonCallbackWithBeforeParam() { @Override
            public void onExplainReason(ExplainScope scope, List<String> list, boolean beforeRequest) {
                // Unlike the standalone rationale classes, this callback shows the whole passed
                // list in both cases and only switches the message.
                String message;
                if (beforeRequest) {
                    message = "为了保证虚拟来电提醒正常工作，请您同意以下权限申请";
                } else {
                    message = "即将重新申请的权限是虚拟来电提醒必须依赖的权限";
                }
                // 统一进行询问
                scope.showRequestReasonDialog(list, message, "确定", "取消");
                return;
            }
        };
        // 设置权限申请永久拒绝之后的回调
        builder.forwardToSettingsCallback = new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope scope, List<String> strings) {
                // Permissions denied permanently are pointed to the system settings instead of
                // being asked again.
                scope.showForwardToSettingsDialog(strings, "您需要去设置中手动开启以下权限", "去设置", "取消");
            }
        };
        // 设置权限申请的回调
        builder.request(new RequestCallback() { @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> strings) {
                // Same routing as the standalone result classes: a full grant goes to onGranted,
                // any denial goes to onDenied with the denied list, and a null callback drops the
                // result.
                if (allGranted) {
                    if (callback != null) {
                        callback.onGranted();
                    }
                } else {
                    if (callback != null) {
                        callback.onDenied(strings);
                    }
                }
            }
        });
    }

    // 回调接口
    public static interface PermissionCallback {
        /**
         * Called only when every requested permission was granted.
         */
        void onGranted();
        /**
         * Receives the permissions that the library reported as not granted.
         */
        void onDenied(List<String> deniedPermissions);
    }

    // 存储对回调接口的引用
    public static PermissionCallback callback;
}
