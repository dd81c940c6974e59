package com.evteria.flowcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;

import java.io.File;

import app.camera.FlowCameraListener;
import app.camera.LeftClickListener;
import app.camera.view.ChevronView;
import app.camera.view.StatusIconView;

/**
 * Stand-in for the maker's flowcamera CustomCameraView (com.evteria.flowcamera, not served by any
 * registry), built on the served com.otaliastudios:cameraview: tap the round button for a photo,
 * hold it for a short video (up to the max time), the chevron goes back. A taken file is handed to
 * the FlowCameraListener and, when the view sits in an activity, returned to its caller as
 * RESULT_OK with extras "src" (path) and "isVideo". Only the members the app calls.
 */
public class CustomCameraView extends FrameLayout {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;

    public final Context context;
    public final CameraView cameraView;
    public final TextView captureButton;
    public final ChevronView leftButton;
    public int captureMode = BUTTON_STATE_BOTH;
    public int recordVideoMaxTime = 10;
    public FlowCameraListener flowCameraListener;
    public LeftClickListener leftClickListener;
    public boolean recording;

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        cameraView = new CameraView(context);
        addView(cameraView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        captureButton = new TextView(context);
        captureButton.setBackgroundColor(0xEEDCDCDC);
        addView(captureButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        leftButton = new ChevronView(context, size / 2);
        addView(leftButton, new LayoutParams(size / 2, size / 2, Gravity.BOTTOM | Gravity.START));
        leftButton.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onLeftClick();
            }
        });
        captureButton.setOnClickListener(v -> {
            if (captureMode != BUTTON_STATE_ONLY_RECORDER) {
                cameraView.takePicture();
            }
        });
        captureButton.setOnLongClickListener(v -> {
            if (captureMode == BUTTON_STATE_ONLY_CAPTURE) {
                return false;
            }
            recording = true;
            File file = new File(context.getExternalMediaDirs()[0], System.currentTimeMillis() + ".mp4");
            cameraView.takeVideoSnapshot(file, recordVideoMaxTime * 1000);
            return true;
        });
        captureButton.setOnTouchListener((v, event) -> {
            if (recording && event.getAction() == MotionEvent.ACTION_UP) {
                recording = false;
                cameraView.stopVideo();
            }
            return false;
        });
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                final File file = new File(context.getExternalMediaDirs()[0], System.currentTimeMillis() + ".jpg");
                result.toFile(file, written -> {
                    if (written != null) {
                        deliver(written, false);
                    }
                });
            }

            @Override
            public void onVideoTaken(VideoResult result) {
                deliver(result.getFile(), true);
            }

            @Override
            public void onCameraError(CameraException exception) {
                if (flowCameraListener != null) {
                    flowCameraListener.onError(exception.getReason(), exception.getMessage(), exception);
                }
            }
        });
    }

    /**
     * Shows the confirm badge on the taken file, tells the listener and returns it to the caller.
     */
    public void deliver(File file, boolean isVideo) {
        addView(new StatusIconView(context, 2, (int) (72 * context.getResources().getDisplayMetrics().density)),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (flowCameraListener != null) {
            flowCameraListener.success(file);
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent data = new Intent();
            data.putExtra("src", file.getAbsolutePath());
            data.putExtra("isVideo", isVideo);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    public void setBindToLifecycle(LifecycleOwner owner) {
        cameraView.setLifecycleOwner(owner);
    }

    public void setCaptureMode(int mode) {
        this.captureMode = mode;
    }

    public void setRecordVideoMaxTime(int seconds) {
        this.recordVideoMaxTime = seconds;
    }

    public void setFlowCameraListener(FlowCameraListener listener) {
        this.flowCameraListener = listener;
    }

    public void setLeftClickListener(LeftClickListener listener) {
        this.leftClickListener = listener;
    }
}
