/*
 * Adds pixel read-back to the EGL surface base. saveBitmap first checks that this surface and its
 * context are current on the calling thread. It then takes the size from the cached fields or asks
 * EGL for it, and copies the framebuffer into a direct buffer with glReadPixels. Last, it passes
 * those bytes through an Android Bitmap and compresses them into the caller's stream.
 */
package egl3;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;

import egl.EglCore;
import egl.GlUtil;
import egl.ManagedEglContext;
import egl2.EglConstants;
import egl2.EglContext;
import egl2.EglSurface;

/**
 * Base class for EGL surfaces whose pixels can be read back.
 */
public abstract class EglPixelSurface extends EglSurfaceBase {

    public EglPixelSurface(ManagedEglContext eglManagedContext, EglSurface eglSurface) {
        super(eglManagedContext, eglSurface);
    }

    /**
     * Reads the surface contents and writes them to the stream as a compressed bitmap.
     * <p>
     * Expects this surface and its EGL context to be current.
     */
    public final void saveBitmap(ByteArrayOutputStream baos, Bitmap.CompressFormat format) {
        EglCore core = mEglManagedContext;
        // The thread's current context and draw surface are wrapped so Objects.equals can compare
        // them with this surface's own wrappers; any mismatch throws before any pixels are read.
        boolean isCurrent = Objects.equals(core.context, new EglContext(EGL14.eglGetCurrentContext()))
                && Objects.equals(mEGLSurface, new EglSurface(EGL14.eglGetCurrentSurface(EglConstants.EGL_DRAW)));
        if (!isCurrent)
            throw new RuntimeException("Expected EGL context/surface is not current");

        int width = mWidth;
        // The base constructor and release() store -1, so a negative size means EGL is asked for
        // the surface's real width, and below for its height.
        if (width < 0) {
            int[] value = new int[1];
            EGL14.eglQuerySurface(core.display.handle, mEGLSurface.handle, EglConstants.EGL_WIDTH, value, 0);
            width = value[0];
        }
        int height = mHeight;
        if (height < 0) {
            int[] value = new int[1];
            EGL14.eglQuerySurface(core.display.handle, mEGLSurface.handle, EglConstants.EGL_HEIGHT, value, 0);
            height = value[0];
        }

        // Four bytes per pixel: a 1080 by 1920 surface needs 8,294,400 bytes.
        ByteBuffer buf = ByteBuffer.allocateDirect(width * height * 4);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        GlUtil.checkGlError("glReadPixels");
        // Resets the position to zero so copyPixelsFromBuffer starts at the first pixel.
        buf.rewind();

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buf);
        // Quality 90 applies to lossy formats such as JPEG; PNG ignores it.
        bmp.compress(format, 90, baos);
        // Frees the bitmap's pixel memory once the compressed bytes are in the stream.
        bmp.recycle();
    }
}
