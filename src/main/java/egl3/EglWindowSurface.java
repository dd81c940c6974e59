package egl3;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.view.Surface;

import egl.ManagedEglContext;
import egl2.EglConstants;

/**
 * EGL window surface.
 */
public final class EglWindowSurface extends EglPixelSurface {
    public Surface mSurface;
    public boolean mReleaseSurface;

    /**
     * Associates an EGL surface with the given SurfaceTexture.
     */
    public EglWindowSurface(ManagedEglContext eglManagedContext, SurfaceTexture surface) {
        // This variant leaves mSurface null and mReleaseSurface false, so release() destroys only
        // the EGL surface.
        super(eglManagedContext, eglManagedContext.createWindowSurface(surface));
    }

    /**
     * Associates an EGL surface with the native window surface.
     * <p>
     * The Surface is released as well when release() is called.
     */
    public EglWindowSurface(ManagedEglContext eglManagedContext, Surface surface) {
        super(eglManagedContext, eglManagedContext.createWindowSurface(surface));
        // From here on the caller's Surface belongs to this object and is released in release().
        mSurface = surface;
        mReleaseSurface = true;
    }

    /**
     * Releases any resources associated with the EGL surface (and, if configured to do so,
     * with the Surface as well).
     * <p>
     * Does not require that the surface's EGL context be current.
     */
    public final void release() {
        EGL14.eglDestroySurface(mEglManagedContext.display.handle, mEGLSurface.handle);
        // Clearing the handle and resetting the size to -1 marks the object as released.
        mEGLSurface = EglConstants.EGL_NO_SURFACE;
        mHeight = mWidth = -1;
        if (mReleaseSurface) {
            if (mSurface != null) {
                mSurface.release();
                // Nulling the field keeps the Surface from being released twice.
                mSurface = null;
            }
        }
    }

}
