package app.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.vlog.record.ServiceVideoVlog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.model2.VlogRecord2;
import app.repository.VlogRecordRepository;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.LogUtil;

/**
 * Records a video diary: camera2 preview on the given surface view, MediaRecorder on start, and on
 * stop saves the VlogRecord (type 1) and broadcasts its id as action_video_vlog_send_sqlite.
 */
public final class CameraRecorder {

    public interface RecordListener {
    }

    public final Context context;
    public final CameraConfig config;
    public SurfaceView surfaceView;
    public RecordListener recordListener;

    public CameraDevice cameraDevice;
    public CameraCaptureSession session;
    public MediaRecorder recorder;
    public String fileName;
    public Calendar startTime;

    public CameraRecorder(Context context, CameraConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setRecordListener(RecordListener listener) {
        this.recordListener = listener;
    }

    /**
     * Opens the camera of the config and shows its preview on the surface view.
     */
    @SuppressLint("MissingPermission")
    public void startPreview() {
        if (cameraDevice != null) {
            createSession(null);
            return;
        }
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            manager.openCamera(config.getCameraId(), new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    createSession(null);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    LogUtil.log(1, "CameraRecorder", "camera error " + error);
                    camera.close();
                    cameraDevice = null;
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void createSession(Surface recordSurface) {
        if (cameraDevice == null) {
            return;
        }
        final List<Surface> surfaces = new ArrayList<>();
        if (surfaceView != null && surfaceView.getHolder().getSurface() != null
                && surfaceView.getHolder().getSurface().isValid()) {
            surfaces.add(surfaceView.getHolder().getSurface());
        }
        if (recordSurface != null) {
            surfaces.add(recordSurface);
        }
        if (surfaces.isEmpty()) {
            return;
        }
        try {
            if (session != null) {
                session.close();
                session = null;
            }
            final int template = recordSurface == null ? CameraDevice.TEMPLATE_PREVIEW : CameraDevice.TEMPLATE_RECORD;
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession captureSession) {
                    session = captureSession;
                    try {
                        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(template);
                        for (Surface surface : surfaces) {
                            builder.addTarget(surface);
                        }
                        captureSession.setRepeatingRequest(builder.build(), null, null);
                    } catch (CameraAccessException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession captureSession) {
                    LogUtil.log(1, "CameraRecorder", "capture session failed");
                }
            }, null);
        } catch (CameraAccessException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void startRecorder() {
        fileName = MyApplication.userId + "_" + System.currentTimeMillis() + ".mp4";
        String filePath = (String) MyApplication.userInfo.get("externalVlogDir") + "/" + fileName;
        startTime = Calendar.getInstance();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoSize(config.getPreviewSize().getWidth(), config.getPreviewSize().getHeight());
            recorder.setVideoFrameRate(30);
            recorder.setVideoEncodingBitRate(4000000);
            recorder.setOrientationHint(270);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            createSession(recorder.getSurface());
            recorder.start();
        } catch (Exception e) {
            LogUtil.log(1, "CameraRecorder", "start recording failed " + e);
            recorder.release();
            recorder = null;
            createSession(null);
        }
    }

    public void stopRecorder() {
        if (recorder == null) {
            return;
        }
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            stopped = false;
        }
        recorder.release();
        recorder = null;
        createSession(null);
        if (!stopped) {
            FileUtil.deleteFile((String) MyApplication.userInfo.get("externalVlogDir") + "/" + fileName);
            return;
        }

        VlogRecord2 vlogRecord = new VlogRecord2();
        vlogRecord.userId = MyApplication.userId;
        if (ServiceVideoVlog.instance != null) {
            vlogRecord.showId = ServiceVideoVlog.instance.recordIndex;
        }
        vlogRecord.setStartDate(DateUtil.DATE_TIME_SEC.format(startTime.getTime()));
        vlogRecord.type = 1;
        vlogRecord.filenameProto = fileName;
        vlogRecord.duration = (int) ((System.currentTimeMillis() - startTime.getTimeInMillis()) / 1000);
        vlogRecord.deleted = false;
        List<Long> ids = new VlogRecordRepository(context).stampRecords(vlogRecord);
        if (ids.isEmpty()) {
            return;
        }
        Intent intent = new Intent("com.evteria.todo.action_video_vlog_send_sqlite");
        intent.putExtra("video_vlog_recording_sqlite", (long) ids.get(0));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void stopPreview() {
        if (recorder != null) {
            stopRecorder();
        }
        if (session != null) {
            session.close();
            session = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }
}
