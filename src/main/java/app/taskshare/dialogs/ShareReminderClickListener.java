/*
 * Runs the manual-reminder flow of the share screen: after a 500 ms throttle on lastLoadTime it
 * checks weekday and hour, collects the unsubmitted members that have no stored record in the
 * share repository, and either shows a failure message through the activity's lazily created
 * ConfirmTextDialog or opens a confirmation dialog listing them. The confirmation dialog is stored
 * in act.loadingDialog, which ShareDismissClickListener and ShareDialogCancelListener dismiss; its
 * OK button passes the collected list to RemindAllClickListener.
 */
package app.taskshare.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model2.TodoBrief;
import app.model2.TodoProgress;
import app.repo.SettingsViewModel;
import app.util.ScreenUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;
import com.evteria.todo.ui.dialog.taskshare.TaskShareMoreAct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.repeat.ConfirmTextDialog;

public final class ShareReminderClickListener implements View.OnClickListener {
    public final TaskShareMoreAct activity;

    public ShareReminderClickListener(TaskShareMoreAct act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        TaskShareMoreAct act = activity;
        if (currentTime - act.lastLoadTime > 500) {
            act.lastLoadTime = currentTime;

            // Reminders are only allowed Monday to Friday, 8:00-17:00
            Calendar calendar = Calendar.getInstance();
            // Field 7 is Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, so only Monday
            // to Friday enter this branch.
            int dayOfWeek = calendar.get(7);
            if (dayOfWeek != 7 && dayOfWeek != 1) {
                // Field 11 is HOUR_OF_DAY (0-23); hour > 16 refuses from 17:00 on, so 16:59 is
                // allowed while 17:00 or 7:59 is refused.
                int hour = calendar.get(11);
                if (hour < 8 || hour > 16) {
                    // The ConfirmTextDialog is created once and kept on the activity, so each
                    // failure path reuses the same instance.
                    if (act.shareState == null) {
                        ConfirmTextDialog state = new ConfirmTextDialog();
                        act.shareState = state;
                    }
                    ConfirmTextDialog s = act.shareState;
                    TaskShareMoreAct context = act.self;
                    String content = "为了避免打扰用户，只允许在8:00-17:00发起手动提醒。";
                    s.show3(context, "发送失败", content);
                    return;
                }

                ArrayList<TodoProgress> friends = new ArrayList();
                // submitted refers to act.unsubmittedList; when it is null or empty, friends stays
                // empty and the once-a-day failure message below is shown.
                List<TodoBrief> submitted = act.unsubmittedList;
                if (submitted != null && submitted.size() > 0) {
                    for (TodoBrief brief: act.unsubmittedList) {
                        SettingsViewModel model = act.shareViewModel;
                        int userId = MyApplication.userId;
                        int level = brief.level;
                        String loaderId = act.loader.toString();
                        // Skip users who were already reminded
                        Object progress = model.repository.load(loaderId, userId, level);
                        if (progress != null) {
                            continue;
                        }
                        TodoProgress todoProgress = new TodoProgress();
                        todoProgress.sortOrder = brief.level;
                        todoProgress.title = brief.title;
                        todoProgress.note = brief.note;
                        todoProgress.label = brief.ruleText;
                        friends.add(todoProgress);
                    }
                }

                // An empty list here means there were no unsubmitted members or every one was
                // filtered out, so no confirmation dialog is built.
                if (friends.size() == 0) {
                    if (act.shareState == null) {
                        ConfirmTextDialog state = new ConfirmTextDialog();
                        act.shareState = state;
                    }
                    ConfirmTextDialog s = act.shareState;
                    TaskShareMoreAct context = act.self;
                    String content = "每日只允许发送一次提醒！";
                    s.show3(context, "发送失败", content);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(act.self, R.style.dialog_corner);
                LayoutInflater inflater = LayoutInflater.from(act.self);
                View contentView = inflater.inflate(R.layout.dialog_confirm_rv, null);

                ((TextView) contentView.findViewById(R.id.dialog_confirm_rv_tv_title)).setText("发送提醒");
                // The count in the message is friends.size(); e.g. three collected members give a
                // message naming 3 users.
                String message = "每日只允许向用户发送一次提醒，确定向以下" + friends.size() + "个用户发送提醒吗？";
                ((TextView) contentView.findViewById(R.id.dialog_confirm_rv_tv_content)).setText(message);

                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.dialog_confirm_rv_content);
                // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
                recyclerView.setLayoutManager(new LinearLayoutManager(act.self, 1, false));
                recyclerView.setAdapter(new SelectableUserAdapter(friends));

                View cancelView = contentView.findViewById(R.id.dialog_confirm_rv_tv_cancel);
                // Visibility 0 is View.VISIBLE, so the cancel button is shown.
                cancelView.setVisibility(0);

                // The new dialog replaces whatever act.loadingDialog held before, so the dismiss
                // listeners attached below act on this instance.
                act.loadingDialog = builder.create();
                AlertDialog loadingDialog = act.loadingDialog;
                loadingDialog.show();

                // The custom view is set on the window after show(), because an AlertDialog
                // installs its own layout when first shown, which would otherwise replace this
                // one.
                Window window = act.loadingDialog.getWindow();
                window.setContentView(contentView);

                window = act.loadingDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                TaskShareMoreAct screenContext = act.self;
                // The dialog takes 75% of the screen width, e.g. 1080 px gives 810 px; height -2
                // is WRAP_CONTENT and gravity 17 is Gravity.CENTER.
                int width = (int)((float)ScreenUtil.getScreenWidth(screenContext) * 0.75f);
                lp.width = width;
                lp.height = -2;
                lp.gravity = 17;
                window.setAttributes(lp);

                View okButton = contentView.findViewById(R.id.dialog_confirm_rv_tv_ok);
                // The OK listener receives the activity and the collected list; the cancel button
                // and the dialog's cancel path both end in listeners that dismiss
                // act.loadingDialog.
                View.OnClickListener okListener = new RemindAllClickListener(activity, friends);
                okButton.setOnClickListener(okListener);

                View cancelButton = contentView.findViewById(R.id.dialog_confirm_rv_tv_cancel);
                View.OnClickListener cancelListener = new ShareDismissClickListener(activity);
                cancelButton.setOnClickListener(cancelListener);

                AlertDialog dialogInstance = act.loadingDialog;
                DialogInterface.OnCancelListener onCancelListener = new ShareDialogCancelListener(activity);
                dialogInstance.setOnCancelListener(onCancelListener);
            } else {
                // Saturday and Sunday end here with the weekday-restriction message and no
                // confirmation dialog.
                if (act.shareState == null) {
                    ConfirmTextDialog state = new ConfirmTextDialog();
                    act.shareState = state;
                }
                ConfirmTextDialog s = act.shareState;
                TaskShareMoreAct context = act.self;
                String content = "为了避免打扰用户，只允许在周一至周五发起手动提醒。";
                s.show3(context, "发送失败", content);
            }
        }
    }
}
