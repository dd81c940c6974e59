package listener;

import android.content.DialogInterface;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.DateAct;

/**
 * 取消一周开始于对话框: 保持原来的选择, 显示与之一致.
 */
public final class FirstDayCancelListener implements DialogInterface.OnCancelListener {
    public final DateAct activity;

    public FirstDayCancelListener(DateAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.firstDayText.setText(MyApplication.flags.get("showCalendarFirstIsMonday") ? "周一" : "周日");
    }
}
