/*
 * Does the same close-and-broadcast as BroadcastUpdateClickListener, with tab index 3.
 */
package app.todo.ui;

import android.content.Intent;
import android.view.View;

import com.evteria.todo.MyApplication;

public final class BroadcastUpdateClickListener2 implements View.OnClickListener {
    public final SaveHolder host;

    public BroadcastUpdateClickListener2(SaveHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        long click = System.currentTimeMillis();
        // lastClickTime lives on the shared SaveHolder, so an accepted tap on any SaveHolder
        // button blocks this one for 500 ms. For example, if the last accepted tap was at 1000, a
        // tap at 1400 is dropped and a tap at 1501 goes through.
        if (click - this.host.lastClickTime > 500L) {
            this.host.lastClickTime = click;
            this.host.dialog.dismiss();
            androidx.localbroadcastmanager.content.LocalBroadcastManager broadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.host.context);
            // This is the same action as BroadcastUpdateClickListener; only tabIndex differs, 3
            // here versus 2 there.
            Intent intent = new Intent("com.evteria.todo.action_update_ui_main");
            MyApplication.tabIndex = 3;
            broadcastManager.sendBroadcast(intent);
        }

    }
}
