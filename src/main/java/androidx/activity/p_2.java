/*
 * Runnable whose tag chooses a job and how its two objects b and c are cast. Tag 0 hands a new i_2
 * observer to the activity's a_6. Other tags pass a surface to a consumer, look up a provider
 * value and report it or the failure to a callback, or run a command and then call the executor's
 * a. Further tags pass a token and the value 3 on, deliver one tracker value to each listener, or
 * complete a worker's future under its lock.
 */
package androidx.activity;

import android.media.MediaFormat;
import android.text.TextUtils;
import android.view.Surface;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

public final class p_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * The constructor takes the first object, then the tag, then the second object, which is not
     * field order.
     */
    public p_2(Object obj, int i, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ComponentActivity componentActivity = (ComponentActivity) this.b;
                OnBackPressedDispatcher onBackPressedDispatcher = (OnBackPressedDispatcher) this.c;
                xd.h_2.e(componentActivity, "this$0");
                xd.h_2.e(onBackPressedDispatcher, "$dispatcher");
                int i = ComponentActivity.t;
                // The i_2 built here wires the dispatcher only when ON_CREATE later reaches it.
                componentActivity.a_6.a(new i_2(componentActivity, onBackPressedDispatcher));
                return;
            case 1:
                q.o cameraImpl = (q.o) this.b;
                List list = (List) this.c;
                cameraImpl.getClass();
                ArrayList arrayList = new ArrayList();
                Iterator iterator = list.iterator();
                if (iterator.hasNext()) {
                    q.o.c_2 useCase = (q.o.c_2) iterator.next();
                    useCase.a();
                    throw null;
                }
                if (!arrayList.isEmpty()) {
                    // Entries would be joined with ", ", so entries x and y give "Use cases [x, y]
                    // now DETACHED for camera".
                    StringBuilder sb = new StringBuilder("Use cases [");
                    sb.append(TextUtils.join(", ", arrayList));
                    sb.append("] now DETACHED for camera");
                    cameraImpl.g(sb.toString(), null);
                    cameraImpl.e();
                    cameraImpl.getClass();
                    throw null;
                }
                return;
            case 2:
                ((r.f_2) this.b).getClass();
                throw null;
            case 4:
                i1.a_2 consumer = (i1.a_2) this.b;
                Surface surface = (Surface) this.c;
                // The surface is wrapped in a v.c_2 built with the value 3 before it reaches the
                // consumer.
                consumer.accept(new v.c_2(3, surface));
                return;
            case 5:
                w.o provider = (w.o) this.b;
                w.d0_2 callback = (w.d0_2) this.c;
                int i2 = w.o.b;
                provider.getClass();
                try {
                    // keeps the checked exceptions of the inlined lookup catchable
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    // On success the callback's a gets provider.a.a. An ExecutionException or
                    // InterruptedException goes to onError instead of propagating to the thread
                    // running this task.
                    callback.a(provider.a.a);
                    return;
                } catch (ExecutionException e2) {
                    callback.onError(e2);
                    return;
                } catch (InterruptedException e3) {
                    callback.onError(e3);
                    return;
                }
            case 6:
                ((d0.q_2) this.b).b((v.y_2) this.c);
                return;
            case 7:
                t.c_2 event = new t.c_2(1, (MediaFormat) this.c);
                int i3 = g0.n_2.c_2.j;
                ((g0.f_2) this.b).b(event);
                return;
            case 8:
                Runnable runnable = (Runnable) this.b;
                e2.p_2 executor = (e2.p_2) this.c;
                xd.h_2.e(runnable, "$command");
                xd.h_2.e(executor, "this$0");
                try {
                    runnable.run();
                    return;
                } finally {
                    // finally makes executor.a run whether the command returns or throws; a thrown
                    // exception still propagates after that call.
                    executor.a();
                }
            case 9:
                w2.d_2 controller = (w2.d_2) this.b;
                v2.v_2 token = (v2.v_2) this.c;
                xd.h_2.e(controller, "this$0");
                xd.h_2.e(token, "$token");
                // The token and the fixed value 3 are passed to the controller's b field.
                controller.b.c(token, 3);
                return;
            case 10:
                List list2 = (List) this.b;
                b3.g_2 tracker = (b3.g_2) this.c;
                xd.h_2.e(list2, "$listenersList");
                xd.h_2.e(tracker, "this$0");
                Iterator it = list2.iterator();
                // Every listener, in list order, gets the same tracker.e value. The list is
                // iterated directly, so changing it during the loop would throw
                // ConcurrentModificationException.
                while (it.hasNext()) {
                    ((z2.a_2) it.next()).a(tracker.e);
                }
                return;
            default:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.b;
                j6.a_2 innerFuture = (j6.a_2) this.c;
                xd.h_2.e(constraintTrackingWorker, "this$0");
                xd.h_2.e(innerFuture, "$innerFuture");
                // Holding f makes reading g and completing h one step relative to any other code
                // that locks f. When g is set, h.i gets a new b_2 result. Otherwise h.k receives
                // the inner future.
                synchronized (constraintTrackingWorker.f) {
                    if (constraintTrackingWorker.g) {
                        f3.c_2<androidx.work.d_2.a_2> future = constraintTrackingWorker.h;
                        xd.h_2.d(future, "future");
                        String tag = h3.a_2.a;
                        future.i(new androidx.work.d_2.a_2.b_2());
                    } else {
                        constraintTrackingWorker.h.k(innerFuture);
                    }
                    kd.i_2 unit = kd.i_2.a;
                }
                return;
        }
    }
}
