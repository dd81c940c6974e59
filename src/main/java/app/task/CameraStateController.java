/*
 * Camera state controller implementing CameraInternal, with nested camera2 callbacks for device
 * and availability events. DeviceStateListener extends CameraDevice.StateCallback, so the
 * framework calls its onOpened, onDisconnected and onError as the device's state changes.
 * AvailabilityListener extends CameraManager.AvailabilityCallback and also implements the app's
 * CameraAvailabilityCallback. The outer methods cover opening and closing, the active and ready
 * flags, configuration changes, and state notifications that mirror the device callbacks.
 */
package app.task;

import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import java.util.List;

import internal.CameraAvailabilityCallback;
import internal.CameraInternal;

public final class CameraStateController implements CameraInternal {

    public final void open() {
        throw null;
    }

    public final void close() {
        throw null;
    }

    public final void logError(String msg, Throwable e) {
        throw null;
    }

    /**
     * Describes a camera by its id and its device class.
     */
    public abstract static class CameraIdInfo {

        public abstract String getId();

        public abstract Class<?> getCameraClass();

    }

    public final void onConfigured() {
        throw null;
    }

    public final boolean isClosed() {
        throw null;
    }

    public final CameraInfoInternal getCameraInfo() {
        throw null;
    }

    public final void onConfigsChanged(List list) {
        throw null;
    }

    public final void setActive(boolean z10) {
        throw null;
    }

    public final void setReady(boolean z10) {
        throw null;
    }

    /**
     * Camera2 calls onOpened when a device finishes opening, onDisconnected when the device is no
     * longer usable, and onError with an error code.
     */
    public final class DeviceStateListener extends CameraDevice.StateCallback {

        @Override
        public void onOpened(CameraDevice cameraDevice) {
            throw null;
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            throw null;
        }

        /**
         * error is one of the CameraDevice.StateCallback ERROR_ constants, such as
         * ERROR_CAMERA_IN_USE.
         */
        @Override
        public void onError(CameraDevice camera, int error) {
            throw null;
        }

        public final boolean isOpening() {
            throw null;
        }

        public final boolean isClosing() {
            throw null;
        }

        public final class StateRunnable implements Runnable {

            @Override
            public void run() {
                throw null;
            }
        }

    }

    /**
     * Once registered with CameraManager, it receives calls when a camera id becomes available or
     * unavailable.
     */
    public final class AvailabilityListener extends CameraManager.AvailabilityCallback
            implements CameraAvailabilityCallback {

    }

    public final void onClosed() {
        throw null;
    }

    public final void onDisconnected() {
        throw null;
    }

    public final void onIdle() {
        throw null;
    }

    public final void onOpened() {
        throw null;
    }

    /**
     * Takes the same kind of integer error code that the device callback receives.
     */
    public final void onError(int i10) {
        throw null;
    }

}
