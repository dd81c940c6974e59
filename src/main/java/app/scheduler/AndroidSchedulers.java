/*
 * Holds one process-wide Scheduler that runs work on the Android main thread. It is stored in a
 * static final field when the class is initialized.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import errors.ExceptionHelper;
import rx.core.Scheduler;

/**
 * <p>
 * main handler scheduler
 */
public final class AndroidSchedulers {
    public static final Scheduler scheduler;

    static {
        Scheduler s;
        try {
            // The holder is read through a Callable, and any failure, including a null result, is
            // rethrown through ExceptionHelper.wrap, which makes class initialization fail.
            s = (Scheduler) new Callable<Scheduler>() {
                @Override
                public Scheduler call() {
                    return MainSchedulerHolder.mainScheduler;
                }
            }.call();
            if (s == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable ex) {
            throw ExceptionHelper.wrap(ex);
        }
        scheduler = s;
    }

    /**
     * Returns the cached main-thread scheduler; the null check guards the field before it is
     * returned.
     */
    public static Scheduler getScheduler() {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return scheduler;
    }

    /**
     * Holder class: its Handler on the main looper is built the first time mainScheduler is read.
     */
    public static final class MainSchedulerHolder {
        public static final HandlerScheduler mainScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
