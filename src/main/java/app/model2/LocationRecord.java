/*
 * Plain data holder for a location result: timing, cancel and success flags, coordinates,
 * accuracy, kind and address, with no behavior.
 */
package app.model2;

public final class LocationRecord {
    public long startTime;
    public long endTime;
    public boolean isCancelled;
    public long duration;
    public boolean isSuccess;
    public double latitude;
    public double longitude;
    public int accuracy;
    public int kind;
    public String address;
    public long timestamp;
}
