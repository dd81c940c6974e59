/*
 * Runs one of several actions that take a target and an argument, chosen by kind fixed at
 * construction. Most kinds forward arg to a method on target. Kind 2 records a recorder's video
 * source state change and reacts to a move to INACTIVE, kind 4 branches on a callback owner's
 * state ordinal, and default cancels a future depending on a worker's state.
 */
package app.task;

import android.view.Surface;

import java.util.concurrent.Future;

import v2.q0_2;

public final class MixedRunnable implements Runnable {
    public final Object arg;
    /**
     * Kinds 6 and above all reach default.
     */
    public final int kind;
    public final Object target;

    public MixedRunnable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        Object arg = this.arg;
        switch (kind) {
            case 0:
                ((w.c_2) target).c((kb.a_2) arg);
                return;
            case 1:
                ((v.y_2.c_2) target).a((v.y_2.b_2) arg);
                return;
            case 2:
                d0.q_2 recorder = (d0.q_2) target;
                d0.t_2 newState = (d0.t_2) arg;
                // The new state is stored before comparing, so recorder.b always holds the latest
                // state even when it did not change.
                d0.t_2 oldState = recorder.b;
                recorder.b = newState;
                if (oldState != newState) {
                    v.p_2.a("Recorder", "Video source has transitioned to state: " + newState);
                    // Only a move into INACTIVE while recorder.a is null calls d and then e(null);
                    // for example, ACTIVE_NON_STREAMING to INACTIVE with a null a runs both, and a
                    // non-null a does nothing more.
                    if (newState == d0.t_2.INACTIVE) {
                        if (recorder.a == null) {
                            recorder.d();
                            recorder.e(null);
                            return;
                        }
                        return;
                    } else if (newState == d0.t_2.ACTIVE_NON_STREAMING) {
                        recorder.getClass();
                        return;
                    } else {
                        return;
                    }
                } else {
                    v.p_2.a("Recorder", "Video source transitions to the same state: " + newState);
                    return;
                }
            case 3:
                ((g0.n_2.b_2) target).getClass();
                ((w.d0_2) arg).getClass();
                throw null;
            case 4:
                g0.n_2.c_2 callback = (g0.n_2.c_2) target;
                // Ordinals 0, 7 and 8 return at once, 1 to 6 take the second branch, and any other
                // ordinal throws IllegalStateException naming the state.
                int index = StateUtil.ordinal(callback.this$0.a);
                if (index == 0 || index == 7 || index == 8) {
                    return;
                }
                if (index == 1 || index == 2 || index == 3 || index == 4 || index == 5 || index == 6) {
                    callback.this$0.getClass();
                    throw null;
                }
                throw new IllegalStateException("Unknown state: ".concat(a0.b_2.k(callback.this$0.a)));
            case 5:
                ((g0.d_2) target).a((Surface) arg);
                return;
            default:
                q0_2 worker = (q0_2) target;
                Future future = (j6.a_2) arg;
                // Cancels the future, with interruption allowed, only while worker.p.a_6 is an
                // f3.a_2.b_2.
                if (worker.p.a_6 instanceof f3.a_2.b_2) {
                    future.cancel(true);
                    return;
                }
                return;
        }
    }
}
