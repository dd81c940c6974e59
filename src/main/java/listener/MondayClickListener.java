package listener;

import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.DateAct;

/**
 * 一周开始于周一: 记下选择, 更新显示并关闭对话框. 数据库在DateAct.onPause时更新.
 */
public final class MondayClickListener implements View.OnClickListener {
    public final DateAct activity;

    public MondayClickListener(DateAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyApplication.flags.put("showCalendarFirstIsMonday", true);
        activity.firstDayText.setText("周一");
        if (activity.firstDayDialog != null) {
            activity.firstDayDialog.dismiss();
        }
    }
}
