package app.todo.dialog;

import android.os.Handler;
import android.os.Message;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;

import app.repository.RepeatRepository;
import app.util.LogUtil;

/**
 * Loads the calendar marks of the month shown in the date dialog on the background thread and
 * hands them to uiHandler (what = 1).
 */
public final class CalendarPointRefreshRunnable implements Runnable {
    public final SelectTaskDialog dialog;

    public CalendarPointRefreshRunnable(SelectTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        LogUtil.log(1, "DialogUtilSelectTask", "RefreshCalendarPointThread ---> 在HandlerThread中执行耗时操作 开始");
        if (dialog.repeatStore == null) {
            dialog.repeatStore = new RepeatRepository(MyApplication.instance);
        }
        ArrayList points = dialog.repeatStore.getCalendarPoints(MyApplication.userId, dialog.selectedDate);
        Handler handler = dialog.uiHandler;
        Message message = handler.obtainMessage();
        message.what = 1;
        message.obj = points;
        handler.sendMessage(message);
    }
}
