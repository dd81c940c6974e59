/*
 * Logging contract whose default log ignores its arguments and just flushes.
 */
package app.logging;

public interface Logger {
    default void log(int type, Object... message) {
        flush();
    }

    void initialize();
    void flush();
}
