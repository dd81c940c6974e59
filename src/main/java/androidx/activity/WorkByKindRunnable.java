package androidx.activity;

import android.os.Handler;
import android.os.Message;

import app.repository.RepeatRepository;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.calendar.CalendarFragment;

import java.util.ArrayList;

/**
 * Background work by kind. Kind 8: the calendar points (days with tasks) around the month shown
 * on the calendar page, posted to the page's uiHandler as what = 1.
 */
public final class WorkByKindRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public WorkByKindRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                CalendarFragment calendarFragment = (CalendarFragment) target;
                LogUtil.log(1, "CalendarFragment", "RefreshCalendarPointThread ---> 在HandlerThread中执行耗时操作 开始");
                if (calendarFragment.reminderPanel == null) {
                    calendarFragment.reminderPanel = new RepeatRepository(MyApplication.instance);
                }
                ArrayList points = calendarFragment.reminderPanel.getCalendarPoints(MyApplication.userId, MyApplication.cachedMinDate);
                Handler handler = calendarFragment.uiHandler;
                Message message = handler.obtainMessage();
                message.what = 1;
                message.obj = points;
                handler.sendMessage(message);
                return;
            default:
                return;
        }
    }
}
