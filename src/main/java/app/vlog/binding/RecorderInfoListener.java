/*
 * Logs each recorder info code and ends the recording session when the recorder hits a limit.
 */
package app.vlog.binding;

import android.media.MediaRecorder;

import app.util.LogUtil;

import com.evteria.todo.ui.vlog.record.ServiceAudioVlog;

// 信息监听 - RecorderInfoListener
public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final ServiceAudioVlog vlog;

    public RecorderInfoListener(ServiceAudioVlog vlog) {
        this.vlog = vlog;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        LogUtil.log(1, "ServiceAudioVlog", "信息监听器 ---> " + what);
        // 800 and 801 are the maximum-duration and maximum-file-size info codes. The static count
        // is zeroed before sendRecordingTime so that call sees zero, and stopSelf comes last.
        if (what == 800 || what == 801) {
            ServiceAudioVlog instance = ServiceAudioVlog.instance;
            vlog.stopRecording();
            ServiceAudioVlog.recordingSeconds = 0;
            ServiceAudioVlog.sendRecordingTime();
            vlog.stopSelf();
        }
    }
}
