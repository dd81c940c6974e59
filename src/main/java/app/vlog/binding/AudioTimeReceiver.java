/*
 * Turns a recording-time extra in seconds into mm:ss text and shows it in the floating window's
 * time view. It reacts only to the audio send-time action. The view is held weakly so a discarded
 * view can be collected, after which updates are silently dropped.
 */
package app.vlog.binding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evteria.todo.ui.vlog.record.ServiceAudioVlog;

import java.lang.ref.WeakReference;

// 时间显示接收器：
// 接收服务发送的录制时间广播
// 实时更新 UI 中的时间显示
// 以弱引用持有时间 TextView
public final class AudioTimeReceiver extends BroadcastReceiver {
    public final WeakReference<TextView> timeView;

    public AudioTimeReceiver(TextView timeView) {
        this.timeView = new WeakReference<>(timeView);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ServiceAudioVlog instance = ServiceAudioVlog.instance;
        if (action.equals("com.evteria.todo.action_audio_vlog_send_time")) {
            int recordingTime = intent.getIntExtra("audio_vlog_recording_time", 0);
            String displayTime;
            // Zero, negative or missing extras show "00:00". Example: 125 gives minute 2 and
            // second 5, so "02:05"; minutes above 99 just grow, so 6000 gives "100:00".
            if (recordingTime > 0) {
                int minute = (int) Math.floor(recordingTime / 60);
                int second = recordingTime % 60;
                displayTime = (minute > 9 ? "" : "0") + minute + ":" + (second <= 9 ? "0" : "") + second;
            } else {
                displayTime = "00:00";
            }
            TextView textView = timeView.get();
            if (textView != null) {
                textView.setText(displayTime);
            }
        }
    }
}
