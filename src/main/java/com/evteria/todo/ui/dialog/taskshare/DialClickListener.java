/*
 * Opens the phone dialer prefilled with the number stored as a String in the clicked view's tag,
 * for rows shown by TaskShareUnsubmitAdapter; the adapter's lastDialClickTime provides a 500 ms
 * debounce, and nothing happens while the adapter has no listener set.
 */
package com.evteria.todo.ui.dialog.taskshare;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// 拨打电话
public final class DialClickListener implements View.OnClickListener {

    public final TaskShareUnsubmitAdapter host;

    public DialClickListener(TaskShareUnsubmitAdapter host) { this.host = host; }

    @Override
    public void onClick(View view) {
        long thisClickTime = System.currentTimeMillis();
        // The timestamp is recorded before the listener check, so a click that is ignored for
        // having no listener still starts a new 500 ms window.
        if (thisClickTime - host.lastDialClickTime > 500) {
            host.lastDialClickTime = thisClickTime;
            if (host.listener != null) {
                String mobile_number = (String) view.getTag();
                TaskShareUnsubmitActionListener actionListener = (TaskShareUnsubmitActionListener) host.listener;
                // Numbers shorter than 11 characters are dropped silently; ACTION_DIAL only fills
                // in the dialer and needs no call permission.
                if (mobile_number != null && mobile_number.length() >= 11) {
                    Intent intent = new Intent("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:".concat(mobile_number)));
                    actionListener.activity.startActivity(intent);
                }
            }
        }
    }


}
