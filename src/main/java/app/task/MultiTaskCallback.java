/*
 * Implements six callback interfaces on one stored target. Each method casts target to a different
 * type, so an instance only works through the interface that matches the object it was built with.
 * The kind field is read only by d.
 */
package app.task;

import android.graphics.drawable.Drawable;

import f9.j_2$d;

import java.util.concurrent.atomic.AtomicReference;

public final class MultiTaskCallback implements n.a_2, v.t_2.b_2, o0.b_2.c_2, c.b_2, s9.c_2, va.b_2 {
    public final int kind;
    public final Object target;

    public MultiTaskCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Drawable a(int i, int i2, tf.n_2 date) {
        // Ignores all three arguments and returns the x0 drawable reached through the target's r.
        return ((pa.g_2) this.target).r.x0;
    }

    @Override
    public final Object apply(Object value) {
        SessionState sessionState = (SessionState) this.target;
        int state = sessionState.state;
        // Passes a message naming the current state, with whether state equals 2, to v4.a_2.o; for
        // example, state 2 passes true.
        v4.a_2.o("Invalid state state:".concat(StateUtil.stateName(state)), state == 2);
        sessionState.getClass();
        throw null;
    }

    @Override
    public final void c() {
        ((r9.k_2) this.target).a.b.setVisibility(8);
    }

    @Override
    public final void b(Object result) {
        f9.j_2 fragment = (f9.j_2) this.target;
        // The activity result is cast but not passed on; the fragment receives a new j_2$d through
        // d0.
        c.a_2 activityResult = (c.a_2) result;
        int i = f9.j_2.q0;
        xd.h_2.e(fragment, "this$0");
        fragment.d0(new j_2$d(fragment));
    }

    @Override
    public final String d(o0.b_2.a_2 completer) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kind 4 links the future to completer through z.f_2.f with false and v4.a_2.E(), and
            // returns a label naming the future.
            case 4:
                j6.a_2 future = (j6.a_2) target;
                z.f_2.f(false, future, completer, v4.a_2.E());
                return "nonCancellationPropagating[" + future + "]";
            default:
                ((AtomicReference) target).set(completer);
                return "Data closed";
        }
    }
}
