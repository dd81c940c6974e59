package com.evteria.todo.ui.calendar;

import android.os.Handler;
import android.os.Message;

import app.repository.RepeatRepository;
import app.util.LogUtil;

import com.evteria.todo.MyApplication;

import java.util.ArrayList;

/**
 * Loads the calendar points (days with tasks) around the month shown on the calendar page (run on
 * the fragment's first worker thread); its result goes to uiHandler as what = 1.
 */
public final class CalendarPointsRunnable implements Runnable {

    public final CalendarFragment calendarFragment;

    public CalendarPointsRunnable(CalendarFragment calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    @Override
    public final void run() {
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
    }
}
