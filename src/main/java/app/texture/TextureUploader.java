/*
 * Configures the texture that a GlTexture has just bound. It allocates image storage only when
 * width, height, format, internal format and type are all present, and it always applies nearest
 * minification, linear magnification and clamp-to-edge wrapping. It must run while the texture is
 * bound on the active unit, as GlTexture's constructor arranges.
 */
package app.texture;

import android.opengl.GLES20;

import core.UnitObject;

import egl.AlarmRecordUploadUtil;

import egl2.TextureFilters;

import function.VoidAction;

import lambda.LambdaBase;

public final class TextureUploader extends LambdaBase implements VoidAction {
    public final GlTexture $texture;
    public final Integer internalFormat;

    public TextureUploader(GlTexture texture) {
        super(0);
        this.$texture = texture;
        this.internalFormat = null;
    }

    @Override
    public final Object invoke() {
        // Each nested null check guards the allocation. Any missing value skips straight to the
        // parameter setup.
        Integer width = this.$texture.width;
        if (width != null) {
            int intValue = width.intValue();
            Integer height = this.$texture.height;
            if (height != null) {
                int intValue2 = height.intValue();
                Integer format = this.$texture.format;
                if (format != null) {
                    int intValue3 = format.intValue();
                    Integer internalFormat = this.internalFormat;
                    if (internalFormat != null) {
                        int intValue4 = internalFormat.intValue();
                        Integer hardwareType = this.$texture.type;
                        if (hardwareType != null) {
                            int intValue5 = hardwareType.intValue();
                            int target = this.$texture.target;
                            // Null pixels allocate width by height storage at level 0 without
                            // uploading data; OpenGL ES requires the border to be 0.
                            GLES20.glTexImage2D(target, 0,
                                    intValue4,
                                    intValue, intValue2, 0,
                                    intValue3, intValue5, null);
                        }
                    }
                }
            }
        }
        float nearestFilter = TextureFilters.NEAREST;
        int target2 = this.$texture.target;
        // 10241 is GL_TEXTURE_MIN_FILTER, taken from TextureFilters.NEAREST, and 10240 is
        // GL_TEXTURE_MAG_FILTER, taken from TextureFilters.LINEAR.
        GLES20.glTexParameterf(target2, 10241, nearestFilter);
        GLES20.glTexParameterf(target2, 10240, TextureFilters.LINEAR);
        // 10242 and 10243 are the S and T wrap modes and 33071 is GL_CLAMP_TO_EDGE. It is the only
        // wrap mode external OES textures accept.
        GLES20.glTexParameteri(target2, 10242, 33071);
        GLES20.glTexParameteri(target2, 10243, 33071);
        // One error check covers all four parameter calls above.
        AlarmRecordUploadUtil.checkGlError("glTexParameter");
        return UnitObject.INSTANCE;
    }
}
