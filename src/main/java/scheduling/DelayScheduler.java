package scheduling;

/**
 * Runs a Runnable after a delay in milliseconds, or drops it again before it ran.
 */
public interface DelayScheduler {
    void schedule(Runnable callback, long timeout);

    void cancel(Runnable callback);
}
