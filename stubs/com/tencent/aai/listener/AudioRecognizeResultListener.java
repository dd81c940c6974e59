package com.tencent.aai.listener;

import com.tencent.aai.model.AudioRecognizeRequest;

/**
 * Stand-in for the Tencent speech SDK's result listener (com.tencent.aai, not served). Only the
 * member the app uses.
 */
public interface AudioRecognizeResultListener {
    void onSuccess(AudioRecognizeRequest request, String result);
}
