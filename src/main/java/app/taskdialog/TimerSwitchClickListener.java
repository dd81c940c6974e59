/*
 * Handles the timer option in the task menu. A deleted or missing task gets a toast and the
 * restore dialog instead. Otherwise, with debugFlag off, it records the task id in
 * MyApplication.lastSyncTime and opens MainActivity. With debugFlag on, it opens MainActivity
 * directly only for the task already recorded, and for any other task it first shows a
 * confirmation dialog whose buttons are handed to separate listener classes.
 */
package app.taskdialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util.ScreenUtil;
import toast.ToastUtils;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.MainActivity;
import com.evteria.todo.ui.list.TaskAct;

public final class TimerSwitchClickListener implements View.OnClickListener {
    public final TaskAct task;

    public TimerSwitchClickListener(TaskAct task) {
        this.task = task;
    }

    @Override
    public final void onClick(View aView) {
        long clickTimestamp = System.currentTimeMillis();
        // This debounce uses lastOptionClickTime, separate from lastDialogClickTime, and ignores
        // taps 500 ms or less after the last accepted one.
        if (clickTimestamp - task.lastOptionClickTime > 500) {
            task.lastOptionClickTime = clickTimestamp;
            // A null task or one with isSynced set returns before the menu dialog is dismissed.
            if (task.task == null || task.task.isSynced) {
                ToastUtils.showToast(task.activityRef, "任务已被删除！");
                task.showRestoreDialog();
                return;
            }

            task.menuDialog.dismiss();
            Intent intent;
            // With debugFlag off, every tap overwrites lastSyncTime with this taskId before
            // opening index_fragment 4.
            if (!MyApplication.debugFlag) {
                intent = new Intent();
                intent.setClass(task.activityRef, MainActivity.class);
                intent.putExtra("index_fragment", 4);
                MyApplication.lastSyncTime = task.taskId;
                task.startActivity(intent);
            } else if (MyApplication.lastSyncTime == task.taskId) {
                intent = new Intent();
                intent.setClass(task.activityRef, MainActivity.class);
                intent.putExtra("index_fragment", 4);
                task.startActivity(intent);
            } else {
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(task.activityRef, R.style.dialog_corner);
                View view = LayoutInflater.from(task.activityRef).inflate(R.layout.dialog_confirm_text, null);
                TextView title = view.findViewById(R.id.dialog_confirm_text_tv_title);

                // The title wording is chosen by MyApplication.enabledFlag.
                String titlePrefix = MyApplication.enabledFlag.booleanValue() ? "倒计时" : "正计时";
                title.setText("当前已有".concat(titlePrefix));

                StringBuilder contentBuilder = new StringBuilder("是否切换至 ");
                contentBuilder.append(task.task.title).append(" 继续计时？");
                SpannableStringBuilder spannable = new SpannableStringBuilder(contentBuilder.toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                // The blue span runs from index 5 to 5 + title length + 1; for example, a
                // 4-character title gives the range 5 to 10.
                int startIndex = 5;
                int endIndex = startIndex + task.task.title.length();
                spannable.setSpan(colorSpan, startIndex, endIndex + 1, 34);

                // 设置文本
                TextView content = view.findViewById(R.id.dialog_confirm_text_tv_content);
                content.setText(spannable);

                TextView cancel = view.findViewById(R.id.dialog_confirm_text_tv_cancel);
                TextView confirm = view.findViewById(R.id.dialog_confirm_text_tv_ok);
                cancel.setText("取消");
                confirm.setText("确定");

                AlertDialog dialog = confirmBuilder.create();
                dialog.show();
                // As with the period dialog, the custom view is set on the window only after
                // show().
                dialog.getWindow().setContentView(view);

                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                // The width is 75% of the screen width; for example, 1080 px gives 810 px.
                params.width = (int) (ScreenUtil.getScreenWidth(task.activityRef) * 0.75f);
                params.height = -2;
                params.gravity = 17;
                dialogWindow.setAttributes(params);

                // The confirm button goes to TimerSwitchConfirmListener, while the cancel button
                // and a dialog cancel go to the guard listeners with this dialog; this path does
                // not change lastSyncTime.
                confirm.setOnClickListener(new TimerSwitchConfirmListener(task));
                cancel.setOnClickListener(new DismissClickGuard(task, dialog));
                dialog.setOnCancelListener(new DismissCancelGuard(task, dialog));
            }
        }
    }
}
