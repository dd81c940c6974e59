/*
 * Base scheduler whose subclasses supply Workers. scheduleDirect creates a fresh worker for each
 * task, wraps the task in a ScheduledRunnable tied to that worker, and returns the wrapper as the
 * task's Disposable. When the task finishes or fails, the wrapper disposes its worker. For an
 * ExecutorWorker disposed from its own running thread, it marks the worker disposed and shuts its
 * executor down once.
 */
package rx.core;

import java.util.concurrent.TimeUnit;

import disposables.Disposable;
import operators.SubscribeOnOperator;
import schedulers.ExecutorWorker;

public abstract class Scheduler {
    // Reads the drift tolerance property; the computed value is not kept.
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15L));
    }

    public static abstract class Worker implements Disposable {
        public abstract Disposable schedule(Runnable runnable, TimeUnit timeUnit);

        /**
         * Convenience overload that passes TimeUnit.NANOSECONDS as the unit.
         */
        public void schedule(Runnable runnable) {
            schedule(runnable, TimeUnit.NANOSECONDS);
        }
    }

    public abstract Worker createWorker();

    public Disposable scheduleDirect(SubscribeOnOperator.SubscribeTask action) {
        return scheduleDirect(action, TimeUnit.NANOSECONDS);
    }

    /**
     * Each call creates its own Worker. Disposing the returned task therefore releases only that
     * worker.
     */
    public Disposable scheduleDirect(SubscribeOnOperator.SubscribeTask action, TimeUnit unit) {
        Worker w = createWorker();
        ScheduledRunnable task = new ScheduledRunnable(action, w);
        w.schedule(task, unit);
        return task;
    }

    public static final class ScheduledRunnable implements Disposable, Runnable {
        public final Runnable delegate;
        public Thread runner;
        public final Worker worker;

        public ScheduledRunnable(SubscribeOnOperator.SubscribeTask decoratedRunnable, Worker w) {
            this.delegate = decoratedRunnable;
            this.worker = w;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Recording the running thread lets dispose() tell a self-dispose from inside run()
            // apart from one called elsewhere.
            this.runner = Thread.currentThread();
            try {
                this.delegate.run();
            } finally {
                // Runs even when the task throws, so the worker is always released after one run.
                // runner is cleared afterwards so later dispose() calls take the general path.
                dispose();
                this.runner = null;
            }
        }

        @Override
        public void dispose() {
            // On the task's own thread, an ExecutorWorker is handled inline: its disposed flag is
            // set and executor.shutdown() is called at most once. Every other case goes to
            // worker.dispose().
            if (this.runner == Thread.currentThread()) {
                Worker worker = this.worker;
                if (worker instanceof ExecutorWorker) {
                    ExecutorWorker executorWorker = (ExecutorWorker) worker;
                    if (!executorWorker.disposed) {
                        executorWorker.disposed = true;
                        executorWorker.executor.shutdown();
                    }
                    return;
                }
            }
            this.worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // The task counts as disposed exactly when its worker is, so this turns true after
            // run() completes.
            return this.worker.isDisposed();
        }
    }
}
