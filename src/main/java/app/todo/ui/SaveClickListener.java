/*
 * Closes the holder's dialog and asks the main screen to update through a local broadcast, at most
 * once per 500 ms using holder.lastClickTime.
 */
package app.todo.ui;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.MyApplication;

public final class SaveClickListener implements View.OnClickListener {
    public final SaveHolder holder;

    public SaveClickListener(SaveHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if(now - holder.lastClickTime > 500) {
            holder.lastClickTime = now;
            holder.dialog.dismiss();
            // LocalBroadcastManager delivers only inside this app process, to receivers registered
            // for this action string.
            androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(holder.context);
            Intent intent = new Intent("com.evteria.todo.action_update_ui_main");
            // tabIndex is set before sendBroadcast(intent) is called.
            MyApplication.tabIndex = 4;
            broadcastManager.sendBroadcast(intent);
        }
    }

}
