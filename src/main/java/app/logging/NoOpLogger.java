/*
 * Logger that discards every message and does nothing on initialize or flush; it is the factory's
 * fallback.
 */
package app.logging;

public final class NoOpLogger implements Logger {
    @Override
    public final void log(int type, Object... message) {
        // no-op
    }

    @Override
    public final void initialize() {
        // no-op
    }

    @Override
    public final void flush() {
        // no-op
    }
}
