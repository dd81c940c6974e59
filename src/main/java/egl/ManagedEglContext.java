/*
 * EglCore subclass built from a raw EGLContext that can tear down its EGL resources. release()
 * unbinds the current context, destroys it, releases the thread and terminates the display, then
 * resets the fields. finalize calls release as a fallback.
 */
package egl;

import android.opengl.EGL14;
import android.opengl.EGLContext;

import egl2.EglConstants;
import egl2.EglContext;

public final class ManagedEglContext extends EglCore {

    public ManagedEglContext(EGLContext context) {
        super(new EglContext(context));
    }

    /**
     * After the first call the display is NO_DISPLAY, so repeated calls skip the EGL calls and
     * only reset the fields again.
     */
    public void release() {
        if (display != EglConstants.NO_DISPLAY) {
            // Unbinds any current surface and context first, so the context is no longer current
            // when it is destroyed.
            EGL14.eglMakeCurrent(display.handle, EglConstants.NO_SURFACE.handle, EglConstants.NO_SURFACE.handle,
                    EglConstants.NO_CONTEXT.handle);
            EGL14.eglDestroyContext(display.handle, context.handle);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display.handle);
        }

        display = EglConstants.NO_DISPLAY;
        context = EglConstants.NO_CONTEXT;
        // The cleared config makes createWindowSurface unusable after release.
        config = null;
    }

    @Override
    public final void finalize() {
        release();
    }

}
