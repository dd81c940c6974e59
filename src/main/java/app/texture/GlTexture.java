/*
 * Wraps one OpenGL ES texture name together with its unit and target. An id passed in is adopted
 * as it is. Without one, a new name is generated, bound on its unit, configured by TextureUploader
 * and unbound, and texture unit 0 is made active again. Width, height, format and type are always
 * null here.
 */
package app.texture;

import android.opengl.GLES20;

import core.UnitObject;

import egl.AlarmRecordUploadUtil;

import egl2.TextureFilters;

public final class GlTexture {
    public final int target;
    public final int unit;

    public final Integer width;

    public final Integer height;

    public final Integer format;

    public final Integer type;

    public final int textureId;

    /**
     * Example: mask 3 ignores both arguments, while mask 0 keeps pUnit and pTarget as given.
     */
    public GlTexture(int pUnit, int pTarget, int mask) {
        // Bits of mask pick the defaults: GL_TEXTURE0 for the unit, GL_TEXTURE_EXTERNAL_OES for the target
        this((mask & 1) != 0 ? 33984 : pUnit, (mask & 2) != 0 ? 36197 : pTarget, null);
    }

    public GlTexture(int pUnit, int pTarget, Integer preloadId) {
        this.unit = pUnit;
        this.target = pTarget;
        this.width = null;
        this.height = null;
        this.format = null;
        this.type = null;
        int id;
        // An adopted id is neither bound nor configured here, so its setup stays with whoever
        // created it.
        if (preloadId != null) {
            id = preloadId;
        } else {
            // glGenTextures writes the new name into arr[0], which is then copied through tex into
            // id.
            int[] tex = new int[1];
            int[] arr = new int[1];
            arr[0] = tex[0];
            GLES20.glGenTextures(1, arr, 0);
            UnitObject unused = UnitObject.INSTANCE;
            tex[0] = arr[0];
            AlarmRecordUploadUtil.checkGlError("glGenTextures");
            id = tex[0];
        }
        this.textureId = id;
        if (preloadId == null) {
            TextureUploader uploader = new TextureUploader(this);
            // Binding comes before invoke because glTexParameter acts on whatever texture is bound
            // to target on the active unit.
            GLES20.glActiveTexture(unit);
            GLES20.glBindTexture(target, textureId);
            AlarmRecordUploadUtil.checkGlError("bind");
            uploader.invoke();
            // Unbinding the target and restoring unit 33984 leave the default state for later GL
            // code.
            GLES20.glBindTexture(target, 0);
            float nearestFilter = TextureFilters.NEAREST;
            GLES20.glActiveTexture(33984);
            AlarmRecordUploadUtil.checkGlError("unbind");
        }
    }
}
