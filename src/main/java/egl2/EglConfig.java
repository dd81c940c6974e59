package egl2;

import android.opengl.EGLConfig;

import kotlin.jvm.internal.Intrinsics;

public final class EglConfig {

    public final EGLConfig handle;

    public EglConfig(EGLConfig handle) {
        this.handle = handle;
    }

    /**
     * Equality is decided by Intrinsics.a on the two handles; hashCode must stay consistent with it.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof EglConfig &&
                Intrinsics.areEqual(handle, ((EglConfig) other).handle);
    }

    @Override
    public int hashCode() {
        // A null handle hashes to 0 instead of throwing, so an empty wrapper still works as a key.
        return handle != null ? handle.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "EglConfig(native=" + handle + ")";
    }
}
