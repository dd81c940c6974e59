/*
 * On a debounced click, requests the upgrade APK through ApiClient with the app's shared headers.
 * It hands the response to an ApkDownloadCallback bound to the owner's handler and shows the
 * owner's progress display.
 */
package app.permission.dialog;

import android.view.View;

import app.net.ApiClient;
import app.sync.ApkDownloadCallback;
import app.sync.ResourceDownloader;
import com.evteria.todo.MyApplication;

import java.util.ArrayList;

/**
 * 下载按钮点击监听
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final UpdateChecker owner;

    public DownloadClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - UpdateChecker.lastPromptTime > 500) {
            UpdateChecker.lastPromptTime = currentTime;
            ArrayList tasks = ResourceDownloader.resourceFileNames;
            ApiClient.api.getUpgradeApk(MyApplication.headers)
                .enqueue(new ApkDownloadCallback(owner.handler));
            // Progress is shown as soon as the request is queued, without waiting for any
            // response.
            UpdateChecker.showProgress(owner);
        }
    }
}
