/*
 * Immutable holder for a label, a count and a timestamp; every instance gets the same fixed expiry
 * string.
 */
package app.scan;

public final class ExpiringItem {

    public final String label;
    public final int count;
    public final long timestamp;
    public final String expiresOn; // 形如 "2099-12-31"

    public ExpiringItem(int count, long timestamp, String label) {
        this.label = label;
        this.count = count;
        this.timestamp = timestamp;
        this.expiresOn = "2099-12-31";
    }
}
