/*
 * Handles the manual reminder button on rows of TaskShareUnsubmitAdapter. It debounces clicks
 * through the adapter's lastLayerClickTime, reads the task id from the view tag, and checks the
 * current weekday and hour. It then checks the share repository for an existing reminder record.
 * On any refusal it shows a one-button ConfirmTextDialog with the reason. Otherwise it shows a
 * two-button TwoButtonDialog whose RemindSendCallback performs the send. Both dialogs are created
 * lazily and kept on the owning TaskShareMoreAct, so later clicks reuse them.
 */
package com.evteria.todo.ui.dialog.taskshare;

import android.view.View;

import app.taskshare.dialogs.RemindSendCallback;

import com.evteria.todo.MyApplication;

import java.util.Calendar;

import app.model2.TodoSummary;

import app.repeat.ConfirmTextDialog;
import app.repeat.TwoButtonDialog;

// 提交提醒
public final class RemindClickListener implements View.OnClickListener {

    public final TaskShareUnsubmitAdapter host;

    public RemindClickListener(TaskShareUnsubmitAdapter host) { this.host = host; }

    @Override
    public void onClick(View view) {
        final long thisClickTime = System.currentTimeMillis();
        // Uses its own timestamp field, lastLayerClickTime, so a dial or item click on the same
        // adapter does not block this button.
        if (thisClickTime - host.lastLayerClickTime > 500) {
            host.lastLayerClickTime = thisClickTime;
            if (host.listener != null) {
                // The tag must be an Integer here; a tag of another type throws ClassCastException
                // on the cast.
                int taskId = (int) view.getTag();
                // 提交提醒
                final int WEEKDAY_MAX = 7;
                final int WEEKDAY_MIN = 1;
                final int TIME_MIN = 8;
                final int TIME_MAX = 16;
                Calendar nowCalendar = Calendar.getInstance();
                int dayOfWeek = nowCalendar.get(Calendar.DAY_OF_WEEK);
                int hourOfDay = nowCalendar.get(Calendar.HOUR_OF_DAY);
                TaskShareMoreAct curAct = ((TaskShareUnsubmitActionListener) host.listener).activity;
                // Calendar numbers Sunday as 1 and Saturday as 7, so these bounds reject weekends.
                // The hour test below rejects hours before 8 or after 16; for example, 16:59 has
                // hour 16 and passes, while 17:00 has hour 17 and is refused, which matches the
                // 17:00 limit in the message.
                if ((dayOfWeek == WEEKDAY_MAX) || (dayOfWeek == WEEKDAY_MIN)) {
                    if (curAct.shareState == null) curAct.shareState = new ConfirmTextDialog();
                    curAct.shareState.show3(
                            curAct.self,
                            "发送失败",
                            "为了避免打扰用户，只允许在周一至周五发起手动提醒。"
                    );
                }
                else if ((hourOfDay < TIME_MIN) || (hourOfDay > TIME_MAX)) {
                    if (curAct.shareState == null) curAct.shareState = new ConfirmTextDialog();
                    curAct.shareState.show3(
                            curAct.self,
                            "发送失败",
                            "为了避免打扰用户，只允许在8:00-17:00发起手动提醒。"
                    );
                }
                else {
                    // 查找是否已发送过提醒
                    if (curAct.shareViewModel.repository.load(
                            curAct.loader.toString(),
                            MyApplication.userId,
                            taskId
                    ) == null) {
                        // Reached only when the share repository has no record for this loader
                        // key, user and task. The title is looked up only to name the recipient in
                        // the prompt.
                        TodoSummary task = curAct.statsViewModel.repository.findItem(
                                MyApplication.userId,
                                taskId
                        );
                        // A missing task gives an empty title, so the prompt still shows, with
                        // empty parentheses.
                        String taskTitle = (task != null) ? task.title.trim() : "";
                        if (curAct.shareStats == null) curAct.shareStats = new TwoButtonDialog();
                        // The callback is replaced on every click, so the dialog always sends for
                        // the task id of the most recent click.
                        curAct.shareStats.listener = new RemindSendCallback(curAct, taskId);
                        curAct.shareStats.show4(
                                curAct.self,
                                "发送提醒",
                                "每日只允许向用户发送一次提醒，确定向用户(" + taskTitle + ")发送提醒吗？",
                                "确定",
                                "取消"
                        );
                    } else {
                        if (curAct.shareState == null) curAct.shareState = new ConfirmTextDialog();
                        curAct.shareState.show3(
                                curAct.self,
                                "发送失败",
                                "每日只允许发送一次提醒！"
                        );
                    }
                }
            }
        }
    }

}
