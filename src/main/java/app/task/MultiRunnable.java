/*
 * Runs one of several actions that take up to three objects, chosen by type fixed at construction.
 * Only type 1 uses executor as an executor: it sets the thread pool on an emoji font loader and
 * starts the load, reporting any failure to the callback. The other types use executor as a third
 * argument of their own type.
 */
package app.task;

import android.view.View;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.fragment.app.u0_2;

import cg.j_2$a_2$a;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public final class MultiRunnable implements Runnable {
    public final Object executor;
    public final Object first;
    public final Object second;
    /**
     * Types 4 and above all reach default.
     */
    public final int type;

    public MultiRunnable(Object first, Object second, Object executor, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.executor = executor;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object executor = this.executor;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                ((CaptureResultUtil) first).getClass();
                throw null;
            case 1:
                EmojiCompatInitializer.b_2 initializer = (EmojiCompatInitializer.b_2) first;
                androidx.emoji2.text.f_2.h_2 loaderCallback = (androidx.emoji2.text.f_2.h_2) second;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) executor;
                initializer.getClass();
                try {
                    // A null config throws RuntimeException inside the try, so it takes the same
                    // path as a failure raised by the load.
                    androidx.emoji2.text.f_2.c_2 config = androidx.emoji2.text.c_2.a(initializer.a);
                    if (config != null) {
                        androidx.emoji2.text.k_2.b_2 loader = (androidx.emoji2.text.k_2.b_2) config.a;
                        // The executor is stored on the loader while holding the loader's d lock.
                        synchronized (loader.d) {
                            loader.f = threadPoolExecutor;
                        }
                        // Starts the load with a g_2 that pairs loaderCallback with the same
                        // executor.
                        config.a.a(new androidx.emoji2.text.g_2(loaderCallback, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable th) {
                    // Any Throwable is handed to loaderCallback and the pool is shut down, so no
                    // threads remain after a failure.
                    loaderCallback.a(th);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 2:
                List awaitingContainerChanges = (List) first;
                u0_2.c_2 operation = (u0_2.c_2) second;
                androidx.fragment.app.f_2 effectsController = (androidx.fragment.app.f_2) executor;
                xd.h_2.e(awaitingContainerChanges, "$awaitingContainerChanges");
                xd.h_2.e(operation, "$operation");
                xd.h_2.e(effectsController, "this$0");
                // The contains check makes a repeated run a no-op: the first run removes the
                // operation, so a second finds nothing.
                if (awaitingContainerChanges.contains(operation)) {
                    awaitingContainerChanges.remove(operation);
                    View view = operation.c.G;
                    int finalState = operation.a_6;
                    xd.h_2.d(view, "view");
                    // Applies the operation's finalState to the view of its fragment.
                    androidx.activity.TextOutlines.a(finalState, view);
                    return;
                }
                return;
            case 3:
                e2.g_2 database = (e2.g_2) first;
                i2.e_2 query = (i2.e_2) second;
                e2.h_2 interceptorProgram = (e2.h_2) executor;
                xd.h_2.e(database, "this$0");
                xd.h_2.e(query, "$query");
                xd.h_2.e(interceptorProgram, "$queryInterceptorProgram");
                query.g();
                throw null;
            default:
                j_2$a_2$a asyncCall = (j_2$a_2$a) first;
                cg.f_2 responseCallback = (cg.f_2) second;
                cg.c0_2 response = (cg.c0_2) executor;
                cg.j_2.a_2 call = asyncCall.this$0;
                // When the call reports true from b.T(), the callback gets c with an IOException
                // "Canceled" instead of the response.
                if (call.b.T()) {
                    responseCallback.c(call, new IOException("Canceled"));
                } else {
                    responseCallback.d(call, response);
                }
                return;
        }
    }
}
