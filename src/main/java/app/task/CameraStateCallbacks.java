/*
 * Provides a camera device state callback whose opened, disconnected and error handlers all do
 * nothing, plus a constant CODE_NONE that a static initializer sets to zero.
 */
package app.task;

import android.hardware.camera2.CameraDevice;

public final class CameraStateCallbacks extends CameraDevice.StateCallback {
    public static final int CODE_NONE;

    static {
        CODE_NONE = 0;
    }

    @Override
    public void onOpened(CameraDevice cameraDevice) {
    }

    @Override
    public void onDisconnected(CameraDevice cameraDevice) {
    }

    @Override
    public void onError(CameraDevice cameraDevice, int i) {
    }
}
