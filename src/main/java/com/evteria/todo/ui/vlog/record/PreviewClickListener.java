/*
 * Opens the recording activity when the floating window is tapped, ignoring taps that come within
 * 500 ms of the last accepted one.
 */
package com.evteria.todo.ui.vlog.record;

import android.content.Intent;
import android.view.View;

public class PreviewClickListener implements View.OnClickListener {

    public final FloatViewCallback callback;

    public PreviewClickListener(FloatViewCallback callback){
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        long clickTime = nowTime - callback.owner.lastClickTime;
        // Example: accepted at 1000 ms, a tap at 1300 is dropped without moving the stamp, so one
        // at 1600 opens.
        if (clickTime > 500) {
            callback.owner.lastClickTime = nowTime;
            Intent intent = new Intent(ServiceVideoVlog.instance, VideoVlogRecordAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callback.owner.startActivity(intent);
        }
    }
}
