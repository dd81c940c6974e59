/*
 * Shows a non-cancelable update dialog whose buttons either download the upgrade APK directly or
 * open the app store. Both actions and the exit path reach the UpdateChecker held by the static
 * dialogCallback, which is cast to ForceUpdateCallback. onCreateDialog supplies a
 * ForceUpdateDialog, onCreateView fills the layout and wires the listeners, and onStart makes the
 * dialog non-cancelable and sizes its window. Back is handled by a double-press check that
 * finishes the host activity.
 */
package app.permission.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.net.ApiClient;
import app.sync.ApkDownloadCallback;
import app.sync.ResourceDownloader;
import app.util.AppUtils;
import app.util.ScreenUtil;
import base.BaseActivity;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import toast.ToastUtils;

import java.util.ArrayList;

/**
 * 强制升级对话框
 */
public class UpdateLogDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Marker type for dialogCallback; the listeners cast it to ForceUpdateCallback to reach its
     * UpdateChecker, so a host of any other type makes those clicks throw ClassCastException.
     */
    public interface DialogHost {
    }

    /**
     * Static and shared by every instance; while it is null, both buttons and the exit branch of
     * back press do nothing.
     */
    public static DialogHost dialogCallback;

    /**
     * Shared by both buttons, so one 500 ms window covers them together; e.g. a store tap 300 ms
     * after a download tap is ignored.
     */
    public long lastClickTime = 0L;
    public float scaleFactor = 0.0f;
    // 上一次按返回键的时间，两秒内再按一次则退出程序
    public long lastBackPressTime;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity's inflater rather than the one passed in; attachToRoot is
        // false, so the fragment attaches the view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upgrade_force, container, false);

        TextView tvTitle = view.findViewById(R.id.dialog_upgrade_force_tv_title);
        TextView tvContent = view.findViewById(R.id.dialog_upgrade_force_tv_content);

        TextView btnUpgrade = view.findViewById(R.id.dialog_upgrade_force_btn_left);
        TextView btnExit = view.findViewById(R.id.dialog_upgrade_force_btn_right);

        tvTitle.setText("更新日志");
        tvContent.setText("修复了一些已知问题，优化了用户体验。");
        btnUpgrade.setText("直接下载");
        btnExit.setText("应用商城(推荐)");

        // 直接下载按钮点击事件
        btnUpgrade.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        // Taps within 500 ms of the last accepted tap are dropped, so a double tap
                        // queues only one download.
                        if (currentTime - lastClickTime > 500) {
                            lastClickTime = currentTime;
                            if (dialogCallback != null) {
                                // Starts the same APK download and progress display as
                                // DownloadClickListener, using the UpdateChecker held by the host.
                                UpdateChecker updater = ((ForceUpdateCallback)dialogCallback).updater;
                                ArrayList tasks = ResourceDownloader.resourceFileNames;
                                ApiClient.api.getUpgradeApk(MyApplication.headers)
                                        .enqueue(new ApkDownloadCallback(updater.handler));
                                UpdateChecker.showProgress(updater);
                            }
                        }
                    }
                });

        // 应用商城按钮点击事件
        btnExit.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastClickTime > 500) {
                            lastClickTime = currentTime;
                            if (dialogCallback != null) {
                                // Opens the app store with the UpdateChecker's context, after the
                                // same 500 ms debounce as the download button.
                                AppUtils.openAppStore(((ForceUpdateCallback)dialogCallback).updater.context);
                            }
                        }
                    }
                });

        // 按返回键退出程序
        view.setOnKeyListener(
                (v, keyCode, event) -> {
                    // Only the key-up of back is handled, so one press is counted once rather than
                    // on both down and up.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                        long currentTime = System.currentTimeMillis();
                        // A press more than 2000 ms after the last recorded one only shows a
                        // toast; e.g. presses at 10000 and 11500 finish the activity, while 10000
                        // and 12500 show the toast twice.
                        if (currentTime - lastBackPressTime > 2000) {
                            ToastUtils.showToast(getActivity(), "再按一次退出程序");
                            lastBackPressTime = System.currentTimeMillis();
                        } else {
                            if (dialogCallback != null) {
                                // Exiting means finishing the UpdateChecker's context, which must
                                // be a BaseActivity for this cast to succeed.
                                BaseActivity context = (BaseActivity)((ForceUpdateCallback)dialogCallback).updater.context;
                                context.finish();
                            }
                        }

                        return true; // 消耗该事件
                    }
                    // Other keys and back key-down pass through unhandled.
                    return false;
                });

        return view;
    }

    @Override public final void onStart() {
        super.onStart();
        // Done in onStart because getDialog() returns the dialog from onCreateDialog only after
        // creation; with it false, the dialog cannot be cancelled by back or by touching outside.
        getDialog().setCancelable(false);
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 宽度:0.9
            layoutParams.width = (int)(0.9f * ScreenUtil.getScreenWidth(getActivity()));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is a ForceUpdateDialog built with this fragment and the activity;
        // onCreateView then supplies its content view.
        return new ForceUpdateDialog(this, getActivity());
    }

}
