/*
 * Logs a media recorder error and resets the recorder, returning it to its idle state. A null
 * recorder is only logged, and the what and extra codes are not used.
 */
package app.vlog.binding;

import android.media.MediaRecorder;

import app.util.LogUtil;

// 错误处理 - RecorderErrorListener
public final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        LogUtil.log(1, "ServiceAudioVlog", "媒体录制器发生错误");
        if (mr == null) {
            return;
        }
        mr.reset();
        LogUtil.log(1, "ServiceAudioVlog", "媒体录制器发生错误 ---> 重置媒体录制器");
    }
}
