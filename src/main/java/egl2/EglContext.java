package egl2;

import android.opengl.EGLContext;

import kotlin.jvm.internal.Intrinsics;

public final class EglContext {

    public final EGLContext handle;

    public EglContext(EGLContext handle) {
        this.handle = handle;
    }

    /**
     * Equality is decided by Intrinsics.a on the two handles; keep hashCode consistent with it.
     */
    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof EglContext &&
                Intrinsics.areEqual(handle, ((EglContext) other).handle);
    }

    @Override
    public int hashCode() {
        // A null handle hashes to 0 instead of throwing, so an empty wrapper can still be used as
        // a key.
        return handle != null ? handle.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "EglContext(native=" + handle + ")";
    }
}
