package app.camera;

import java.io.File;

/**
 * Told what the camera view produced; every method has an empty default, so a listener overrides
 * only what it needs.
 */
public interface FlowCameraListener {
    default void success(File file) {
    }

    default void onError(int code, String message, Throwable cause) {
    }
}
