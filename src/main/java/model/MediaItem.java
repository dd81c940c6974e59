/*
 * A mutable, serializable record of one media entry, filled field by field after the no-argument
 * constructor; bucketId alone may be null.
 */
package model;

import java.io.Serializable;

public final class MediaItem implements Serializable {
    public String path;
    public String name;
    public long startTime;
    public long endTime;
    public String thumbnail;
    public String mimeType;
    public Integer bucketId;
    public String bucketName;
    public long dateTaken;
    public long duration;
    
    public MediaItem() {
    }
    
}
