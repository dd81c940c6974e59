/*
 * Opens the app store through AppUtils with the owner's context on click, ignoring clicks within
 * 500 ms of the last one recorded in the shared UpdateChecker.lastPromptTime.
 */
package app.permission.dialog;

import android.view.View;

import app.util.AppUtils;

/**
 * 应用商城按钮监听器
 */
public final class OpenStoreClickListener implements View.OnClickListener {
    public final UpdateChecker owner;

    public OpenStoreClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - UpdateChecker.lastPromptTime > 500) {
            UpdateChecker.lastPromptTime = currentTime;
            AppUtils.openAppStore(owner.context);
        }
    }
}
