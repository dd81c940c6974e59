/*
 * After a task is added, shows the reminder permission dialog unless the heartbeat flag in shared
 * preferences is already set for the activity.
 */
package app.listener2;

import com.evteria.todo.ui.MainActivity;

import app.todo.ui.TaskAddDialog;
import app.permission.dialog.RemindPermissionDialog;
import app.util.SharedPreUtil;

/**
 * 任务添加后, 按需弹出提醒权限对话框
 */
public final class AudioTickListener implements TaskAddDialog.OnTaskAddedListener {
    public final MainActivity activity;

    public AudioTickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAdded(long id) {
        MainActivity mainActivity = activity;
        // The added task id is not used; only this flag decides whether the dialog appears.
        if (!SharedPreUtil.isHeartBeat(mainActivity.activity)) {
            RemindPermissionDialog.show(mainActivity.activity);
        }
    }

}
