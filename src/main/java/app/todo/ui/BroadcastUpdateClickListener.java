/*
 * Closes the SaveHolder dialog and asks listeners of the main update action, through
 * LocalBroadcastManager, to refresh with tab index 2. Taps within 500 ms of the host's last
 * accepted tap are ignored.
 */
package app.todo.ui;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.MyApplication;

public final class BroadcastUpdateClickListener implements View.OnClickListener {
    public final SaveHolder host;

    public BroadcastUpdateClickListener(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        if (click - this.host.lastClickTime > 500L) {
            this.host.lastClickTime = click;
            this.host.dialog.dismiss();
            androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.host.context);
            Intent intent = new Intent("com.evteria.todo.action_update_ui_main");
            // tabIndex is static and shared. It is written before sendBroadcast, so a receiver
            // that reads it already sees 2.
            MyApplication.tabIndex = 2;
            broadcastManager.sendBroadcast(intent);
        }

    }
}
