/*
 * Implements four unrelated callback interfaces on one stored target. Each method casts target to
 * a different type, so an instance only works through the interface that matches the object it was
 * built with. The int constructor argument is not stored.
 */
package app.task;

import android.graphics.drawable.Drawable;

import androidx.camera.view.PreviewView;

import f9.j_2$a;

public final class MultiCallback implements o0.b_2.c_2, n.a_2, c.b_2, va.b_2 {
    public final Object target;

    public MultiCallback(int i, Object target) {
        this.target = target;
    }

    @Override
    public final Drawable a(int i, int i2, tf.n_2 date) {
        return ((pa.b_2) this.target).j0.x0;
    }

    @Override
    public final Object apply(Object value) {
        // Ignores value, reports STREAMING to the observer and returns null.
        androidx.camera.view.a_2 streamStateObserver = (androidx.camera.view.a_2) this.target;
        streamStateObserver.b(PreviewView.f_2.STREAMING);
        return null;
    }

    @Override
    public final void b(Object result) {
        f9.j_2 fragment = (f9.j_2) this.target;
        Boolean enabled = (Boolean) result;
        int i = f9.j_2.q0;
        xd.h_2.e(fragment, "this$0");
        // Hands the Boolean result to the fragment wrapped in a new j_2$a through d0.
        fragment.d0(new j_2$a(fragment, enabled));
    }

    @Override
    public final String d(o0.b_2.a_2 completer) {
        CaptureResultUtil captureResultUtil = (CaptureResultUtil) this.target;
        captureResultUtil.getClass();
        // Builds a SwitchRunnable of kind 1 for completer, the kind that chains a FrameResolver
        // for the next session update id into completer.
        new SwitchRunnable(captureResultUtil, 1, completer);
        captureResultUtil.getClass();
        throw null;
    }
}
