/*
 * Shows a centered confirmation dialog telling the user that reminders may not work and offering
 * to open RemindPermissionAct to grant background permissions. Each call first writes an app log
 * entry through SharedPreUtil, then inflates the shared confirm layout, fills its texts, shows the
 * dialog and sizes its window. Both buttons dismiss the dialog and share one static debounce
 * timestamp; only the confirm button opens the permission screen.
 */
package app.permission.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.model2.AlarmSettings;
import app.util.ScreenUtil;
import app.util.SharedPreUtil;
import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.setting.remind.RemindPermissionAct;

public final class RemindPermissionDialog {
    /**
     * Static, so the 500 ms debounce carries across both buttons and across dialogs created by
     * later calls.
     */
    public static long lastClickTime;
    public static void show(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_corner);
        // An AlarmSettings object carries the log entry: the user id in level, the current time in
        // endTime, the event text in label, with colorIndex 5 and archived false.
        AlarmSettings alarm = new AlarmSettings();
        alarm.level = MyApplication.userId;
        alarm.endTime = System.currentTimeMillis();
        alarm.colorIndex = 5;
        alarm.label = "弹窗提示用户\"提醒没有生效\"";
        alarm.archived = false;
        // The same timestamp serves as the log key and as the record's endTime.
        SharedPreUtil.saveAppLog(context, alarm.endTime, alarm);

        // 创建一个 view
        View viewRemind = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_text, null);

        TextView tvTitle = viewRemind.findViewById(R.id.dialog_confirm_text_tv_title);
        TextView tvContent = viewRemind.findViewById(R.id.dialog_confirm_text_tv_content);
        TextView tvCancel = viewRemind.findViewById(R.id.dialog_confirm_text_tv_cancel);
        TextView tvOk = viewRemind.findViewById(R.id.dialog_confirm_text_tv_ok);

        tvTitle.setText("提醒没有生效？");
        tvContent.setText("为了能够及时提醒您处理计划任务，app需要获取自启动和后台运行等权限，请根据提示进行授权。");
        tvCancel.setText("以后再说");
        tvOk.setText("去授权");


        // 创建一个 Dialog
        AlertDialog dialog = builder.create();
        // The custom view is placed on the window after show(), replacing the AlertDialog's
        // default content; the window size is then set on the shown dialog.
        dialog.show();
        dialog.getWindow().setContentView(viewRemind);

        Window windowRemind = dialog.getWindow();
        WindowManager.LayoutParams layoutParamsRemind = windowRemind.getAttributes();

        // 宽度为屏幕宽度的 90%
        layoutParamsRemind.width = (int)(0.9f * ScreenUtil.getScreenWidth(context));
        layoutParamsRemind.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParamsRemind.gravity = Gravity.CENTER;

        // 应用 LayoutParams
        windowRemind.setAttributes(layoutParamsRemind);


        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A click within 500 ms of the previous accepted click on either button is
                // ignored; e.g. a click at 2000 after one at 1700 does nothing.
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    dialog.dismiss();
                    // The dialog is dismissed before RemindPermissionAct is started with the
                    // dialog's context.
                    context.startActivity(new Intent(context, RemindPermissionAct.class));
                }
            }
        });

        // Cancel only closes the dialog; with setCancelable(false) applied below, back press and
        // outside taps do not cancel it, so these two buttons close it.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    lastClickTime = currentTime;
                    dialog.dismiss();
                }
            }
        });

        // 设置点击外部不消失
        dialog.setCancelable(false);
    }
}
