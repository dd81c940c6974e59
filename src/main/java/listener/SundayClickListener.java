package listener;

import android.view.View;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.setting.DateAct;

/**
 * 一周开始于周日: 记下选择, 更新显示并关闭对话框. 数据库在DateAct.onPause时更新.
 */
public final class SundayClickListener implements View.OnClickListener {
    public final DateAct activity;

    public SundayClickListener(DateAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyApplication.flags.put("showCalendarFirstIsMonday", false);
        activity.firstDayText.setText("周日");
        if (activity.firstDayDialog != null) {
            activity.firstDayDialog.dismiss();
        }
    }
}
