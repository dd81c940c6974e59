/*
 * Opens the default EGL display, initializes it and creates an OpenGL ES 2 context that shares
 * objects with the context passed in. The display, context and chosen config are kept in public
 * fields. createWindowSurface uses the display and config stored here, so it only works on an
 * instance whose constructor completed and whose fields the subclass release has not yet cleared.
 */
package egl;

import android.opengl.EGL14;

import androidx.annotation.NonNull;

import egl2.EglConfig;
import egl2.EglConstants;
import egl2.EglContext;
import egl2.EglDisplay;
import egl2.EglSurface;

import util.DateUtils;

public class EglCore {

    public EglDisplay display;

    public EglContext context;

    public EglConfig config;

    public EglCore(@NonNull EglContext sharedContext) {
        display = EglConstants.NO_DISPLAY;
        context = EglConstants.NO_CONTEXT;

        display = new EglDisplay(EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY));
        if (display == EglConstants.NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }

        // eglInitialize writes the EGL major and minor version into these throwaway arrays. A
        // false return stops construction.
        if (!EGL14.eglInitialize(display.handle, new int[1], 0, new int[1], 0)) {
            throw new RuntimeException("unable to initialize EGL14");
        }

        // The context was just set to NO_CONTEXT, so this block runs on every construction.
        if (context == EglConstants.NO_CONTEXT) {
            // A null config means no config matched the requested arguments, and construction
            // fails.
            EglConfig aConfig = DateUtils.chooseConfig(display, 2, true);
            if (aConfig == null) {
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }

            // EGL attribute lists are key-value pairs ending in ATTRIB_NONE. Client version 2 asks
            // for an OpenGL ES 2 context.
            int[] contextAttribs = {EglConstants.CONTEXT_CLIENT_VERSION, 2, EglConstants.ATTRIB_NONE};
            EglContext mEglContext = new EglContext(EGL14.eglCreateContext(display.handle,
                    aConfig.handle, sharedContext.handle, contextAttribs, 0));
            // Checks EGL's error state right after context creation.
            AlarmRecordUploadUtil.checkEglError("eglCreateContext (2)");

            // The config is stored so that window surfaces are created with the same config as the
            // context.
            config = aConfig;
            context = mEglContext;
        }
    }

    /**
     * Wraps a native window object in an EGL surface using the stored display and config. The
     * attribute list holds only the terminator, so EGL defaults apply.
     */
    public final EglSurface createWindowSurface(@NonNull Object surface) {
        EglSurface eglSurface = new EglSurface(EGL14.eglCreateWindowSurface(display.handle, config.handle, surface,
                new int[]{EglConstants.ATTRIB_NONE}, 0));
        AlarmRecordUploadUtil.checkEglError("eglCreateWindowSurface");
        if (eglSurface == EglConstants.NO_SURFACE) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

}
