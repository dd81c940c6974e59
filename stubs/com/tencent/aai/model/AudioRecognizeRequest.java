package com.tencent.aai.model;

/**
 * Stand-in for the Tencent speech SDK's recognition request (com.tencent.aai, not served). Only the
 * members the app calls.
 */
public class AudioRecognizeRequest {

    public static class Builder {
        public AudioRecognizeRequest build() {
            return new AudioRecognizeRequest();
        }
    }
}
