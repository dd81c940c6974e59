/*
 * Runs one of several actions that take a target and an argument, chosen by kind fixed at
 * construction. Kind 1 gets the next session update id and links a FrameResolver future for it
 * into a completer. Kind 3 runs and clears a pending action on a controller. Default removes an
 * operation from two collections of its owner.
 */
package app.task;

import androidx.fragment.app.u0_2;

public final class SwitchRunnable implements Runnable {
    public final Object arg;
    /**
     * Kinds 4 and above all reach default.
     */
    public final int kind;
    public final Object target;

    public SwitchRunnable(Object target, int kind, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object arg = this.arg;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((CaptureResultUtil) target).getClass();
                throw null;
            case 1:
                CaptureResultUtil captureResultUtil = (CaptureResultUtil) target;
                o0.b_2.a_2 completer = (o0.b_2.a_2) arg;
                // Each run takes a fresh update id, so two runs wait on two different ids.
                long timestamp = captureResultUtil.nextSessionUpdateId();
                // Builds a future from a FrameResolver for that id and links it to completer
                // through z.f_2.f with true, unlike MultiTaskCallback's kind 4, which passes
                // false.
                z.f_2.f(true, o0.b_2.a(new FrameResolver(captureResultUtil, timestamp)), completer, v4.a_2.E());
                return;
            case 2:
                r.f_2 session = (r.f_2) target;
                session.getClass();
                throw null;
            case 3:
                androidx.camera.view.e_2 controller = (androidx.camera.view.e_2) target;
                controller.getClass();
                androidx.camera.view.c_2.a_2 pending = controller.k;
                // Clearing k after calling a means the same pending action runs at most once.
                if (pending != null) {
                    ((i0.g_2) pending).a();
                    controller.k = null;
                    return;
                }
                return;
            default:
                u0_2 effectsController = (u0_2) target;
                u0_2.b_2 operation = (u0_2.b_2) arg;
                xd.h_2.e(effectsController, "this$0");
                xd.h_2.e(operation, "$operation");
                // Removes the operation from both b and c; an operation absent from either is
                // simply skipped there.
                effectsController.b.remove(operation);
                effectsController.c.remove(operation);
                return;
        }
    }
}
