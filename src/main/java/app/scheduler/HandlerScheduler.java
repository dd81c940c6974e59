/*
 * Adapts an Android Handler to the Scheduler API. Work from scheduleDirect and from workers is
 * wrapped in a ScheduledRunnable and queued on the handler's looper thread. Each worker tags its
 * messages with itself as the token, so dispose() can drop all of them at once. Each returned
 * ScheduledRunnable can also be cancelled on its own. The constructor always sets async to false,
 * so messages stay synchronous.
 */
package app.scheduler;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import disposable.Disposable;
import internal.EmptyDisposable;
import operators.SubscribeOn;
import plugins.RxPlugins;
import rx.core.Scheduler;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;
    public final boolean async;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        this.async = false;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    @Override
    public Disposable scheduleDirect(SubscribeOn.SubscribeTask run, TimeUnit unit) {
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        // The delay is unit.toMillis(0), which is zero for any unit, so the task runs as soon as
        // the looper reaches it.
        handler.postDelayed(scheduled, unit.toMillis(0L));
        return scheduled;
    }

    public static final class HandlerWorker extends Worker {
        public final Handler handler;
        public final boolean async;

        /**
         * Volatile so a dispose on another thread is seen by schedule's checks.
         */
        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every queued message whose obj is this worker, which is the token schedule
            // sets.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @SuppressLint("NewApi")
        @Override
        public Disposable schedule(Runnable run, TimeUnit unit) {
            if (run == null) {
                throw new NullPointerException("run == null");
            }
            if (unit == null) {
                throw new NullPointerException("unit == null");
            }
            // A disposed worker queues nothing and returns the shared empty disposable.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            // Message.obtain with a callback runs scheduled when the handler dispatches the
            // message.
            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(0L));

            // Re-check the disposed state after posting.
            if (disposed) {
                // A dispose that ran before the message was queued would have missed it, so it is
                // removed here and the caller gets an empty disposable.
                handler.removeCallbacks(scheduled);
                return EmptyDisposable.INSTANCE;
            }

            return scheduled;
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public final Handler handler;
        public final Runnable delegate;

        public volatile boolean disposed; // Tracked solely for isDisposed().

        public ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void dispose() {
            // Takes the runnable out of the handler's queue first; the flag only serves
            // isDisposed.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                RxPlugins.onError(t);
            }
        }
    }
}
