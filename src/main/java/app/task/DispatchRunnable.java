/*
 * Runs one of several actions that take a target and an argument, chosen by kind fixed at
 * construction, so one Runnable class can be posted to an executor for each. Each kind casts
 * target and arg to the types that branch expects. Some kinds forward a value to a callback, some
 * settle a future, and one wraps a Surface before handing it to a consumer.
 */
package app.task;

import android.view.Surface;

import java.util.List;

public final class DispatchRunnable implements Runnable {
    public final Object arg;
    /**
     * Kinds 9 and any value above 11 reach default.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind, Object arg) {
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
                ((w.c_2) target).b((w.d_2) arg);
                return;
            case 1:
                CameraStateController cameraStateController = (CameraStateController) target;
                List list = (List) arg;
                cameraStateController.getClass();
                try {
                    // Passes the whole list to onConfigsChanged.
                    cameraStateController.onConfigsChanged(list);
                } catch (Throwable th) {
                    throw null;
                }
                throw null;
            case 2:
                ((r.f_2) target).getClass();
                throw null;
            case 3:
                ((r.h_2) target).getClass();
                throw null;
            case 4:
                ((v.i_2) target).getClass();
                throw null;
            case 5:
                i1.a_2 consumer = (i1.a_2) target;
                Surface surface = (Surface) arg;
                // Wraps the surface in a new v.c_2 with code 4 before passing it to the consumer.
                consumer.accept(new v.c_2(4, surface));
                return;
            case 6:
                ((w.y_2) target).getClass();
                throw null;
            case 7:
                d0.q_2 recorder = (d0.q_2) target;
                v.y_2 request = (v.y_2) arg;
                recorder.getClass();
                recorder.getClass();
                // Forwards the request to the recorder's b after two null checks on the recorder.
                recorder.b(request);
                return;
            case 8:
                d0.s_2 source = (d0.s_2) target;
                w.k0_2.b_2 builder = (w.k0_2.b_2) arg;
                source.getClass();
                builder.getClass();
                throw null;
            case 10:
                e2.g_2 database = (e2.g_2) target;
                String query = (String) arg;
                xd.h_2.e(database, "this$0");
                xd.h_2.e(query, "$query");
                throw null;
            case 11:
                e3.x_2 workTask = (e3.x_2) target;
                f3.c_2 future = (f3.c_2) arg;
                // While workTask.a.a_6 is not an f3.a_2.b_2, the future is set to the value from
                // workTask.d.b(); otherwise the future is cancelled with interruption allowed.
                if (!(workTask.a.a_6 instanceof f3.a_2.b_2)) {
                    future.k(workTask.d.b());
                    return;
                } else {
                    future.cancel(true);
                    return;
                }
            default:
                j9.b_2.a_2 callback = (j9.b_2.a_2) target;
                j9.b_2 loader = (j9.b_2) arg;
                xd.h_2.e(callback, "$callback");
                xd.h_2.e(loader, "this$0");
                // Calls the callback with the value from loader.b().
                callback.a(loader.b());
                return;
        }
    }
}
