/*
 * Forwards a tap on the alarm notification's close button to the alarm service as an in-process
 * local broadcast. The broadcast carries the service's action and button extra with value 0.
 */
package com.evteria.todo.core.remind.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.LogUtil;

public class NotificationReceiver_Alarm_Close extends BroadcastReceiver {


    @Override
    public final void onReceive(Context context, Intent intent) {

        //发送本地广播
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);

        Intent intentBroadCast = new Intent(ServiceRemindAlarm.actionRemindAlarm);
        Bundle bundle = new Bundle();
        // Code 0 is the close code: the service's receiver sets its result state to 3, finishes
        // the alarm screen and stops the service.
        bundle.putInt(ServiceRemindAlarm.extraBtnState, 0);
        intentBroadCast.putExtras(bundle);
        manager.sendBroadcast(intentBroadCast);

        LogUtil.log(1, "NotificationReceiver_Alarm_Close", "发送本地广播");
    }
}
