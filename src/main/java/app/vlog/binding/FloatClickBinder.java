/*
 * Wires up the floating recorder window once its view exists. A debounced tap opens the record
 * screen, and the time label is bound to a new AudioTimeReceiver registered with
 * LocalBroadcastManager. The receiver and broadcastHelper are stored on ServiceAudioVlog, where
 * FloatReceiverUnregister later unregisters them, so this must run before the window is cancelled.
 */
package app.vlog.binding;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.R;
import com.evteria.todo.ui.vlog.record.AudioVlogRecordAct;
import com.evteria.todo.ui.vlog.record.ServiceAudioVlog;

import popup.FloatViewCallbackListener;

// 交互功能实现 - 点击功能
// 点击悬浮窗打开录制界面，并注册录制时间广播接收器 - FloatClickBinder

public final class FloatClickBinder implements FloatViewCallbackListener {
    public final ServiceAudioVlog vlog;

    public FloatClickBinder(ServiceAudioVlog vlog) {
        this.vlog = vlog;
    }

    @Override
    public void onViewCreated(View view) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // Taps within 500 ms of the last accepted one are ignored: after a tap accepted at
                // 1000, a tap at 1400 is dropped and one at 1600 opens the screen.
                if (currentTimeMillis - vlog.lastClickTime > 500) {
                    vlog.lastClickTime = currentTimeMillis;
                    Intent intent = new Intent(ServiceAudioVlog.instance, AudioVlogRecordAct.class);
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the activity is started
                    // from a service context.
                    intent.addFlags(268435456);
                    vlog.startActivity(intent);
                }
            }
        };
        view.findViewById(R.id.float_audio_vlog_main).setOnClickListener(clickListener);
        TextView timeView = (TextView) view.findViewById(R.id.float_audio_vlog_tv_time);

        ServiceAudioVlog.timeReceiver = new AudioTimeReceiver(timeView);
        vlog.broadcastHelper = LocalBroadcastManager.getInstance(ServiceAudioVlog.instance);
        IntentFilter intentFilter = new IntentFilter("com.evteria.todo.action_audio_vlog_send_time");
        vlog.broadcastHelper.registerReceiver(ServiceAudioVlog.timeReceiver, intentFilter);
    }

}
