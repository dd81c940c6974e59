/*
 * Holds the GLES20 nearest and linear texture filter constants, widened from int to float.
 */
package egl2;

import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_NEAREST;

/**
 * Texture filter values.
 */
public final class TextureFilters {
    public static final float NEAREST = GL_NEAREST;
    public static final float LINEAR = GL_LINEAR;
}
