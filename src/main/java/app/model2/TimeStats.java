/*
 * Plain holder of timing counters and flags with no methods; every field starts at its Java
 * default.
 */
package app.model2;

public final class TimeStats {
    public int typeCode;
    public long totalMillis;
    public int count;
    public long startMillis;
    public boolean isPaused;
    public long elapsedMillis;
    public long remainMillis;
    public boolean isActive;
    public long durationMillis;
}
