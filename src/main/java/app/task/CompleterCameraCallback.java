/*
 * Turns the three callbacks of w.c_2 into outcomes on completer: b calls b(null), c calls c with a
 * new w.e_2, and a calls c with a v.d_2 carrying "Camera is closed". With a null completer every
 * callback does nothing.
 */
package app.task;

public final class CompleterCameraCallback extends w.c_2 {
    public final o0.b_2.a_2 completer;

    public CompleterCameraCallback(o0.b_2.a_2 completer) {
        this.completer = completer;
    }

    /**
     * The w.d_2 argument is ignored; only the call itself completes the completer.
     */
    @Override
    public final void b(w.d_2 result) {
        o0.b_2.a_2 completer = this.completer;
        if (completer != null) {
            completer.b(null);
        }
    }

    @Override
    public final void c(kb.a_2 failure) {
        o0.b_2.a_2 completer = this.completer;
        if (completer != null) {
            completer.c(new w.e_2());
        }
    }

    @Override
    public final void a() {
        o0.b_2.a_2 completer = this.completer;
        if (completer != null) {
            completer.c(new v.d_2("Camera is closed"));
        }
    }
}
