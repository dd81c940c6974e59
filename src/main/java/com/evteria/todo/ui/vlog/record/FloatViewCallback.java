/*
 * Wires the floating preview window once its layout exists: a tap opens the recording screen, a
 * new camera recorder is built from the current camera config and bound to the window's surface
 * view, and a receiver starts showing elapsed recording time. The recorder and time receiver are
 * kept in static fields of the service, so each rebuild of the window replaces them. The service
 * later uses them to start and stop recording and to unregister the receiver.
 */
package com.evteria.todo.ui.vlog.record;

import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.evteria.todo.R;
import com.evteria.todo.common.videorecord.normal.CameraSurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.camera.CameraConfig;
import app.camera.CameraRecorder;

import popup.FloatViewCallbackListener;

import app.vlog.binding.VideoTimeReceiver;

import app.util.LogUtil;

public class FloatViewCallback implements FloatViewCallbackListener {

    /**
     * Service whose click timestamp, broadcast manager and activity start are used by this
     * callback and its click listener.
     */
    public final ServiceVideoVlog owner;

    public FloatViewCallback(ServiceVideoVlog owner) {
        this.owner = owner;
    }

    @Override
    public void onViewCreated(View view) {

        view.findViewById(R.id.float_video_vlog_main)
                .setOnClickListener(new PreviewClickListener(this));

        // Reads CameraConfig.getInstance() at this moment, so a camera switch must set the new
        // config before the window is rebuilt.
        ServiceVideoVlog.cameraModule = new CameraRecorder(ServiceVideoVlog.instance, CameraConfig.getInstance());
        ServiceVideoVlog.cameraModule.setSurfaceView(ServiceVideoVlog.previewSurface);
        ServiceVideoVlog.cameraModule.setRecordListener(new CameraPreviewCallback(this));
        CameraConfig cameraConfig = CameraConfig.getInstance();
        LogUtil.log(1, "___ServiceVideoVlog", "相机尺寸:" + cameraConfig);
        LogUtil.log(1, "___ServiceVideoVlog", "相机尺寸getCameraId:" + cameraConfig.getCameraId());
        LogUtil.log(1, "___ServiceVideoVlog", "相机尺寸getPictureSize:" + cameraConfig.getPictureSize());
        LogUtil.log(1, "___ServiceVideoVlog", "相机尺寸getPreviewSize:" + cameraConfig.getPreviewSize());
        LogUtil.log(1, "___ServiceVideoVlog", "相机尺寸getExposure:" + cameraConfig.getExposure());
        LogUtil.log(1, "___ServiceVideoVlog", "相机尺寸getPictureSizes:" + cameraConfig.getPictureSizes());
        LogUtil.log(1, "___ServiceVideoVlog", "相机尺寸getPreviewSizes:" + cameraConfig.getPreviewSizes());
        CameraSurfaceView cameraSurfaceView = (CameraSurfaceView) view.findViewById(R.id.float_video_vlog_surface);
        cameraSurfaceView.setCameraModule(ServiceVideoVlog.cameraModule);

        TextView timeTextView = (TextView) view.findViewById(R.id.float_video_vlog_tv_time);
        ServiceVideoVlog.timeView = new VideoTimeReceiver(timeTextView);
        owner.broadcastHelper = LocalBroadcastManager.getInstance(ServiceVideoVlog.instance);
        // Same action that ServiceVideoVlog.sendRecordTime broadcasts, so elapsed time reaches the
        // text view.
        IntentFilter filter =  new IntentFilter("com.evteria.todo.action_video_vlog_send_time");
        owner.broadcastHelper.registerReceiver(ServiceVideoVlog.timeView, filter);
    }
}
