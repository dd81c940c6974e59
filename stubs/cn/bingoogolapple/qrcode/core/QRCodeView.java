// Stand-in for BGA-QRCode's QRCodeView (cn.bingoogolapple:bga-qrcode-core, not served by a
// registry): a scanner view that takes preview frames from the camera stand-in and decodes
// them (ZXingView does the decoding with zxing core). Only the members the app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import device.camera.CameraStandIn;

public abstract class QRCodeView extends RelativeLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);
    }

    private static final long FRAME_INTERVAL_MS = 100L;

    public View mScanBoxView;
    public Delegate mDelegate;
    public ProcessDataTask mProcessDataTask;
    public boolean mCameraOpen = false;
    public boolean mSpotting = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mFrameTask = new Runnable() {
        @Override
        public void run() {
            if (!mCameraOpen || !mSpotting) {
                return;
            }
            CameraStandIn.Frame frame = CameraStandIn.nextFrame();
            if (frame != null) {
                String result = processData(frame.data, frame.width, frame.height);
                if (result != null) {
                    // Like the library: spotting stops after a hit until startSpot is called again.
                    mSpotting = false;
                    if (mDelegate != null) {
                        mDelegate.onScanQRCodeSuccess(result);
                    }
                    return;
                }
            }
            mHandler.postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanBoxView = new View(context);
        mScanBoxView.setBackgroundColor(0x3300C853);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mScanBoxView, lp);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        mCameraOpen = true;
    }

    public void startSpotAndShowRect() {
        if (mScanBoxView != null) {
            mScanBoxView.setVisibility(View.VISIBLE);
        }
        if (!mCameraOpen) {
            startCamera();
        }
        mSpotting = true;
        mHandler.removeCallbacks(mFrameTask);
        mHandler.post(mFrameTask);
    }

    public void stopCamera() {
        mSpotting = false;
        mCameraOpen = false;
        mHandler.removeCallbacks(mFrameTask);
        if (mProcessDataTask != null) {
            mProcessDataTask.cancel(true);
            mProcessDataTask = null;
        }
    }

    // Decodes one preview frame; null when it holds no code.
    public abstract String processData(byte[] data, int width, int height);

    // Decodes a picture; null when it holds no code.
    public abstract String processBitmapData(Bitmap bitmap);

    void onPostParseBitmapOrPicture(String result) {
        mProcessDataTask = null;
        if (result != null && mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(result);
        }
    }
}
