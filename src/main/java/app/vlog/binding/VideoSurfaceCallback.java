/*
 * Links the preview SurfaceHolder lifecycle to the video recording service through static fields
 * on ServiceVideoVlog.
 */
package app.vlog.binding;

import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;

import app.camera.CameraRecorder;

import com.evteria.todo.ui.vlog.record.ServiceVideoVlog;
import com.evteria.todo.ui.vlog.record.VideoVlogRecordAct;

/** 预览 Surface 创建时启动视频录制前台服务，销毁时清除预览 Surface */
public final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    public final VideoVlogRecordAct activity;

    public VideoSurfaceCallback(VideoVlogRecordAct activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VideoVlogRecordAct act = activity;
        Context rootView = act.activity;
        // The surface is published to the static field before the service is started, so it is
        // already set when the service begins.
        ServiceVideoVlog.previewSurface = act.previewSurface;
        // startForegroundService requires API 26 and obliges the started service to call
        // startForeground promptly.
        rootView.startForegroundService(new Intent(rootView, ServiceVideoVlog.class));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Both the static surface and the camera module's surfaceView are cleared so neither keeps
        // a destroyed surface; a missing camera module is skipped.
        ServiceVideoVlog.previewSurface = null;
        CameraRecorder cameraRecorder = ServiceVideoVlog.cameraModule;
        if (cameraRecorder != null) {
            cameraRecorder.surfaceView = null;
        }
    }
}
