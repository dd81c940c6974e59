package app.permission.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import base.BaseActivity;

import app.util.AppUtils;
import app.util.DateUtil;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;

import com.evteria.todo.R;

import java.io.File;
import java.util.ArrayList;

public final class UpdateChecker {
    /**
     * Must be a BaseActivity, because it is cast to one here and again in ForceUpdateDialog.
     */
    public final Context context;
    /**
     * Created by showProgress and dismissed by InstallHandler when the install message arrives.
     */
    public ProgressDialog progressDialog;
    public static long lastPromptTime;
    public final InstallHandler handler;
    /**
     * Static, so it outlives any one checker. It is not cleared by this class.
     */
    public static UpdateCallback pendingCallback;

    public UpdateChecker(BaseActivity activity) {
        // Bound to the main looper, so handleMessage can touch dialogs and start activities even
        // when the message is sent from another thread.
        this.handler = new InstallHandler(this, Looper.getMainLooper());
        this.context = activity;
    }

    /**
     * Each call replaces the previous progressDialog reference. Being cancelable lets the user
     * close it with back.
     */
    public static void showProgress(UpdateChecker checker) {
        checker.progressDialog = new ProgressDialog(checker.context);
        checker.progressDialog.setMessage("正在下载，请稍候...");
        checker.progressDialog.setCancelable(true);
        checker.progressDialog.show();
    }

    public final void checkUpdate() {
        ArrayList<String> countTimeKeys = SharedPreUtil.COUNT_TIME_KEYS;
        final Context context = this.context;

        // A missing key reads as an empty string, which skips the matching branch below.
        String minVersion = context.getSharedPreferences("todo_Options", 0)
                        .getString("minVersion", "");

        String currentVersion = AppUtils.getVersionName(context);

        String latestVersion = context.getSharedPreferences("todo_Options", 0)
                        .getString("lastVersion", "");

        // The force branch needs a non-empty minVersion and compareVersion(minVersion, current) to
        // return exactly 1. Any other result falls through to the optional check.
        if ((minVersion.length() > 0 && DateUtil.compareVersion(minVersion, currentVersion) == 1)) {
            BaseActivity activity = (BaseActivity) context;

            UpdateLogDialog dialog = new UpdateLogDialog();
            dialog.show(activity.getSupportFragmentManager(), "dialog_force");
            // DialogFragment.show only commits a transaction, so the callback assigned just after
            // it is in place before the user can swipe.
            UpdateLogDialog.dialogCallback = new ForceUpdateCallback(this);
            // Returning here skips both the optional dialog and pendingCallback.
            return;
        }

        // 有新版本，弹出可选升级窗口
        if ((latestVersion.length() > 0 && DateUtil.compareVersion(latestVersion, currentVersion) == 1)) {
            Dialog dialog = new Dialog(context, R.style.dialog_corner);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_upgrade_opt, null);

            dialogView.findViewById(R.id.dialog_upgrade_opt_btn_ignore).setOnClickListener((new DismissClickListener
                    (dialog)));
            dialogView.findViewById(R.id.dialog_upgrade_opt_btn_app).setOnClickListener((new DownloadClickListener
                    (this)));
            dialogView.findViewById(R.id.dialog_upgrade_opt_btn_market).setOnClickListener((new OpenStoreClickListener
                    (this)));

            dialog.setContentView(dialogView);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // 90% of the screen width, for example 720 px gives 648; height -2 is WRAP_CONTENT.
            params.width = (int) (ScreenUtil.getScreenWidth(context) * 0.9F);
            params.height = -2;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            dialog.setCancelable(true);
            dialog.setOnCancelListener((new CancelDismissListener(dialog)));
            dialog.show();
        } else {
            // 没有更新，继续予许未完成的callback
            UpdateCallback callback = pendingCallback;
            if (callback != null) {
                // pendingCallback runs only on this no-update path. The force and optional
                // branches leave it waiting.
                callback.onFinished();
            }
        }
    }

    public final class InstallHandler extends Handler {
        public final UpdateChecker updateChecker;

        public InstallHandler(UpdateChecker updateChecker, Looper looper) {
            super(looper);
            this.updateChecker = updateChecker;
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what 0 are acted on; all others are ignored.
            if (msg.what == 0) {
                String path = msg.getData().getString("path_apk");
                Dialog dialog = updateChecker.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    updateChecker.progressDialog.dismiss();
                }

                String absolutePath = new File(Uri.parse(path).getPath()).getAbsolutePath();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Context context = updateChecker.context;

                // The authority, the package name plus .jdoe.fileProvider, must match a
                // FileProvider configured for this file's directory, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".jdoe.fileProvider", new File
                        (absolutePath));

                // setFlags replaces all flags with the read grant, so the installer can open the
                // content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            }

        }
    }

    /**
     * Called by checkUpdate when neither a forced nor an optional update applies.
     */
    public interface UpdateCallback {
        void onFinished();
    }
}
