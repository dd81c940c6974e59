package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.model.AudioRecognizeRequest;

/**
 * Stand-in for the Tencent real-time speech recognition SDK client (com.tencent.aai:aai, not served
 * by any registry). Only the members the app calls. There is no microphone behind it: a stopped
 * recognition reports, as heard, the text of the system property todo.voice.text (empty when
 * unset; a run hands it, e.g. {@code -Dtodo.voice.text=明天下午3点开会}); a cancelled one reports nothing.
 */
public class AAIClient {

    private AudioRecognizeRequest request;
    private AudioRecognizeResultListener listener;

    public AAIClient(Context context, int appId, int projectId, String secretId, String secretKey) {
    }

    public void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void stopAudioRecognize() {
        AudioRecognizeResultListener l = listener;
        listener = null;
        if (l != null) {
            l.onSuccess(request, System.getProperty("todo.voice.text", ""));
        }
    }

    public void cancelAudioRecognize() {
        listener = null;
    }

    public void release() {
        listener = null;
    }
}
