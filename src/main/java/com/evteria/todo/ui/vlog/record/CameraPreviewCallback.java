/*
 * Recording listener handed to the camera recorder, keeping the float-view callback that created
 * it.
 */
package com.evteria.todo.ui.vlog.record;

import app.camera.CameraRecorder;

public class CameraPreviewCallback implements CameraRecorder.RecordListener {

    public final FloatViewCallback callback;

    public CameraPreviewCallback(FloatViewCallback callback) {
        this.callback = callback;
    }
}
