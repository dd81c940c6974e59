package app.permission.dialog;

import java.util.List;

import com.permissionx.guolindev.callback.ForwardToSettingsCallback;

import com.permissionx.guolindev.request.ForwardScope;

/**
 * Passes the whole denied list to the settings dialog unchanged, with no explanation step.
 */
public final class RationaleHandler implements ForwardToSettingsCallback {

    @Override
    public void onForwardToSettings(ForwardScope prompter, List<String> deniedPermissions) {
        prompter.showForwardToSettingsDialog(deniedPermissions, "您需要去设置中手动开启以下权限", "去设置", "取消");
    }
}
