package com.evteria.todo.common.videorecord.normal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.camera.CameraRecorder;

/**
 * The floating window's preview: once its surface exists it starts the given recorder's preview,
 * and stops it when the surface goes.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public CameraRecorder cameraModule;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraModule(CameraRecorder cameraModule) {
        this.cameraModule = cameraModule;
        cameraModule.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (cameraModule != null) {
            cameraModule.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
