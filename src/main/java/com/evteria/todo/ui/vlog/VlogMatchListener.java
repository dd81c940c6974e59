/*
 * Opens a three-choice dialog for adding a Vlog task to the chosen goal task's processing record:
 * draft, submit as finished, or submit as unfinished, with draft checked first. The dialog is
 * built from dialog_confirm_radio_btn3 and stored in act.dialog, and each attached listener is
 * given the activity. The confirm listener also gets the row position. Clicks within 500 ms of the
 * adapter's startTime are dropped.
 */
package com.evteria.todo.ui.vlog;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evteria.todo.R;

import app.vlog.callbacks.ColorRadioListener;
import app.vlog.callbacks.DialogCancelListener;
import app.vlog.callbacks.DialogDismissClick;
import app.vlog.callbacks.TaskDateRadioClick;
import app.util.LogUtil;
import app.util.ScreenUtil;

/** Vlog 确认匹配到已选择的目标任务监听类 */
public final class VlogMatchListener implements View.OnClickListener {
    public final VlogTaskAdapter owner;

    public VlogMatchListener(VlogTaskAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - owner.startTime > 500) {
            owner.startTime = click;
            VlogTaskAdapter.VlogTaskListener listener = owner.listener;
            if (listener != null) {
                int position = (Integer) view.getTag();
                VlogTaskListenerImpl taskListener = (VlogTaskListenerImpl) listener;
                LogUtil.log(1, "VlogTaskAct", " 点击 确认 匹配到已选择的目标任务");
                VlogTaskAct act = taskListener.activity;
                AlertDialog.Builder builder = new AlertDialog.Builder(act.activity, R.style.dialog_corner);
                View dialogView = LayoutInflater.from(act.activity).inflate(R.layout.dialog_confirm_radio_btn3, null);
                ((TextView) dialogView.findViewById(R.id.dialog_confirm_radio_btn3_tv_title))
                        .setText("添加到任务处理记录");
                RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.dialog_confirm_radio_btn3_rg);
                RadioButton draftButton = (RadioButton) dialogView.findViewById(R.id.dialog_confirm_radio_btn3_rb1);
                RadioButton finishedButton = (RadioButton) dialogView.findViewById(R.id.dialog_confirm_radio_btn3_rb2);
                RadioButton unfinishedButton = (RadioButton) dialogView.findViewById(R.id.dialog_confirm_radio_btn3_rb3);
                // 0 is View.VISIBLE, so all three buttons are shown whatever the layout sets.
                draftButton.setVisibility(0);
                finishedButton.setVisibility(0);
                unfinishedButton.setVisibility(0);
                draftButton.setText("草稿");
                finishedButton.setText("提交完成");
                unfinishedButton.setText("提交未完成");
                // The starting backgrounds match the starting choice: the checked draft button
                // uses user_back_main and the other two use user_back_minor.
                draftButton.setChecked(true);
                draftButton.setBackground(act.activity.getDrawable(R.color.user_back_main));
                finishedButton.setBackground(act.activity.getDrawable(R.color.user_back_minor));
                unfinishedButton.setBackground(act.activity.getDrawable(R.color.user_back_minor));
                radioGroup.setOnCheckedChangeListener(
                        new ColorRadioListener(act, draftButton, finishedButton, unfinishedButton));
                act.dialog = builder.create();
                act.dialog.show();
                // Set after show(), so dialogView replaces the content that show() gave the
                // AlertDialog window.
                act.dialog.getWindow().setContentView(dialogView);
                Window window = act.dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // For example, a 1080 px wide screen gives a width of 810 px. -2 is WRAP_CONTENT
                // and 17 is Gravity.CENTER.
                attributes.width = (int) (ScreenUtil.getScreenWidth(act.activity) * 0.75F);
                attributes.height = -2;
                attributes.gravity = 17;
                window.setAttributes(attributes);
                dialogView.findViewById(R.id.dialog_confirm_radio_btn3_tv_ok)
                        .setOnClickListener(new TaskDateRadioClick(act, finishedButton, unfinishedButton, position));
                dialogView.findViewById(R.id.dialog_confirm_radio_btn3_tv_cancel)
                        .setOnClickListener(new DialogDismissClick(act));
                // Dismissing the dialog with back or an outside tap goes to DialogCancelListener,
                // separate from the cancel button's DialogDismissClick.
                act.dialog.setOnCancelListener(new DialogCancelListener(act));
            }
        }
    }
}
