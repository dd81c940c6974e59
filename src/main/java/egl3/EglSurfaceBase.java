/*
 * Pairs an EGL surface wrapper with the managed context it belongs to. It also keeps a cached
 * width and height that start at -1, meaning not yet known. makeCurrent binds that context with
 * this surface. The pixel read-back in subclasses throws unless that binding is in place.
 */
package egl3;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

import egl.EglCore;
import egl.ManagedEglContext;
import egl2.EglConstants;
import egl2.EglSurface;

/**
 * Base class for EGL surfaces.
 */
public class EglSurfaceBase {

    public final ManagedEglContext mEglManagedContext;
    public EglSurface mEGLSurface;
    /**
     * -1 means unknown, which tells readers to query EGL instead.
     */
    public int mWidth;
    public int mHeight;


    public EglSurfaceBase(ManagedEglContext eglManagedContext, EglSurface surface) {
        this.mEglManagedContext = eglManagedContext;
        this.mEGLSurface = surface;
        this.mWidth = -1;
        this.mHeight = -1;
    }


    /**
     * Makes our EGL context and surface current.
     */
    public final void makeCurrent() {
        EglSurface eglSurface = mEGLSurface;
        EglCore core = mEglManagedContext;
        // A missing display is only logged; eglMakeCurrent is still attempted and throws if it
        // fails.
        if (core.display == EglConstants.EGL_NO_DISPLAY) {
            Log.v("EglCore", "NOTE: makeSurfaceCurrent w/o display");
        }
        EGLDisplay display = core.display.handle;
        EGLContext context = core.context.handle;
        EGLSurface surface = eglSurface.handle;
        // The same surface serves as both draw and read target.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

}
