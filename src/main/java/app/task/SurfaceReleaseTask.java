/*
 * Runs one of several actions chosen by an integer kind and up to four stored arguments. Kind 0
 * logs that a use case was UPDATED. The default kind releases a Surface once the texture view
 * reports it can do so: it cancels and clears any pending listener, releases the surface, and
 * clears the view's release future only if it is still the one passed in.
 */
package app.task;

import android.view.Surface;

import async.SurfaceFuture;
import core.Logger;
import core.SurfaceRequest;
import preview.Cancellable;
import session.CameraHandler;

public final class SurfaceReleaseTask implements Runnable {
    public final int kind;
    public final Object fourth;
    public final Object third;
    public final Object second;
    public final Object first;
    /**
     * Arguments are stored in the order first to fourth; each kind reads only the ones it needs.
     */
    public SurfaceReleaseTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CameraStateController cameraStateController = (CameraStateController) first;
                String str = (String) second;
                cameraStateController.getClass();
                cameraStateController.logError("Use case " + str + " UPDATED", null);
                cameraStateController.getClass();
                throw null;
            case 1:
                ((CameraHandler) first).getClass();
                throw null;
            default:
                androidx.camera.view.e_2 textureView = (androidx.camera.view.e_2) first;
                Surface surface = (Surface) second;
                SurfaceFuture releaseFuture = (SurfaceFuture) third;
                SurfaceRequest request = (SurfaceRequest) fourth;
                textureView.getClass();
                Logger.d("TextureViewImpl", "Safe to release surface.");
                androidx.camera.view.c_2.a_2 listener = textureView.k;
                // Any pending listener is cancelled and cleared before the surface is released.
                if (listener != null) {
                    ((Cancellable) listener).cancel();
                    textureView.k = null;
                }
                surface.release();
                // Clears the field only if it still holds this task's future, so a newer future
                // set in the meantime is kept.
                if (textureView.g == releaseFuture) {
                    textureView.g = null;
                }
                textureView.getClass();
                if (request == null) {
                    textureView.getClass();
                    break;
                }
                break;
        }
    }
}
