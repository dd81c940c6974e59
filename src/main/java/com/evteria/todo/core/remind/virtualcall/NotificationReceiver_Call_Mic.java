package com.evteria.todo.core.remind.virtualcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.LogUtil;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Notification "microphone" action. It sends code 3, the same code as the on-screen mic button.
 */
public class NotificationReceiver_Call_Mic extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // * 发送本地广播
        Intent callIntent = new Intent("com.evteria.todo.action_virtual_call");
        Bundle bundle = new Bundle();
        bundle.putInt("btn_state_virtual_call", 3);
        callIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(callIntent);
        LogUtil.log(1, "NotificationReceiver_Call_Mic", "发送本地广播");
    }
}
