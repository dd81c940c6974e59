package app.permission.dialog;

import android.content.Context;

import app.init.SyncState;
import base.BaseActivity;
import handler.DeniedForeverHandler;
import permission.builder.PermissionRequestBuilder;
import permission.builder.SettingsScope;
import permission.callback.PermissionDeniedForeverCallback;
import permission.callback.PermissionRationaleCallback;
import permission.callback.PermissionResultCallback;
import permission.rationale.RationaleScope;
import permission.request.PermissionRequester;
import toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限模块
 */
public final class PermissionRequests {

    // 录音权限
    public static void requestRecordPermissions(BaseActivity act) {
        // Every request here reports through the one static callback. If a second request starts
        // before the first returns, both results go to whichever callback was set last.
        PermissionRequester requester = new PermissionRequester(act);
        // Camera and storage are requested along with audio, and all three results arrive together
        // in MediaPermissionCallbackB.
        PermissionRequestBuilder builder = requester.buildRequestFor("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        builder.explainBeforeRequest = true;
        // 录音权限申请说明的回调
        builder.rationaleCallback = new RecordPermissionRationale();
        // 录音权限申请永久拒绝之后的回调
        builder.deniedForeverCallback = new DeniedForeverHandler();
        builder.request(new MediaPermissionCallbackB());
    }

    // 保存存储权限
    public static void requestSaveStoragePermission(BaseActivity act) {
        // Requests only WRITE_EXTERNAL_STORAGE. The result goes through
        // SaveStoragePermissionCallback to the shared static callback.
        PermissionRequester requester = new PermissionRequester(act);
        PermissionRequestBuilder builder = requester.buildRequestFor("android.permission.WRITE_EXTERNAL_STORAGE");
        builder.explainBeforeRequest = true;
        // 设置权限申请说明的回调
        builder.rationaleCallback = new SaveStorageRationale();
        // 设置权限申请永久拒绝之后的回调
        builder.deniedForeverCallback = new ToastUtils();
        // 设置权限申请的回调
        builder.request(new SaveStoragePermissionCallback());
    }

    public static void requestMediaPermissions(BaseActivity act) {
        // Requests CAMERA and READ_EXTERNAL_STORAGE. On a later pass, PickMediaRationale narrows
        // the list to the permissions its message names.
        PermissionRequester requester = new PermissionRequester(act);
        PermissionRequestBuilder builder = requester.buildRequestFor("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        builder.explainBeforeRequest = true;
        // 设置权限申请说明的回调
        builder.rationaleCallback = new PickMediaRationale();
        // 设置权限申请永久拒绝之后的回调
        builder.deniedForeverCallback = new SyncState();
        // 设置权限申请的回调
        builder.request(new MediaPermissionCallback());
    }

    // 虚拟来电提醒权限
    public static void requestVirtualCallPermissions(Context context) {
        // 构造权限申请
        PermissionRequester requester = new PermissionRequester((androidx.fragment.app.q_2)context);
        // All four permissions are requested together, and a single allGranted result covers them
        // all.
        PermissionRequestBuilder builder = requester.buildRequestFor("android.permission.FOREGROUND_SERVICE", "android.permission.VIBRATE", "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.WRITE_CALL_LOG");
        builder.explainBeforeRequest = true;
        // 设置权限申请说明的回调
        builder.rationaleCallback = new PermissionRationaleCallback() { @Override
            public void showRequestRationale(RationaleScope scope, List<String> list, boolean beforeRequest) {
                // Both cases pass the list unchanged, unlike the separate rationale classes, which
                // narrow it on a later pass.
                String message;
                if (beforeRequest) {
                    message = "为了保证虚拟来电提醒正常工作，请您同意以下权限申请";
                } else {
                    message = "即将重新申请的权限是虚拟来电提醒必须依赖的权限";
                }
                // 统一进行询问
                scope.showRationaleDialog(message, list);
                return;
            }
        };
        // 设置权限申请永久拒绝之后的回调
        builder.deniedForeverCallback = new PermissionDeniedForeverCallback() {
            @Override
            public void onDeniedForever(SettingsScope scope, ArrayList strings) {
                // The whole list is passed to the settings dialog.
                scope.showSettingsDialog(strings);
            }
        };
        // 设置权限申请的回调
        builder.request(new PermissionResultCallback() { @Override
            public void onResult(boolean allGranted, ArrayList strings) {
                // The static callback is read when the result arrives, so a callback set after the
                // request started still receives it.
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
         * Receives the list that the permission library passes with the result.
         */
        void onDenied(List<String> deniedPermissions);
    }

    // 存储对回调接口的引用
    public static PermissionCallback callback;
}
