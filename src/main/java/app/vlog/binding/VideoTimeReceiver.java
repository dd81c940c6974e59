/*
 * Shows the video recording time, sent as milliseconds in a long extra, as mm:ss in a weakly held
 * TextView. Only the video send-time action is handled, and updates stop once the view has been
 * collected.
 */
package app.vlog.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evteria.todo.ui.vlog.record.ServiceVideoVlog;

import java.lang.ref.WeakReference;

/** 录制时间广播接收器 */
public final class VideoTimeReceiver extends BroadcastReceiver {
    public final WeakReference<TextView> timeView;

    public VideoTimeReceiver(TextView timeView) {
        this.timeView = new WeakReference<>(timeView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ServiceVideoVlog instance = ServiceVideoVlog.instance;
        if (action.equals("com.evteria.todo.action_video_vlog_send_time")) {
            long recordingTime = intent.getLongExtra("video_vlog_recording_time", 0);
            String text;
            if (recordingTime > 0) {
                // The cast applies to the milliseconds before dividing, then whole seconds are
                // split: 125000 ms gives 125 s, shown as "02:05", while 1 to 999 ms also shows
                // "00:00".
                int time = (int) recordingTime / 1000;
                int minute = (int) Math.floor(time / 60);
                int second = time % 60;
                text = (minute > 9 ? "" : "0") + minute + ":" + (second <= 9 ? "0" : "") + second;
            } else {
                text = "00:00";
            }
            TextView tv = timeView.get();
            if (tv != null) {
                tv.setText(text);
            }
        }
    }
}
