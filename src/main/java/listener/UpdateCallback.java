package listener;

import app.permission.dialog.UpdateChecker;

/**
 * 关于页检查更新的回调函数
 * <p>关于页没有等待更新检查的后续步骤, 检查结束时什么也不做</p>
 */
public final class UpdateCallback implements UpdateChecker.UpdateCallback {

    @Override
    public void onFinished() {
    }
}
