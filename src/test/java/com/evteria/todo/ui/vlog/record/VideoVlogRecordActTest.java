package com.evteria.todo.ui.vlog.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.evteria.todo.MyApplication;
import com.evteria.todo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.model2.VlogRecord2;
import app.repository.VlogRecordRepository;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VideoVlogRecordActTest.EncodingMediaRecorder.class, VideoVlogRecordActTest.LooperCameraDevice.class})
public class VideoVlogRecordActTest {

    /** The device's encoder: Robolectric's recorder, which on stop also leaves the encoded bytes in the output file. */
    @Implements(MediaRecorder.class)
    public static class EncodingMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Robolectric's camera, answering on the caller's looper when no handler is given, as CameraDeviceImpl does. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl")
    public static class LooperCameraDevice extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback,
                Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /** Lets the looper's clock and the real one run together for the given time, as on a phone. */
    private static void runFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Before
    public void ownUserAndTwoCameras() {
        MyApplication.userId = (int) (System.nanoTime() & 0x3fffffff) + 1;
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480))
                            .addOutputSize(0x21 /* HAL blob = JPEG */, new Size(640, 480)).build());
            shadowOf(cameras).addCamera(id, characteristics);
        }
    }

    /** Open, start, record 2.5 s, stop, name it: a video VlogRecord (type 1) with its file. */
    @Test
    public void recordingAVideoLogSavesItsRecordAndFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoVlogRecordAct act = Robolectric.buildActivity(VideoVlogRecordAct.class,
                new Intent(app, VideoVlogRecordAct.class)).setup().get();
        // the device creates the preview surface; the screen then starts its service
        SurfaceView preview = act.findViewById(R.id.act_video_vlog_record_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(ServiceVideoVlog.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        act.findViewById(R.id.act_video_vlog_record_iv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ServiceVideoVlog.recording);
        runFor(2500);

        act.findViewById(R.id.act_video_vlog_record_iv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ServiceVideoVlog.recording);
        ((EditText) act.saveDialog.dialog.findViewById(R.id.dialog_confirm_vlog_et_name)).setText("Morning walk");
        act.saveDialog.dialog.findViewById(R.id.dialog_confirm_vlog_tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());

        VlogRecordRepository vlogs = new VlogRecordRepository(app);
        List<VlogRecord2> all = new VlogRecordRepository.LoadRecordByKeyTask(vlogs.itemDao).execute(MyApplication.userId).get();
        assertEquals(1, all.size());
        VlogRecord2 saved = all.get(0);
        assertEquals(1, saved.type);
        assertEquals("Morning walk", saved.title);
        assertTrue(saved.duration >= 2);
        File video = new File((String) MyApplication.userInfo.get("externalVlogDir"), saved.filenameProto);
        assertTrue(video.getName().endsWith(".mp4") && video.length() > 0);
    }

    /** On a phone with a single camera the recording screen previews with that camera. */
    @Test
    public void aPhoneWithOneCameraPreviewsWithIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(CameraManager.class)).removeCamera("1");
        VideoVlogRecordAct act = Robolectric.buildActivity(VideoVlogRecordAct.class,
                new Intent(app, VideoVlogRecordAct.class)).setup().get();
        SurfaceView preview = act.findViewById(R.id.act_video_vlog_record_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        Robolectric.buildService(ServiceVideoVlog.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", ServiceVideoVlog.cameraModule.config.getCameraId());
    }
}
